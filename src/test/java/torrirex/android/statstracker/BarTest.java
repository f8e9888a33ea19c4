/*
 * Checks the bar's drawn length end to end: it loads two calls, opens the duration page, renders
 * the second row's bar into a bitmap and counts the non-transparent pixels along its middle line.
 * Alice's 30 of 120 seconds should fill a quarter of the width.
 */
package torrirex.android.statstracker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import torrirex.android.statstracker.ui.BarView;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarTest {

    @Test
    public void barIsDrawnAcrossTheRowsShareOfItsWidth() throws Exception {
        StartApp.addCalls(new StringReader("date,name,number,type,duration\n1,Alice,1,1,30\n2,Bob,2,1,90\n"));
        CallStatsTabActivity activity = StartApp.launch().get();
        // The duration page's second row: Alice, 30 of 120 seconds.
        ListView durations = (ListView) ((ViewGroup) StartApp.pager(activity).getChildAt(1)).getChildAt(1);
        // List child 1, since Bob's 90 seconds rank him first at child 0.
        BarView bar = durations.getChildAt(1).findViewById(R.id.barView);

        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.alpha(bitmap.getPixel(x, bitmap.getHeight() / 2)) != 0) {
                drawn++;
            }
        }
        // A delta of 1 pixel allows for the rounding of the bar's right edge in BarView.onDraw.
        assertEquals(bar.getWidth() / 4f, drawn, 1f);
    }
}
