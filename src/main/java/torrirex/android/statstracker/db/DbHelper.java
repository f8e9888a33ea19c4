/*
 * Keeps a local SQLite copy of the call log and answers count and duration queries over it.
 * UpdateCallsLogTask reads the newest stored date, asks the call log provider for later calls and
 * inserts them in one transaction while reporting progress. getTotal and getStats build raw SQL
 * from mode ints through addStatsToProjection and addSelection, which always filter on deleted =
 * 0, so clearStats and restoreStats hide or show rows by flipping that column. The
 * updateInProgress flag, shared by the task and updateCallsLog, stops a second import from
 * starting while one runs.
 */
package torrirex.android.statstracker.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.CallLog;
import android.util.Log;

import torrirex.android.statstracker.App;
import torrirex.android.statstracker.Modes;
import torrirex.android.utils.db.CursorWrapper;
import torrirex.android.utils.db.DBUtils;
import torrirex.android.utils.ui.async.ProgressAsyncTask;
import torrirex.android.utils.ui.async.ProgressListener;
import torrirex.android.utils.ui.async.ResultListener;

import java.util.Date;
import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Built on the first getInstance call; the constructor reads App.ctx, so that must be set
     * first.
     */
    private static DbHelper theInstance = null;
    static final String LOG_TAG = SQLiteOpenHelper.class.getSimpleName();
    /**
     * Java type CursorWrapper reads for each CALLS_PROJECTION column; filled once in the
     * constructor.
     */
    private HashMap<String, Class<?>> callsCol2classMap;
    /**
     * Set by the task in onPreExecute, cleared in onPostExecute, and checked by updateCallsLog.
     */
    boolean updateInProgress;

    class UpdateCallsLogTask extends ProgressAsyncTask<ContentResolver, Boolean> {
        public UpdateCallsLogTask(ProgressListener progressListener, ResultListener<Boolean> resultListener) {
            super(progressListener, resultListener);
            // onPostExecute reads this field to deliver the result.
            this.resultListener = resultListener;
            // With no progress listener totalProgress is fixed at 100, the span backgroundTask
            // divides among the calls.
            if (progressListener == null) {
                this.totalProgress = 100.0f;
            }
        }

        @Override
        protected void onPreExecute() {
            DbHelper.this.updateInProgress = true;
        }

        @Override
        protected Boolean backgroundTask(ContentResolver... contentResolvers) throws Exception {
            // Returns 0 on an empty table, so the first run imports the whole log.
            long latestDateInDb = DbHelper.this.getEdgeDateInDb(true);
            changeProgress(5.0f);
            Cursor newCalls = getNewCalls(contentResolvers[0], latestDateInDb);
            changeProgress(10.0f);
            int newCallsCount = newCalls.getCount();
            boolean newCallAdded = newCallsCount != 0;
            if (newCallAdded) {
                // The span left is split into count + 1 shares, so one share remains after the
                // inserts and setProgress closes it; with 90 left and 8 calls each step is 10,
                // using 80.
                addNewCalls(newCalls, (this.totalProgress - this.progress) / (newCallsCount + 1));
            }
            newCalls.close();
            setProgress(this.totalProgress);
            return newCallAdded;
        }

        @Override
        protected void onPostExecute(Boolean newCallAdded) {
            DbHelper.this.updateInProgress = false;
            if (this.resultListener != null) {
                this.resultListener.onResult(newCallAdded);
            }
        }

        /**
         * The strict > skips the call already stored at latestDateInDb; ascending order inserts
         * calls oldest first.
         */
        private Cursor getNewCalls(ContentResolver cr, long latestDateInDb) {
            String[] selectionArgs = {Long.toString(latestDateInDb)};
            return cr.query(CallLog.Calls.CONTENT_URI, DbConstants.CALLS_PROJECTION, "date > ?", selectionArgs, "date asc");
        }

        /**
         * The deleted column is left to its default 0, so calls imported after clearStats show up
         * in stats. If any insert throws, endTransaction runs without setTransactionSuccessful and
         * the whole batch is rolled back.
         */
        private void addNewCalls(Cursor newCalls, float progressPerCall) {
            newCalls.moveToFirst();
            SQLiteDatabase db = DbHelper.this.getWritableDatabase();
            db.beginTransaction();
            try {
                CursorWrapper cursorWrapper = new CursorWrapper(newCalls);
                while (!newCalls.isAfterLast()) {
                    ContentValues newCall = new ContentValues();
                    for (String col : DbConstants.CALLS_PROJECTION) {
                        // A null class comes back for a column missing from the map, so the map
                        // and CALLS_PROJECTION must stay in step.
                        Object value = cursorWrapper.get(col, DbHelper.this.getCallsColumnClass(col));
                        DBUtils.putObjectIntoContentValues(newCall, col, value);
                    }
                    db.insert(DbConstants.CALLS_TABLE, null, newCall);
                    changeProgress(progressPerCall);
                    newCalls.moveToNext();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public static DbHelper getInstance() {
        if (theInstance == null) {
            theInstance = new DbHelper();
        }
        return theInstance;
    }

    private DbHelper() {
        // A database file created under an older version number goes through onUpgrade on open.
        super(App.ctx, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
        this.callsCol2classMap = new HashMap<>();
        this.updateInProgress = false;
        this.callsCol2classMap.put("date", Long.class);
        this.callsCol2classMap.put("name", String.class);
        this.callsCol2classMap.put("number", String.class);
        this.callsCol2classMap.put("type", String.class);
        this.callsCol2classMap.put(CallLog.Calls.DURATION, Long.class);
        this.callsCol2classMap.put("numberlabel", String.class);
        this.callsCol2classMap.put("numbertype", String.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstants.SQL_CREATE_CALLS_TABLE);
    }

    /**
     * Upgrading from 1 to 2 runs only entry 0, adding the deleted column; a fresh install gets it
     * from onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // entry i - 2 upgrades the schema to version i
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            db.execSQL(DbConstants.SQL_UPDATE_CALLS_TABLE[i - 2]);
        }
    }

    /**
     * While a task runs, the request is dropped and neither listener is called.
     */
    public void updateCallsLog(ProgressListener progressListener, ResultListener<Boolean> resultListener, ContentResolver contentResolver) {
        if (!this.updateInProgress) {
            UpdateCallsLogTask task = new UpdateCallsLogTask(progressListener, resultListener);
            task.execute(contentResolver);
            return;
        }
        Log.i(LOG_TAG, "An update is already in progress. Skipping the request.");
    }

    /**
     * With MODE_AMOUNT and MODE_OUTGOING and no dates the query reads select count(*) as stats
     * from calls where deleted = 0 and type = OUTGOING_TYPE. An aggregate without group by yields
     * one row, which the count check guards.
     */
    public long getTotal(int callType, int statsType, Date[] dates) {
        long total = 0;
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("select ");
        addStatsToProjection(query, statsType);
        query.append(" from ").append(DbConstants.CALLS_TABLE);
        addSelection(query, callType, dates);
        Cursor stats = db.rawQuery(query.toString(), null);
        if (stats.getCount() > 0) {
            stats.moveToFirst();
            total = new CursorWrapper(stats).getLong(DbConstants.COL_STATS);
        }
        stats.close();
        return total;
    }

    /**
     * One row per number, largest stat first; number is also aliased as _id, the column Android
     * cursor adapters need. The caller owns the returned cursor and must close it.
     */
    public Cursor getStats(int callType, int statsType, Date[] dates) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("select ").append("number").append(", ").append("name").append(", ").append("number").append(" as ").append("_id").append(", ");
        addStatsToProjection(query, statsType);
        query.append(" from ").append(DbConstants.CALLS_TABLE);
        addSelection(query, callType, dates);
        query.append(" group by ").append("number").append(" order by ").append("stats").append(" desc");
        return db.rawQuery(query.toString(), null);
    }

    /**
     * An empty table gives the epoch date, since getEdgeDateInDb returns 0.
     */
    public Date getFirstRecordDate() {
        long earliestDateInDb = getEdgeDateInDb(false);
        return new Date(earliestDateInDb);
    }

    /**
     * True when any row still has deleted = 0.
     */
    public boolean canClearStats() {
        return canClearOrRestoreStats(DbConstants.ARGS_CAN_CLEAR);
    }

    /**
     * True when any row has deleted = 1.
     */
    public boolean canRestoreStats() {
        return canClearOrRestoreStats(DbConstants.ARGS_CAN_RESTORE);
    }

    public void clearStats(ResultListener<Boolean> resultListener) {
        // Soft delete: ARG_CLEAR_STATS hides every stored call from the stats queries,
        // ARG_RESTORE_STATS shows them again; the rows stay in the table.
        clearOrRestoreStats(DbConstants.ARG_CLEAR_STATS);
        // The listener always receives true; there is no failure result.
        if (resultListener != null) {
            resultListener.onResult(true);
        }
    }

    public void restoreStats(ResultListener<Boolean> resultListener) {
        clearOrRestoreStats(DbConstants.ARG_RESTORE_STATS);
        if (resultListener != null) {
            resultListener.onResult(true);
        }
    }

    /**
     * Returns null for a column that is not in the map.
     */
    Class<?> getCallsColumnClass(String col) {
        return this.callsCol2classMap.get(col);
    }

    /**
     * MODE_AMOUNT counts calls; any other mode sums durations, in seconds as the call log stores
     * them.
     */
    private void addStatsToProjection(StringBuilder query, int statsTypeMode) {
        if (statsTypeMode == Modes.MODE_AMOUNT) {
            query.append("count(*)");
        } else {
            query.append("sum(").append(CallLog.Calls.DURATION).append(')');
        }
        query.append(" as ").append(DbConstants.COL_STATS);
    }

    private void addSelection(StringBuilder query, int callType, Date[] dates) {
        // Must run first because it writes the where; the later filters only append and clauses.
        appendDeletedVerification(query);
        // MODE_INCOMING keeps incoming and missed calls, MODE_OUTGOING keeps outgoing calls,
        // anything else keeps all types.
        if (callType == Modes.MODE_INCOMING) {
            query.append(" and (").append("type").append(" = ").append(CallLog.Calls.INCOMING_TYPE).append(" or ").append("type").append(" = ").append(CallLog.Calls.MISSED_TYPE).append(')');
        } else if (callType == Modes.MODE_OUTGOING) {
            query.append(" and ").append("type").append(" = ").append(CallLog.Calls.OUTGOING_TYPE);
        }
        appendDateRangeFilter(query, dates);
    }

    private void appendDeletedVerification(StringBuilder query) {
        query.append(" where ").append(DbConstants.COL_DELETED).append(" = ").append(0);
    }

    /**
     * Both bounds are inclusive millisecond times; anything but two non-null dates leaves the
     * range unfiltered.
     */
    private void appendDateRangeFilter(StringBuilder query, Date[] dates) {
        if (dates != null && dates.length == 2) {
            Date start = dates[0];
            Date end = dates[1];
            if (start != null && end != null) {
                query.append(" and ").append("date").append(" >= ").append(start.getTime()).append(" and ").append("date").append(" <= ").append(end.getTime());
            }
        }
    }

    private boolean canClearOrRestoreStats(String[] selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(DbConstants.SQL_CAN_CLEAR_RESTORE_VERIFICATION, selectionArgs);
        boolean canClearRestore = cursor.getCount() > 0;
        cursor.close();
        return canClearRestore;
    }

    private void clearOrRestoreStats(int requiredState) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DbConstants.COL_DELETED, requiredState);
        // A null where clause updates every row, cleared or not.
        db.update(DbConstants.CALLS_TABLE, cv, null, null);
    }

    private long getEdgeDateInDb(boolean isLatest) {
        long edgeDate = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by date and limiting to one row picks the newest or oldest date; an empty table
        // leaves edgeDate at 0.
        Cursor cursor = db.query(DbConstants.CALLS_TABLE, new String[]{"date"}, null, null, null, null, "date" + (isLatest ? " desc" : " asc"), "1");
        CursorWrapper cursorWrapper = new CursorWrapper(cursor);
        if (cursor.moveToFirst()) {
            edgeDate = cursorWrapper.getLong("date");
        }
        cursor.close();
        return edgeDate;
    }
}
