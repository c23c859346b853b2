/*
 * Watches the name field of ModifyPyronixName and keeps its clear button, mNameDel, in step with
 * the text; only afterTextChanged does any work.
 */
package com.hikvision.hikconnect.pyronix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ModifyPyronixName$3 implements TextWatcher {
    final ModifyPyronixName activity;

    ModifyPyronixName$3(ModifyPyronixName activity) {
        this.activity = activity;
    }

    /**
     * Left empty, because the visibility depends only on the text after the change.
     */
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button shows only while there is text to clear.
     */
    public final void afterTextChanged(Editable s) {
        activity.mNameDel.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
