package torrirex.android.statstracker;

import android.app.Application;
import android.content.Context;

/**
 * App controller
 *
 */
public class App extends Application {
    /**
     * Global context
     */
    public static Context ctx;

    /*
     * Ad publisher and ad space ids
     */
    public static int publisherId = 0;
    public static int adSpaceId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here, so the static context stays null until the Application object is created.
        ctx = getApplicationContext();
    }

}
