/*
 * Finishes a device save after the server accepts the batch name update started by
 * EditClickListener. On success it writes the new device name and the edited channel names into
 * the activity's shared deviceInfo and posts a channel-list refresh. If the domain is unchanged it
 * runs LoginTask straight away; otherwise it first sends the hiddns config through
 * DomainUpdateSubscriber, which runs LoginTask after that. On error it closes the wait dialog and
 * routes the error code to a session handler, an identity handler or a failure toast.
 */
package com.hikvision.hikconnect.devicemgt;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;


final class BatchUpdateSubscriber extends Subscriber {

    final ShareDeviceSettingActivity activity;

    /**
     * The device name typed in the form, already checked to be non-empty by EditClickListener.
     */
    final String name;

    /**
     * The domain typed in the form, already length- and format-checked by EditClickListener.
     */
    final String domain;

    BatchUpdateSubscriber(ShareDeviceSettingActivity activity, String name, String domain) {
        super();
        this.activity = activity;
        this.name = name;
        this.domain = domain;

    }

    @Override
    public final void onNext(Object result) {
        this.activity.dismissWaitDialog();
        this.activity.deviceInfo.setDeviceName(this.name);
        // Channel names are written back only for multi-channel devices with a non-empty adapter
        // list. The adapter holds copies made in onCreate, so the device's own CameraInfoEx
        // objects change only here.
        if (!(this.activity.deviceInfo.getChannelCount() <= 1 || this.activity.adapter.cameraInfoList == null || this.activity.adapter.cameraInfoList.size() <= 0)) {
            for (CameraInfoEx editedCamera : this.activity.adapter.cameraInfoList) {
                for (CameraInfoEx deviceCamera : this.activity.deviceInfo.getCameraInfoList()) {
                    // Cameras are matched by camera id and the inner loop stops at the first
                    // match. An edited camera with no matching id is skipped.
                    if (editedCamera.getCameraId().equals(deviceCamera.getCameraId())) {
                        deviceCamera.setCameraName(editedCamera.getCameraName());
                        break;
                    }
                }
            }
        }
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
        HiddnsDeviceInfo hiddnsDeviceInfo = this.activity.deviceInfo.hiddnsInfo;
        // Skips the domain request when the new domain equals the stored hiddns domain; the login
        // check still runs.
        if (this.domain.equals(hiddnsDeviceInfo.domainName)) {
            this.activity.new LoginTask(this.activity.deviceInfo).execute(new Void[0]);
        } else {
            // The wait dialog closed above is shown again for the second request.
            IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
            this.activity.showWaitDialog();
            // Only the domain changes; the mapping mode, server port and http port are sent back
            // unchanged from the stored hiddns info.
            Observable observable = deviceBiz.setHiddnsConfig(this.activity.deviceInfo.getDeviceSerial(), this.domain, hiddnsDeviceInfo.mappingMode, hiddnsDeviceInfo.serverPort, hiddnsDeviceInfo.httpPort).compose(Utils.applySchedulers());
            observable.subscribe(new DomainUpdateSubscriber(this.activity, this.domain));
        }
    }

    @Override
    public final void onCompleted() {
        this.activity.dismissWaitDialog();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.dismissWaitDialog();
        int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        // Code 99997 goes to the session-expired handler and 106002 to the identity handler. Any
        // other code shows the modify-failure toast with that code.
        switch (errorCode) {
            case 99997:
                ActivityUtils.handleSessionExpired(this.activity);
                return;
            case 106002:
                ActivityUtils.handleIdentityInvalid(this.activity, null);
                return;
            default:
                this.activity.showErrorMessage(R.string.detail_modify_fail, errorCode);
                return;
        }
    }

}
