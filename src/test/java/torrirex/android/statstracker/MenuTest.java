/*
 * Tests the options menu: enabling of clear and restore, the date-range list and its stored
 * choice, the custom-range dialog, and how getRangeByDialogOption turns a stored option into start
 * and end dates. Setup adds three calls 400 days, 40 days and 1 day before now, so each range
 * keeps a known subset of them.
 */
package torrirex.android.statstracker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static final long DAY = 86400000L;
    /**
     * Read once per test; the setup places the calls relative to it, so the tests follow the real
     * clock.
     */
    private final long now = System.currentTimeMillis();
    private CallStatsTabActivity activity;
    private SharedPreferences prefs;

    @Before
    public void startWithCallsOnSeveralDays() throws Exception {
        StartApp.addCalls(new StringReader("date,name,number,type,duration\n" + (now - 400 * DAY) + ",Carol,3,1,10\n"
                + (now - 40 * DAY) + ",Bob,2,1,10\n" + (now - DAY) + ",Alice,1,1,10\n"));
        activity = StartApp.launch().get();
        // The activity's own preferences, where the tests read and set its range choice.
        prefs = activity.getPreferences(0);
    }

    @Test
    public void clearAndRestoreEachEnabledOnlyWhenItChangesSomething() throws Exception {
        assertEquals(3, StartApp.rows(activity).size());
        // At start clear is enabled and restore disabled, since nothing has been cleared yet.
        assertEnabled(true, false);

        StartApp.choose(activity, R.id.clearStats);
        assertEquals(asList(), StartApp.rows(activity));
        assertEnabled(false, true);

        StartApp.choose(activity, R.id.restoreStats);
        assertEquals(3, StartApp.rows(activity).size());
        assertEnabled(true, false);
    }

    @Test
    public void chosenRangeIsStoredAndOnlyItsCallsShown() throws Exception {
        AlertDialog list = openRangeList();
        String firstCall = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(now - 400 * DAY));
        // Item 0 names the date of the oldest call, Carol's 400 days back, in the short date
        // format.
        assertEquals("Full range since " + firstCall, shadowOf(list).getItems()[0].toString());

        shadowOf(list).clickOnItem(5); // last month
        shadowOf(Looper.getMainLooper()).idle();
        // The list position itself is stored as the range id.
        assertEquals(5, prefs.getInt(CallStatsTabActivity.PREF_KEY_RANGE_ID, 0));
        // Alice's call one day back falls inside the range; Bob's at 40 days and Carol's at 400 do
        // not.
        assertEquals(asList("1. Alice | 1 | 100.0% | 1 call"), StartApp.rows(activity));
    }

    @Test
    public void customRangeIncludesItsEndDayAndCancelGoesBackToTheList() throws Exception {
        Calendar bobsDay = Calendar.getInstance();
        bobsDay.setTimeInMillis(now - 40 * DAY);
        Dialog custom = openCustomRange();
        // Both pickers on Bob's day give a one-day range, and his call counts only because the end
        // day is included.
        for (int picker : new int[] {R.id.dateStart, R.id.dateEnd}) {
            ((DatePicker) custom.findViewById(picker)).updateDate(bobsDay.get(Calendar.YEAR),
                    bobsDay.get(Calendar.MONTH), bobsDay.get(Calendar.DAY_OF_MONTH));
        }
        custom.findViewById(R.id.buttonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Option 7 is the custom range.
        assertEquals(7, prefs.getInt(CallStatsTabActivity.PREF_KEY_RANGE_ID, 0));
        assertEquals(asList("1. Bob | 2 | 100.0% | 1 call"), StartApp.rows(activity));

        openCustomRange().findViewById(R.id.buttonCancel).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Cancel brings back the range list with its 8 options, ids 0 to 7.
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void rangesAreComputedAroundTheLastUpdate() throws Exception {
        Date update = date(2026, Calendar.MARCH, 17, 14, 5);
        Field lastDbUpdate = CallStatsTabActivity.class.getDeclaredField("lastDbUpdate");
        lastDbUpdate.setAccessible(true);
        // Set by reflection so the ranges are measured from a fixed time instead of the import's.
        lastDbUpdate.set(activity, update);

        assertRange(0, null, null);
        // Option 2 starts at midnight on the first of the month, option 4 one day back and option
        // 6 one year back; option 0 has no bounds.
        assertRange(2, date(2026, Calendar.MARCH, 1, 0, 0), update);
        assertRange(4, date(2026, Calendar.MARCH, 16, 14, 5), update);
        assertRange(6, date(2025, Calendar.MARCH, 17, 14, 5), update);
        prefs.edit().putLong(CallStatsTabActivity.PREF_KEY_CUSTOM_RANGE_START, date(2026, Calendar.MARCH, 10, 0, 0).getTime())
                .putLong(CallStatsTabActivity.PREF_KEY_CUSTOM_RANGE_END, date(2026, Calendar.MARCH, 12, 0, 0).getTime()).commit();
        // The stored custom end day comes back as midnight of the next day, so calls on the whole
        // end day fall inside.
        assertRange(7, date(2026, Calendar.MARCH, 10, 0, 0), date(2026, Calendar.MARCH, 13, 0, 0));
    }

    private AlertDialog openRangeList() throws Exception {
        StartApp.choose(activity, R.id.setDateRange);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Dialog openCustomRange() throws Exception {
        // Item 7 opens the custom dialog; idling lets it show before it is fetched.
        shadowOf(openRangeList()).clickOnItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void assertEnabled(boolean clear, boolean restore) {
        // A fresh menu, created and prepared as the framework would, so the enabled flags reflect
        // the activity's current state.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertEquals(clear, menu.findItem(R.id.clearStats).isEnabled());
        assertEquals(restore, menu.findItem(R.id.restoreStats).isEnabled());
    }

    private void assertRange(int option, Date start, Date end) {
        // commit writes synchronously, so the next call reads the new option at once.
        prefs.edit().putInt(CallStatsTabActivity.PREF_KEY_RANGE_ID, option).commit();
        assertArrayEquals(new Date[] {start, end}, activity.getRangeByDialogOption());
    }

    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so the dates equal those the activity derives, in
        // the local time zone.
        cal.set(year, month, day, hour, minute, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
