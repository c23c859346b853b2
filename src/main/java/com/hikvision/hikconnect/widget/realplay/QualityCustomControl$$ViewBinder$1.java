/*
 * Click handler that the binder attaches to the confirm button. DebouncingOnClickListener drops
 * rapid repeat clicks before calling doClick, which passes the view to the control's onClick, and
 * that shows the control's confirmation dialog.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class QualityCustomControl$$ViewBinder$1 extends DebouncingOnClickListener {
    final QualityCustomControl$$ViewBinder binder;
    final QualityCustomControl control;

    QualityCustomControl$$ViewBinder$1(QualityCustomControl$$ViewBinder binder, QualityCustomControl control) {
        this.binder = binder;
        this.control = control;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger logger = ButterKnife.a;
        }
        this.control.onClick(view);
    }
}
