/*
 * Handles the reply to the hiddns domain request sent by BatchUpdateSubscriber. On success it
 * stores the new domain on the shared device info and then runs LoginTask with the edited
 * credentials. On failure, three error codes get their own toasts and any other code shows the
 * modify-failure toast with that code.
 */
package com.hikvision.hikconnect.devicemgt;

import com.hikvision.hikconnect.R;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class DomainUpdateSubscriber extends Subscriber {

    final ShareDeviceSettingActivity activity;

    final String domain;

    DomainUpdateSubscriber(ShareDeviceSettingActivity activity, String domain) {
        super();
        this.activity = activity;
        this.domain = domain;

    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(Object result) {
        this.activity.dismissWaitDialog();
        // The domain is stored before LoginTask runs, so a later save compares against it and
        // skips the request when the domain is unchanged.
        this.activity.deviceInfo.hiddnsInfo.domainName = this.domain;
        this.activity.new LoginTask(this.activity.deviceInfo).execute(new Void[0]);
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.dismissWaitDialog();
        VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
        if (exception.getErrorCode() == 102025) {
            this.activity.showToastMessage(R.string.device_domain_repeat);
        } else if (exception.getErrorCode() == 102000) {
            this.activity.showToastMessage(R.string.device_not_exit);
        } else if (exception.getErrorCode() == 99994) {
            this.activity.showToastMessage(R.string.hiddns_parameter_error);
        } else {
            this.activity.showErrorMessage(R.string.detail_modify_fail, exception.getErrorCode());
        }
    }

}
