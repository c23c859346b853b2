/*
 * Exchanges the verification code the user typed for the device's encryption key, off the main
 * thread. doInBackground posts the device serial and the first code to the key endpoint, and
 * onPostExecute, on the main thread, passes the result to the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Trades the verification code the user got for the device's encryption key. */
public class VerifyCodeTask extends AsyncTask<String, Void, String> {
    private final DeviceInfoEx deviceInfo;
    private final Callback callback;
    /**
     * Written only in the catch branch of doInBackground and read afterwards in onPostExecute,
     * which runs once the background step has finished.
     */
    private int errorCode;

    public interface Callback {
        void onEncryptKeyGot(String encryptKey);

        void onEncryptKeyFail(int errorCode);
    }

    public VerifyCodeTask(Context context, DeviceInfoEx deviceInfo, Callback callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... codes) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceSerial", deviceInfo.getDeviceSerial()));
        // Only codes[0] is sent, so execute must be given at least one code.
        params.add(new BasicNameValuePair("validateCode", codes[0]));
        try {
            return RetrofitFactory2.getInstance().post(params, "/api/device/encryptkey/get").optString("encryptKey");
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String encryptKey) {
        // The catch branch returns null right after it stores errorCode, so on that path the
        // failure callback gets the server's error code.
        if (encryptKey == null) {
            callback.onEncryptKeyFail(errorCode);
        } else {
            callback.onEncryptKeyGot(encryptKey);
        }
    }
}
