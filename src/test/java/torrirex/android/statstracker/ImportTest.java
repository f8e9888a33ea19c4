package torrirex.android.statstracker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import torrirex.android.statstracker.db.DbHelper;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Test
    public void eachResumeImportsOnlyCallsNewerThanTheStoredOnes() throws Exception {
        try (Reader csv = new FileReader("stubs/test/calls.csv")) {
            StartApp.addCalls(csv);
        }
        ActivityController<CallStatsTabActivity> app = StartApp.launch();
        DbHelper db = DbHelper.getInstance();
        assertEquals(10, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals("1. Alice | 555-0001 | 40.0% | 4 calls", StartApp.rows(app.get()).get(0));

        StartApp.addCalls(new StringReader("date,name,number,type,duration\n"
                + "1764850000000,Carol,555-0004,2,10\n1764860000000,Carol,555-0004,2,10\n"));
        app.pause().resume();
        StartApp.settle();
        assertEquals(12, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals("Amount (Total: 12)", StartApp.title(app.get()));

        // Cleared calls stay in the table, so the next import still starts after the newest.
        StartApp.choose(app.get(), R.id.clearStats);
        app.pause().resume();
        StartApp.settle();
        assertEquals(0, db.getTotal(Modes.MODE_TOTAL, Modes.MODE_AMOUNT, null));
        assertEquals(asList(), StartApp.rows(app.get()));
    }

    @Test
    public void upgradesASchemaVersionOneDatabaseKeepingItsCalls() throws Exception {
        SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("stats", Context.MODE_PRIVATE, null);
        v1.execSQL("create table calls(date INTEGER, name TEXT, number TEXT, type TEXT, duration INTEGER,"
                + " numberlabel TEXT, numbertype TEXT)");
        v1.execSQL("insert into calls(date, name, number, type, duration) values (1, 'Alice', '555-0001', '2', 30)");
        v1.setVersion(1);
        v1.close();

        CallStatsTabActivity activity = StartApp.launch().get();
        assertEquals(asList("1. Alice | 555-0001 | 100.0% | 1 call"), StartApp.rows(activity));
        assertTrue(DbHelper.getInstance().canClearStats());
    }
}
