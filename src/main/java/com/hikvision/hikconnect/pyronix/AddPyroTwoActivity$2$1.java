package com.hikvision.hikconnect.pyronix;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;

import rx.Subscriber;

import unnamed.DeviceInfoManager;

/**
 * Handles the server's reply to the add-device request. The reply value itself is never read.
 */
final class AddPyroTwoActivity$2$1 extends Subscriber {
    final AddPyroTwoActivity$2 listener;
    final String name;

    AddPyroTwoActivity$2$1(AddPyroTwoActivity$2 listener, String name) {
        super();
        this.listener = listener;
        this.name = name;
    }

    public final void onCompleted() {
    }

    /**
     * On failure the screen stays open with a toast, so the user can retry with the same name.
     */
    public final void onError(Throwable throwable) {
        listener.activity.showToast(listener.activity.getResources().getString(R.string.auto_wifi_add_device_failed2));
        listener.activity.dismissWaitDialog();
    }

    /**
     * On success the device is also recorded locally under the typed name, with type and category
     * "pyronix" (the home lists tell panels by type, device management by category).
     * The app then returns to the main page and closes this screen.
     */
    public final void onNext(Object result) {
        DeviceInfoEx deviceInfo = new DeviceInfoEx();
        deviceInfo.setDeviceName(name);
        deviceInfo.setDeviceSerial(listener.activity.deviceId);
        deviceInfo.deviceType = "pyronix";
        deviceInfo.deviceCategory = "pyronix";
        DeviceInfoManager.getInstance().addDevice(deviceInfo, false);
        ActivityUtils.goToMainPage(listener.activity, true);
        listener.activity.dismissWaitDialog();
        listener.activity.finish();
    }
}
