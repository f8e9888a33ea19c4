/*
 * AsyncTask base that runs backgroundTask off the main thread, stores any exception it throws in
 * exception and substitutes a null result, then passes the result to the optional ResultListener
 * on completion. Subclasses can read exception to tell failure apart from a genuine null result.
 */
package torrirex.android.utils.ui.async;

import android.os.AsyncTask;

public abstract class ExtAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    
    protected ResultListener<Result> resultListener;
    protected Exception exception;
    
    public ExtAsyncTask(ResultListener<Result> resultListener) {
        this.resultListener = resultListener;
    }
 
    @Override
    protected Result doInBackground(Params... params) {
        Result result;
        try {
            result = backgroundTask(params);
        } catch(Exception e) {
            exception = e;
            result = null;
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(Result result) {
        if(resultListener != null)
            resultListener.onResult(result);
    }
    
    protected abstract Result backgroundTask(Params... params) throws Exception;
}
