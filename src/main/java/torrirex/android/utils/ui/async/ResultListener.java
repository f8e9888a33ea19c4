/*
 * Callback for a task's result, which is null when the work threw.
 */
package torrirex.android.utils.ui.async;

public interface ResultListener<Result> {
    
    public void onResult(Result result);
}
