package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * First step to a device's encryption key: the cloud sends the account's user a verification code
 * (by mail or text message). 0 is success, otherwise the error code.
 */
public class EncryptKeyTask extends AsyncTask<Void, Void, Integer> {
    private final Callback callback;

    public interface Callback {
        void onVerifyCodeSent();

        void onVerifyCodeFail(int errorCode);
    }

    public EncryptKeyTask(Context context, Callback callback) {
        this.callback = callback;
    }

    /** Stops the request; its answer is no longer delivered. */
    public void cancel() {
        cancel(true);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            RetrofitFactory2.getInstance().post(new ArrayList<NameValuePair>(), "/api/device/verifycode/send");
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode == 0) {
            callback.onVerifyCodeSent();
        } else {
            callback.onVerifyCodeFail(errorCode);
        }
    }
}
