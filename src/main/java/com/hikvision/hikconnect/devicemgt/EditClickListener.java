/*
 * Toggles the screen between view mode and edit mode, and on save validates the form before
 * starting the batch name update. In mode 0 a tap only switches to edit mode. In mode 1 it checks
 * the device name, domain, user name, password and every channel name, and stops at the first
 * failure with a toast, leaving the screen in edit mode. When all checks pass it shows the wait
 * dialog and subscribes BatchUpdateSubscriber, which continues the save.
 */
package com.hikvision.hikconnect.devicemgt;

import android.text.TextUtils;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

final class EditClickListener implements View.OnClickListener {

    final ShareDeviceSettingActivity activity;

    EditClickListener(ShareDeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.mode == 0) {
            this.activity.setMode(1);
        } else {
            String deviceName = this.activity.mNameText.getText().toString();
            if (TextUtils.isEmpty(deviceName)) {
                this.activity.showToastMessage(R.string.kErrorDeviceNameNull);
                return;
            }

            // 域名效验
            final String domain = this.activity.mDomainNameEdt.getText().toString();
            if (TextUtils.isEmpty(domain)) {
                this.activity.showToastMessage(R.string.domain_port_error1);
                return;
            } else if(domain.length() < 6 || domain.length() > 32) {
                this.activity.showToastMessage(R.string.domain_port_error4);
                return;
            } else {
                // A trailing hyphen is rejected: "front-" fails while "front-door" passes.
                if (String.valueOf(domain.charAt(domain.length() - 1)).equals("-")) {
                    this.activity.showToastMessage(R.string.domain_port_error2);
                    return;
                }
                // The first character must be lowercase, unless the whole domain equals the device
                // serial, which passes whatever its first character is.
                if((Character.isLowerCase(domain.charAt(0))) || domain.equals(this.activity.deviceInfo.getDeviceSerial())) {
                } else {
                    this.activity.showToastMessage(R.string.domain_port_error3);
                    return;
                }
            }

            String deviceUserName = this.activity.mUsernameEdt.getText().toString();
            // The password is trimmed, so an all-space password counts as empty and is rejected.
            String devicePassword = this.activity.mPasswordEdt.getText().toString().trim();
            if (TextUtils.isEmpty(deviceUserName)) {
                this.activity.showToastMessage(R.string.kErrorDeviceUserNameNull);
                return;
            }
            if (TextUtils.isEmpty(devicePassword)) {
                this.activity.showToastMessage(R.string.kErrorApplicationPasswordNull);
                return;
            }
            List<String> params = new ArrayList();
            // A null or empty adapter list leaves params empty, so the request carries an empty
            // channel string.
            if (!(this.activity.adapter.cameraInfoList == null || this.activity.adapter.cameraInfoList.size() <= 0)) {
                for (CameraInfoEx cameraInfoEx : this.activity.adapter.cameraInfoList) {
                    if (TextUtils.isEmpty(cameraInfoEx.getCameraName())) {
                        this.activity.showToastMessage(R.string.kErrorDeviceNameNull);
                        return;
                    }
                    params.add(cameraInfoEx.getChannelNo() + "#" + cameraInfoEx.getCameraName());
                }
            }

            final String deviceId = this.activity.deviceInfo.getDeviceSerial();
            this.activity.showWaitDialog();

            // Entries are joined with commas and no trailing separator: channel 1 "Gate" and
            // channel 2 "Yard" give "1#Gate,2#Yard".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(params.get(i));
            }

            Observable observable = BizFactory.create(IDeviceBiz.class).batchUpdateName(deviceName, deviceId, sb.toString()).compose(Utils.applySchedulers());
            // The name and domain are passed on so the subscriber can apply them only after the
            // server accepts the update.
            observable.subscribe(new BatchUpdateSubscriber(this.activity, deviceName, domain));
        }
    }

}
