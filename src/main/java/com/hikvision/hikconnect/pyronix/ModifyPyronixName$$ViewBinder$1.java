/*
 * Click listener that the binder attaches to the delete button. DebouncingOnClickListener drops
 * rapid repeat clicks, and each accepted click calls the activity's onClick, which empties the
 * name field.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class ModifyPyronixName$$ViewBinder$1 extends DebouncingOnClickListener {
    final ModifyPyronixName$$ViewBinder binder;
    final ModifyPyronixName activity;

    ModifyPyronixName$$ViewBinder$1(ModifyPyronixName$$ViewBinder binder, ModifyPyronixName activity) {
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
