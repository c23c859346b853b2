/*
 * Listener the binder attaches to the user-code screen's delete button. DebouncingOnClickListener
 * lets through one click at a time, and each click it passes on calls the activity's onClick to
 * empty the field.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class ModifyPyronixUserCode$$ViewBinder$1 extends DebouncingOnClickListener {
    final ModifyPyronixUserCode$$ViewBinder binder;
    final ModifyPyronixUserCode activity;

    ModifyPyronixUserCode$$ViewBinder$1(ModifyPyronixUserCode$$ViewBinder binder, ModifyPyronixUserCode activity) {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger logger = ButterKnife.a;
        }
        activity.onClick();
    }
}
