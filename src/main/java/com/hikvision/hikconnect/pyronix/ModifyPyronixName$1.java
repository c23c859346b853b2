/*
 * Click listener holding the ModifyPyronixName screen; a click runs that screen's onBackPressed,
 * just as the system back key would.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

final class ModifyPyronixName$1 implements android.view.View.OnClickListener {
    final ModifyPyronixName activity;

    ModifyPyronixName$1(ModifyPyronixName activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
