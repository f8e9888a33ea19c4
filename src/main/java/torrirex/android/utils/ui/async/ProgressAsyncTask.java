/*
 * Adds progress reporting to ExtAsyncTask: subclasses move a float progress from the background
 * thread through setProgress or changeProgress, each publishing an update that AsyncTask delivers
 * to onProgressUpdate on the main thread, where the optional ProgressListener gets the current
 * value.
 */
package torrirex.android.utils.ui.async;

public abstract class ProgressAsyncTask<Params, Result> extends
        ExtAsyncTask<Params, Void, Result> {
    
    protected ProgressListener progressListener;
    protected float progress;
    protected float totalProgress;
    
    protected ProgressAsyncTask(ProgressListener progressListener) {
        this(progressListener, null);
    }
    
    protected ProgressAsyncTask(ProgressListener progressListener,
            ResultListener<Result> resultListener) {
        super(resultListener);
        
        this.progressListener = progressListener;
        
        if(progressListener != null) {
            // The total is read once here; without a listener it stays 0.
            this.totalProgress = this.progressListener.getTotalProgress();
        }
    }
    
    @Override
    protected void onProgressUpdate(Void... unused) {
        if(this.progressListener != null) {
            this.progressListener.progressChanged(progress);
        }
    }
    
    protected void setProgress(float progress) {
        this.progress = progress;
        publishProgress();
    }
    
    protected void changeProgress(float difference) {
        this.progress += difference;
        publishProgress();
    }
}
