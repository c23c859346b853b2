/*
 * Click handler for ModifyPyronixUserCode that closes the screen through the activity's back
 * handling, using the activity it was built with.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

final class ModifyPyronixUserCode$1 implements android.view.View.OnClickListener {
    final ModifyPyronixUserCode activity;

    ModifyPyronixUserCode$1(ModifyPyronixUserCode activity) {
        this.activity = activity;
    }

    /**
     * Acts like system back, so nothing is saved.
     */
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
