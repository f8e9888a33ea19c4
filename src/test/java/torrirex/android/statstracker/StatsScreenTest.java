/*
 * Tests the statistics screen with the sample calls: each tab ranks callers by its own call types,
 * and horizontal swipes move the pager between the amount and duration pages, updating the title
 * and the arrows. Swipes are built from synthetic touch events dispatched to the pager and then
 * run to the end of the snap animation.
 */
package torrirex.android.statstracker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torrirex.android.utils.ui.FlingAndScrollViewer;

import java.io.FileReader;
import java.io.Reader;

@RunWith(RobolectricTestRunner.class)
public class StatsScreenTest {

    private CallStatsTabActivity activity;

    @Before
    public void startWithTheSampleCalls() throws Exception {
        try (Reader csv = new FileReader("stubs/test/calls.csv")) {
            StartApp.addCalls(csv);
        }
        activity = StartApp.launch().get();
    }

    @Test
    public void eachTabRanksItsOwnCallTypes() {
        // The Total tab counts all 10 calls; a row whose name is the number shows an empty number
        // column.
        assertEquals(asList("1. Alice | 555-0001 | 40.0% | 4 calls", "2. Hidden number |  | 30.0% | 3 calls",
                "3. Bob | 555-0002 | 20.0% | 2 calls", "4. 555-0003 |  | 10.0% | 1 call"), StartApp.rows(activity));

        TabWidget tabs = StartApp.tabHost(activity).getTabWidget();
        tabs.getChildTabViewAt(0).performClick();
        // Incoming counts types 1 and 3 (missed).
        assertEquals(asList("1. Hidden number |  | 50.0% | 3 calls", "2. Bob | 555-0002 | 33.3% | 2 calls",
                "3. Alice | 555-0001 | 16.7% | 1 call"), StartApp.rows(activity));

        // Tab 1 is Outgoing: Alice's 3 of the 4 outgoing calls give 75.0%.
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(asList("1. Alice | 555-0001 | 75.0% | 3 calls", "2. 555-0003 |  | 25.0% | 1 call"),
                StartApp.rows(activity));
        assertEquals("Incoming [Outgoing] Total", StartApp.screen(activity).get(0));
    }

    @Test
    public void swipesMoveBetweenAmountAndDurationPagesOnly() {
        FlingAndScrollViewer pager = StartApp.pager(activity);
        // Found by position among the panel's children, so a change to the panel layout moves it.
        View rightArrow = ((ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(0)).getChildAt(4);

        // 240 px in 100 ms is about 2400 px/s to the left, past the fling threshold, so the pager
        // goes one screen forward.
        swipe(pager, 280, 40);
        assertEquals(1, pager.getCurrentPosition());
        assertEquals("Duration (Total: 1h 7m 15s)", StartApp.title(activity));
        // 1h 5m 40s is 3940 of the 4035 seconds in 1h 7m 15s, 97.6%.
        assertEquals("1. Alice | 555-0001 | 97.6% | 1h 5m 40s", StartApp.rows(activity).get(0));
        assertEquals(View.INVISIBLE, rightArrow.getVisibility());

        swipe(pager, 40, 280);
        assertEquals(0, pager.getCurrentPosition());
        assertEquals("Amount (Total: 10)", StartApp.title(activity));
        assertEquals(View.VISIBLE, rightArrow.getVisibility());

        // There is no page before the first.
        swipe(pager, 40, 280);
        assertEquals(0, pager.getCurrentPosition());
        // The drag is clamped at scroll 0 and the snap returns to screen 0, so the offset ends at
        // 0.
        assertEquals(0, pager.getScrollX());
    }

    private static void swipe(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five even steps 20 ms apart; the first move only starts the drag, because
            // startDragPastSlop resets lastMotionX, and the rest scroll the pager.
            float x = fromX + (toX - fromX) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // One second of simulated time lets the Scroller's snap animation run out before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
