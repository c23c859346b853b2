/*
 * Refreshes the controller's device record on a separate thread. It runs only when the camera info
 * exists and has a non-empty serial. CameraMgtCtrl.refreshCameraInfo is called for that serial,
 * then DeviceInfoManager is asked for the device with the same serial, and a non-null result
 * replaces controller.deviceInfo. Network and extra exceptions are printed, and the previous
 * device info is kept.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 刷新设备信息
 */
final class CameraInfoRefreshThread extends Thread {
    final RealPlayController controller;

    CameraInfoRefreshThread(RealPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        if ((controller.getCameraInfo() != null) && (!TextUtils.isEmpty(controller.getCameraInfo().getDeviceSerial()))) {
            try {
                CameraMgtCtrl.refreshCameraInfo(controller.getCameraInfo().getDeviceSerial());
                DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(controller.getCameraInfo().getDeviceSerial());
                if (deviceInfoEx != null) {
                    controller.deviceInfo = deviceInfoEx;
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            } catch (ExtraException e) {
                e.printStackTrace();
            }
        }
    }
}
