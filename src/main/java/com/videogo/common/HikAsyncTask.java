package com.videogo.common;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground on a worker thread, onPreExecute and onPostExecute on
 * the main thread.
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /** Cancels the task without interrupting its work: its onPostExecute then does not run. */
    public final boolean cancel() {
        return cancel(false);
    }

    /** Starts the task: doInBackground runs on a worker thread with these params. */
    @SafeVarargs
    public final HikAsyncTask<Params, Progress, Result> start(Params... params) {
        execute(params);
        return this;
    }
}
