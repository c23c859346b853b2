/*
 * Runs when the quit-share dialog is confirmed. It calls ShareApi.quitShare with the device's
 * share id and handles the reply in an anonymous Subscriber. On success it finishes the activity,
 * removes the device from DeviceInfoManager by serial and posts a refresh event carrying that
 * serial. On failure it shows the delete-failure toast, including the error code when the error is
 * a VideoGoNetSDKException.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.DialogInterface;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceInfoManager;

final class QuitShareConfirmListener implements DialogInterface.OnClickListener {

    final ShareDeviceSettingActivity activity;

    /**
     * Captured when the dialog is built, so the subscriber can still read the serial after the
     * activity has finished.
     */
    final DeviceInfoEx deviceInfo;

    QuitShareConfirmListener(ShareDeviceSettingActivity activity, DeviceInfoEx deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Observable observable = RetrofitFactory.getRetrofit().create(ShareApi.class).quitShare(this.deviceInfo.shareId).compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onNext(Object result) {
                activity.dismissLoadingDialog();
                activity.showToastMessage(R.string.detail_del_device_success);
                // The activity finishes before the local removal and the refresh event. Both steps
                // use only the captured deviceInfo, so they do not depend on the screen.
                activity.finish();
                DeviceInfoManager.getInstance().deleteDevice(deviceInfo.getDeviceSerial());
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceSerial()));
            }

            @Override
            public final void onCompleted() {
                // Closes the dialog on normal completion as well, since onError and onNext are not
                // the only exits.
                activity.dismissLoadingDialog();
            }

            @Override
            public final void onError(Throwable throwable) {
                // VideoGoNetSDKException errors show a toast with the error code. Any other error
                // shows the plain failure toast.
                if (throwable instanceof VideoGoNetSDKException) {
                    activity.showErrorMessage(R.string.alarm_message_del_fail_txt, ((VideoGoNetSDKException) throwable).getErrorCode());
                } else {
                    activity.showToastMessage(R.string.alarm_message_del_fail_txt);
                }
                activity.dismissLoadingDialog();
            }
        });
    }

}
