/*
 * Stand-in for the phone's call log (the CallLog provider, authority "call_log"): the phone is not
 * rebuilt here. Registered with Robolectric.setupContentProvider, it keeps the calls in a SQLite
 * table with the CallLog.Calls columns that the app reads, takes rows through insert and answers
 * queries with the given projection, selection, arguments and order.
 */
package torrirex.android.statstracker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CallLogProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calls(_id INTEGER primary key autoincrement, date INTEGER, name TEXT, number TEXT,"
                + " type INTEGER, duration INTEGER, numberlabel TEXT, numbertype INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so any uri reads the whole table; the platform's call log matches it
        // by path.
        return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The platform's call log does allow updates and deletes.
        throw new UnsupportedOperationException("The app does not change the call log");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not change the call log");
    }
}
