/*
 * Confirm handler for the password screen. It trims the entry and keeps the screen open with a tip
 * if nothing is left; otherwise it stores the password locally for the device ID and closes the
 * screen without setting a result.
 */
package com.hikvision.hikconnect.pyronix;

import android.text.TextUtils;
import android.view.View;

import com.videogo.util.PyronixUtils;

final class ModifyPyronixPwd$2 implements android.view.View.OnClickListener {
    final ModifyPyronixPwd activity;

    ModifyPyronixPwd$2(ModifyPyronixPwd activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String password = activity.mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ModifyPyronixPwd.showEmptyTip(activity);
            return;
        } else {
            PyronixUtils.savePassword(activity.deviceId, password);
            activity.finish();
            return;
        }
    }
}
