/*
 * Forwards clicks on quality_custom, where the window's view binder attaches this listener, to
 * PlayBackQuality4500Window.onClick. The ButterKnife debouncing base class decides when doClick
 * runs.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class PlayBackQuality4500Window$$ViewBinder$2 extends DebouncingOnClickListener {
    final PlayBackQuality4500Window window;
    final PlayBackQuality4500Window$$ViewBinder binder;

    PlayBackQuality4500Window$$ViewBinder$2(PlayBackQuality4500Window$$ViewBinder butterknife, PlayBackQuality4500Window playbackquality4500window) {
        super();
        binder = butterknife;
        window = playbackquality4500window;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
        	ButterKnifeLogger logger = ButterKnife.a;
        }
        // onClick has no case for this id, so the click falls to its default branch, which checks
        // stream conversion support.
        window.onClick(view);
    }
}
