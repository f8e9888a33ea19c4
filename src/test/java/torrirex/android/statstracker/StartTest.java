/*
 * Launches the app with an empty call log and checks the start screen: the application is App, the
 * Total tab is selected with an Amount total of 0, and the ad slot holds an AdView.
 */
package torrirex.android.statstracker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheTotalTabOfItsThreeTabs() throws Exception {
        CallStatsTabActivity activity = StartApp.launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The panel's title comes from the redraw after the import that onResume starts.
        assertEquals(asList("Incoming Outgoing [Total]", "Amount (Total: 0)"), StartApp.screen(activity));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }
}
