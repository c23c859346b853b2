package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;

/**
 * Captures a picture of a cloud camera on a worker thread through the cover capture of
 * CaptureManager (which also keeps it as the camera's new cover) and saves it into
 * storageDir/Pictures, then tells the user on the main thread whether it succeeded.
 */
public final class PictureCaptureTask extends HikAsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final DeviceInfoEx deviceInfo;
    private final CameraInfoEx cameraInfo;

    public PictureCaptureTask(Activity activity, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final boolean[] result = new boolean[1];
        new CaptureManager$1(CaptureManager.getInstance(), cameraInfo, deviceInfo, new CaptureCallback() {
            @Override
            public void onCaptureResult(boolean isSuccess) {
                result[0] = isSuccess;
            }
        }).run();
        return result[0] && BitmapUtils.saveJpeg(BitmapFactory.decodeFile(CaptureManager.getNewCapturePath(cameraInfo)),
                LocalInfoManager.getInstance().newMediaPath("Pictures", cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo()) + ".jpg");
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (activity.isFinishing()) {
            return;
        }
        Utils.showToast(activity, success ? R.string.liveview_capture_success : R.string.remoteplayback_capture_fail);
    }
}
