/*
 * Static helpers that format a duration in seconds as hours, minutes and seconds using localized
 * labels, and that recognize the marker string for a hidden number.
 */
package torrirex.android.utils;

import android.content.Context;

import torrirex.android.statstracker.R;

public final class Utils {
    
    //constants
    public static final long SECS_IN_MINUTE = 60;
    public static final long SECS_IN_HOUR = 3600;
    public static final long SECS_IN_DAY = 86400;
    /**
     * Divisors tried largest first; timeSecsToString picks labels by position in this array, plus
     * one further label for leftover seconds.
     */
    public static final long[] timeItems = { SECS_IN_HOUR, SECS_IN_MINUTE };
    
    public static final String HIDDEN_NUMBER_TEST = "-1";
    public static final String HIDDEN_NUMBER = "-1";
    
    private Utils() {
        //private constructor - prevents unnecessary instantiation
    }
    
    /**
     * Example: 3725 gives 3725/3600=1, leaving 125, then 125/60=2, leaving 5, so "1h 2m 5s" with
     * the resource labels; units with count zero are skipped.
     */
    public static String timeSecsToString(Context ctx, long timeInSecs) {
        StringBuilder strbldr = new StringBuilder();
        String[] timeLabels = ctx.getResources().getStringArray(R.array.timeLabels);
        int i = 0;
        for(long timeItem : timeItems) {
            long items = timeInSecs/timeItem;
            if(items != 0) {
                strbldr.append(items).append(timeLabels[i]).append(' ');
            }
            i++;
            timeInSecs -= items * timeItem;
        }
        // Seconds are always written, even when zero, using the label after the last unit's.
        strbldr.append(timeInSecs).append(timeLabels[i]);
        
        return strbldr.toString();
    }
    
    public static boolean isHiddenNumber(String aHiddenNumber) {
        return HIDDEN_NUMBER.equals(aHiddenNumber) || HIDDEN_NUMBER_TEST.equals(aHiddenNumber);
    }
}
