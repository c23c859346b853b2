package unnamed;

import android.os.AsyncTask;

/**
 * The local part of a list refresh: loads the local devices and the favourites from the database
 * on a worker thread, then tells the callback on the main thread.
 */
public class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {

    /** Told on the main thread when the local data is loaded. */
    public interface Callback {
        void onFinished();
    }

    private final Callback callback;

    public AsyncTaskRunner(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LocalDeviceManager2.getInstance().getDevices();
        FavoriteManager.getInstance();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
