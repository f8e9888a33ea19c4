/*
 * Receives progress values and supplies the total read by a task at construction.
 */
package torrirex.android.utils.ui.async;

public interface ProgressListener {
    
    public void progressChanged(float progress);
    
    public float getTotalProgress();
    
}
