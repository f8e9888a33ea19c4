package torrirex.android.statstracker;

/**
 * Modes and mode counts of calls and their properties. 
 */
public interface Modes {
    
    /**
     * Mode value of incoming calls.
     */
    int MODE_INCOMING = 0;
    /**
     * Mode value of outgoing calls.
     */
    int MODE_OUTGOING = 1;
    /**
     * Mode value of total calls.
     */
    int MODE_TOTAL = 2;
    /**
     * Mode count.
     */
    int CALL_TYPE_MODE_COUNT = 3;
    
    /**
     * Calls amount mode.
     */
    int MODE_AMOUNT = 0;
    /**
     * Calls duration mode.
     */
    int MODE_DURATION = 1;

}
