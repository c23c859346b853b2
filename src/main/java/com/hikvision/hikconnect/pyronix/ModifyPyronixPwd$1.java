/*
 * Back-button listener for the password screen's title bar: a click runs the activity's normal
 * back handling.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

final class ModifyPyronixPwd$1 implements android.view.View.OnClickListener {
    final ModifyPyronixPwd activity;

    ModifyPyronixPwd$1(ModifyPyronixPwd activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
