package com.hikvision.hikconnect.pyronix;

import android.text.TextUtils;
import android.view.View;

import com.videogo.util.PyronixUtils;

final class ModifyPyronixUserCode$2 implements android.view.View.OnClickListener {
    final ModifyPyronixUserCode activity;

    ModifyPyronixUserCode$2(ModifyPyronixUserCode activity) {
        this.activity = activity;
    }

    /**
     * Saves the trimmed user code and closes the screen. A blank entry keeps the screen open with a
     * toast. No result is set for the caller.
     */
    public final void onClick(View view) {
        String userCode = activity.mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(userCode)) {
            ModifyPyronixUserCode.showEmptyTip(activity);
            return;
        } else {
            PyronixUtils.saveUserCode(activity.deviceId, userCode);
            activity.finish();
            return;
        }
    }
}
