/*
 * Tests the call-log import that runs when the activity resumes, fed through the CallLogProvider
 * test provider. Repeat imports add only newer calls and keep counting correctly after a clear, a
 * tab switch during an import waits for the database and then both finish, and a version-1
 * database is upgraded with its rows kept. Each test starts the app through StartApp and checks
 * totals both in DbHelper and on screen.
 */
package torrirex.android.statstracker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import torrirex.android.statstracker.db.DbHelper;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Test
    public void eachResumeImportsOnlyCallsNewerThanTheStoredOnes() throws Exception {
        try (Reader csv = new FileReader("stubs/test/calls.csv")) {
            StartApp.addCalls(csv);
        }
        ActivityController<CallStatsTabActivity> app = StartApp.launch();
        DbHelper db = DbHelper.getInstance();
        // calls.csv holds 10 calls, 4 of them Alice's, so she ranks first with 4 / 10 = 40%.
        assertEquals(10, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals("1. Alice | 555-0001 | 40.0% | 4 calls", StartApp.rows(app.get()).get(0));

        StartApp.addCalls(new StringReader("date,name,number,type,duration\n"
                + "1764850000000,Carol,555-0004,2,10\n1764860000000,Carol,555-0004,2,10\n"));
        // Pause then resume starts the next import; settle runs it and the redraw it posts.
        app.pause().resume();
        StartApp.settle();
        // The 10 earlier calls plus Carol's 2 give 12; had the earlier calls been imported again
        // the total would be higher.
        assertEquals(12, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals("Amount (Total: 12)", StartApp.title(app.get()));

        // Cleared calls stay in the table, so the next import still starts after the newest.
        StartApp.choose(app.get(), R.id.clearStats);
        app.pause().resume();
        StartApp.settle();
        // Still 0 after the resume: the import added nothing back, since no call is newer than
        // those already stored.
        assertEquals(0, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals(asList(), StartApp.rows(app.get()));
    }

    @Test
    public void aTabShownWhileTheImportInsertsWaitsForItAndBothGoOn() throws Exception {
        // Registered before launch, so StartApp.callLog finds a provider and does not register the
        // plain one.
        Robolectric.setupContentProvider(PausingCallLog.class, CallLog.AUTHORITY);
        ActivityController<CallStatsTabActivity> app = StartApp.launch();
        // Added after launch, so the launch import finds nothing and the resume import is the one
        // reading these two rows.
        StartApp.addCalls(new StringReader("date,name,number,type,duration\n1,Alice,1,1,30\n2,Bob,2,1,90\n"));
        // A real thread replaces the paused executor, so the import runs beside the main thread
        // instead of waiting for settle.
        ExecutorService importThread = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(importThread);
        app.pause().resume();
        // Returns once the import thread has entered moveToNext, where it then holds until the
        // main thread blocks on the database.
        assertTrue(PausingCallLog.firstCallInserted.await(10, TimeUnit.SECONDS));
        // The newly shown tab reads its totals while the import holds the database.
        StartApp.tabHost(app.get()).getTabWidget().getChildTabViewAt(0).performClick();
        // By now the click has returned, which needed the import to let go of the database;
        // awaitTermination fails the test if the import has not ended within 10 seconds.
        importThread.shutdown();
        assertTrue(importThread.awaitTermination(10, TimeUnit.SECONDS));
        // Runs what the import posted to the main thread, such as the redraw that sets the title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DbHelper.getInstance().getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals("Amount (Total: 2)", StartApp.title(app.get()));
    }

    /** A call log whose cursor, after the first row, waits until the main thread waits for the database. */
    public static class PausingCallLog extends CallLogProvider {
        /**
         * Count 1: the first moveToNext opens it and later calls pass straight through.
         */
        static final CountDownLatch firstCallInserted = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
                @Override
                public boolean moveToNext() {
                    firstCallInserted.countDown();
                    try {
                        // Polls every 10 ms for at most 1000 tries, about 10 seconds, then goes on
                        // even if the main thread never blocked, so the test cannot hang here.
                        for (int i = 0; i < 1000 && !waitsForTheDatabase(Looper.getMainLooper().getThread()); i++) {
                            Thread.sleep(10);
                        }
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    return super.moveToNext();
                }
            };
        }

        private static boolean waitsForTheDatabase(Thread thread) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // Matched by method name only: waitForConnection is where SQLiteConnectionPool
                // parks a thread that wants a connection another thread holds.
                if (frame.getMethodName().endsWith("waitForConnection")) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void upgradesASchemaVersionOneDatabaseKeepingItsCalls() throws Exception {
        // Written and closed before launch, so the app meets an existing version-1 database with
        // type as TEXT instead of creating a new one.
        SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("stats", Context.MODE_PRIVATE, null);
        v1.execSQL("create table calls(date INTEGER, name TEXT, number TEXT, type TEXT, duration INTEGER,"
                + " numberlabel TEXT, numbertype TEXT)");
        v1.execSQL("insert into calls(date, name, number, type, duration) values (1, 'Alice', '555-0001', '2', 30)");
        v1.setVersion(1);
        v1.close();

        CallStatsTabActivity activity = StartApp.launch().get();
        assertEquals(asList("1. Alice | 555-0001 | 100.0% | 1 call"), StartApp.rows(activity));
        // True only if the upgraded table still holds a call to clear.
        assertTrue(DbHelper.getInstance().canClearStats());
    }
}
