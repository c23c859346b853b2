/*
 * Confirm handler for the rename screen. It trims the typed name, then either shows a tip and
 * stays, or sends the rename for the activity's device ID and lets the subscriber handle the
 * reply.
 */
package com.hikvision.hikconnect.pyronix;

import android.text.TextUtils;
import android.view.View;

import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import rx.Observable;

final class ModifyPyronixName$2 implements android.view.View.OnClickListener {
    final ModifyPyronixName activity;

    ModifyPyronixName$2(ModifyPyronixName activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String name = activity.mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ModifyPyronixName.showEmptyTip(activity);
        } else if (ConnectionDetector.isConnected(activity)) {
            activity.showLoadingDialog();
            Observable observable = BizFactory.create(IPyronixBiz.class).updatePyronixDevice(name, activity.deviceId).compose(Utils.applySchedulers());
            observable.subscribe(new ModifyPyronixName$2$1(this, name));
        } else {
            ModifyPyronixName.showOfflineTip(activity);
        }
    }
}
