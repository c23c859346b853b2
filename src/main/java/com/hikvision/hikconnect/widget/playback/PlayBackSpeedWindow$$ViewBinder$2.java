/*
 * Click listener that the speed window's view binder attaches to the fast-speed button. After the
 * base class filters rapid repeat clicks, doClick passes the view to the window's onClick, which
 * steps the speed up for this id.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class PlayBackSpeedWindow$$ViewBinder$2 extends DebouncingOnClickListener {
    final  PlayBackSpeedWindow$$ViewBinder binder;

    final  PlayBackSpeedWindow window;

    PlayBackSpeedWindow$$ViewBinder$2(PlayBackSpeedWindow$$ViewBinder binder, PlayBackSpeedWindow window) {
        this.binder = binder;
        this.window = window;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger logger = ButterKnife.a;
        }

        // Forwarding the view itself lets one shared onClick serve all three buttons.
        this.window.onClick(view);
    }
}
