/*
 * Debounced click listener set on the password screen's delete button. Each accepted click calls
 * ModifyPyronixPwd.onClick, which clears the field, while DebouncingOnClickListener ignores clicks
 * that follow too quickly.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class ModifyPyronixPwd$$ViewBinder$1 extends DebouncingOnClickListener {
    final ModifyPyronixPwd$$ViewBinder binder;
    final ModifyPyronixPwd activity;

    ModifyPyronixPwd$$ViewBinder$1(ModifyPyronixPwd$$ViewBinder binder, ModifyPyronixPwd activity) {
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
