/*
 * The start: does the host's part (a phone's, here Robolectric's) and no more. It fills the
 * call-log stand-in from a CSV file (-Dcalls=FILE, default stubs/test/calls.csv), starts the app
 * as the launcher does, waits for the call-log import, prints what the screen shows and saves a
 * PNG of the window. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The tests start the app through the same methods.
 */
package torrirex.android.statstracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import torrirex.android.statstracker.db.DbHelper;
import torrirex.android.utils.ui.FlingAndScrollViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs the app's async tasks (the call-log import) when settle() says so. */
    private static final PausedExecutorService TASKS = new PausedExecutorService();

    @Test
    public void start() throws Exception {
        try (Reader csv = new FileReader(System.getProperty("calls", "stubs/test/calls.csv"))) {
            addCalls(csv);
        }
        CallStatsTabActivity activity = launch().get();
        for (String line : screen(activity)) {
            System.out.println(line);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png);
    }

    /** Registers the call-log stand-in unless it is there, and returns the resolver that reaches it. */
    static ContentResolver callLog() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentProviderClient client = resolver.acquireContentProviderClient(CallLog.AUTHORITY);
        if (client == null) {
            Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        } else {
            client.close();
        }
        return resolver;
    }

    /** Adds to the call log one call a line under a header of CallLog.Calls column names. */
    static void addCalls(Reader csv) throws Exception {
        ContentResolver resolver = callLog();
        BufferedReader lines = new BufferedReader(csv);
        String[] columns = lines.readLine().split(",");
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            String[] fields = line.split(",", -1);
            ContentValues call = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                // Every value goes in as text, or null for an empty field; the INTEGER columns
                // convert numeric text through SQLite type affinity.
                call.put(columns[i], fields[i].isEmpty() ? null : fields[i]);
            }
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
        }
    }

    /** Starts the app as the launcher does and waits until the import has run and the screen redrawn. */
    static ActivityController<CallStatsTabActivity> launch() throws Exception {
        callLog();
        // The app keeps one DbHelper in a static field, built on the context of the first start.
        Field instance = DbHelper.class.getDeclaredField("theInstance");
        instance.setAccessible(true);
        // Clearing it makes each launch build a new helper on this test's application, as a new
        // process on a phone starts with none.
        instance.set(null, null);
        // The paused executor holds the import until settle runs it, whereas on a phone an
        // AsyncTask runs by itself on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        ActivityController<CallStatsTabActivity> controller = Robolectric.buildActivity(CallStatsTabActivity.class).setup();
        settle();
        return controller;
    }

    /** Lets started async tasks finish and the main thread handle what they posted. */
    static void settle() {
        TASKS.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an options menu item as a user does, some time after the last redraw. */
    static void choose(CallStatsTabActivity activity, int itemId) throws InterruptedException {
        Thread.sleep(5);
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's TabHost (Robolectric's TabActivity.getTabHost makes a new one). */
    static TabHost tabHost(CallStatsTabActivity activity) {
        return activity.findViewById(android.R.id.tabhost);
    }

    /** The pager of the shown tab. */
    static FlingAndScrollViewer pager(CallStatsTabActivity activity) {
        return (FlingAndScrollViewer) ((ViewGroup) tabHost(activity).getCurrentView()).getChildAt(1);
    }

    /** The pager panel's title. */
    static String title(CallStatsTabActivity activity) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) tabHost(activity).getCurrentView()).getChildAt(0);
        return ((TextView) panel.getChildAt(2)).getText().toString();
    }

    /** The rows of the shown list, each as rank, name, number, percentage and value. */
    static List<String> rows(CallStatsTabActivity activity) {
        FlingAndScrollViewer pager = pager(activity);
        ListView list = (ListView) ((ViewGroup) pager.getChildAt(pager.getCurrentPosition())).getChildAt(1);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            TextView number = row.findViewById(R.id.textViewNumber);
            rows.add(text(row.getChildAt(0)) + ". " + text(row.findViewById(R.id.textViewName)) + " | "
                    + (number.getVisibility() == View.VISIBLE ? number.getText() : "") + " | "
                    + text(row.findViewById(R.id.textViewStatsPct)) + " | " + text(row.findViewById(R.id.textViewStatsAbsolute)));
        }
        return rows;
    }

    /** The tab labels (the selected one marked), the panel's title and the rows, in screen order. */
    static List<String> screen(CallStatsTabActivity activity) {
        List<String> lines = new ArrayList<>();
        TabWidget tabs = tabHost(activity).getTabWidget();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String label = text(tabs.getChildTabViewAt(i).findViewById(R.id.tabText));
            labels.append(i == tabHost(activity).getCurrentTab() ? "[" + label + "] " : label + " ");
        }
        lines.add(labels.toString().trim());
        lines.add(title(activity));
        lines.addAll(rows(activity));
        return lines;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
