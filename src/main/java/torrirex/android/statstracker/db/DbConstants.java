/*
 * Names and SQL for the local calls table that mirrors the device call log. The deleted column
 * marks soft-cleared rows, and the two argument arrays check whether any row can be cleared or
 * restored.
 */
package torrirex.android.statstracker.db;

import android.provider.CallLog;

public interface DbConstants {
    public static final int ARG_CLEAR_STATS = 1;
    public static final int ARG_RESTORE_STATS = 0;
    public static final String CALLS_TABLE = "calls";
    public static final String COL_DELETED = "deleted";
    public static final String COL_STATS = "stats";
    public static final String DB_NAME = "stats";
    public static final int DB_VERSION = 2;
    /**
     * Takes ARGS_CAN_CLEAR or ARGS_CAN_RESTORE; limit 1 is enough to tell whether any row matches.
     */
    public static final String SQL_CAN_CLEAR_RESTORE_VERIFICATION = "select deleted from calls where deleted = ? limit 1";
    public static final String SQL_CLEAR_RESTORE_STATS = "update calls set deleted = ";
    public static final String SQL_CREATE_CALLS_TABLE = "create table calls(date INTEGER, name TEXT, number TEXT, type TEXT, duration INTEGER, numberlabel TEXT, numbertype TEXT,deleted INTEGER default 0)";
    /**
     * Entry i - 2 upgrades the schema to version i, so index 0 moves version 1 to 2.
     */
    public static final String[] SQL_UPDATE_CALLS_TABLE = {"alter table calls add deleted INTEGER default 0"};
    /**
     * Must match the keys DbHelper maps to Java types, since each column here is copied by name.
     */
    public static final String[] CALLS_PROJECTION = {"date", "name", "number", "type", CallLog.Calls.DURATION, "numberlabel", "numbertype"};
    public static final String[] ARGS_CAN_CLEAR = {"0"};
    public static final String[] ARGS_CAN_RESTORE = {"1"};
}
