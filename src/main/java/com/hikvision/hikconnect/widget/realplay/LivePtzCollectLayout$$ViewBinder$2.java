/*
 * Listener that the collect layout's view binder attaches to the preset-delete view. Debounced
 * clicks are passed to the layout's onClick, which maps this id to command 20 and the selected
 * preset number.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class LivePtzCollectLayout$$ViewBinder$2 extends DebouncingOnClickListener {
    final  LivePtzCollectLayout$$ViewBinder binder;

    final  LivePtzCollectLayout layout;

    LivePtzCollectLayout$$ViewBinder$2(LivePtzCollectLayout$$ViewBinder binder, LivePtzCollectLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger logger = ButterKnife.a;
        }

        this.layout.onClick(view);
    }
}
