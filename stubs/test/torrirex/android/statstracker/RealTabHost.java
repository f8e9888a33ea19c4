/*
 * Host setting (robolectric.properties): Robolectric's own TabHost shadow fakes the tabs (it keeps
 * a list of specs, ignores the content factory and adds indicators beside the TabWidget). These
 * empty shadows take its place, so that the framework's real TabHost and TabSpec run, as on a phone.
 */
package torrirex.android.statstracker;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
