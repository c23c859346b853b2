/*
 * Forwards a click on the close button to LiveQualityLocalWindow.onClick. The binder attaches this
 * listener in bind, and the debouncing base class calls doClick for each click it accepts.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class LiveQualityLocalWindow$$ViewBinder$4 extends DebouncingOnClickListener {
    final LiveQualityLocalWindow$$ViewBinder binder;
    final LiveQualityLocalWindow window;

    LiveQualityLocalWindow$$ViewBinder$4(LiveQualityLocalWindow$$ViewBinder binder, LiveQualityLocalWindow window) {
        super();
        this.binder = binder;
        this.window = window;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger logger = ButterKnife.a;
        }
        // The close-button id leads onClick to dismissPopup, which closes the popup unless the
        // Activity is finishing.
        this.window.onClick(view);
    }
}
