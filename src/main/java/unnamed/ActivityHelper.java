package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;

/** Opens the screens that several lists start in the same way. */
public final class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the QR code scanner; scanDeviceInfo asks it to read a device's code to add the device. */
    public static void startQrcodeScan(Activity activity, boolean scanDeviceInfo) {
        Intent intent = new Intent(activity, QrCodeCaptureActivity.class);
        if (scanDeviceInfo) {
            intent.putExtra("scan_device_qrcode_type", "scan_device_info");
        }
        activity.startActivity(intent);
    }
}
