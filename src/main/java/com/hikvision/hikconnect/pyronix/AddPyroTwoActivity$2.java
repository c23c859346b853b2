/*
 * Handles the confirm click on the add screen. It validates the typed name, then asks the Pyronix
 * service to add the device under that name and the activity's device ID. The name goes to the
 * subscriber that handles success and failure.
 */
package com.hikvision.hikconnect.pyronix;

import android.text.TextUtils;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.util.Utils;

import rx.Observable;

final class AddPyroTwoActivity$2 implements android.view.View.OnClickListener {
    final AddPyroTwoActivity activity;

    AddPyroTwoActivity$2(AddPyroTwoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String name = activity.mNameText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            activity.showToast(activity.getResources().getString(R.string.company_addr_is_empty));
            return;
        }
        // Length is counted on the untrimmed text, so surrounding spaces count too: 32 characters
        // pass, and 33 are rejected with the limit shown in the message.
        if (name.length() > 32) {
            activity.showToast(activity.getResources().getString(R.string.detail_modify_device_name_limit_tip, new Object[] {
                Integer.valueOf(32)
            }));
            return;
        } else {
            IPyronixBiz biz = BizFactory.create(IPyronixBiz.class);
            activity.showLoadingDialog();
            Observable observable = biz.addPyronixDevice(name, activity.deviceId).compose(Utils.applySchedulers());
            observable.subscribe(new AddPyroTwoActivity$2$1(this, name));
            return;
        }
    }
}
