/*
 * Connects the speed window's fields and click handling to its inflated layout. bind looks up each
 * required view by id, casts it to the field's type, and gives each of the three clickable views
 * its own forwarding listener. unbind clears the three view fields.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class PlayBackSpeedWindow$$ViewBinder<T extends PlayBackSpeedWindow> implements ButterKnife.ViewBinder {
    public PlayBackSpeedWindow$$ViewBinder() {
    }

    @Override
    public final void bind(ButterKnife.Finder finder, Object target, Object source) {
        // Casting target assumes bind is only handed a PlayBackSpeedWindow, matching the bound on
        // T.
        PlayBackSpeedWindow window = (PlayBackSpeedWindow) target;
        // findRequiredView fails when an id is absent, so the layout must contain all four ids
        // used here; the description string names the field in that error.
        window.mPlayBackSpeedTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.playback_speed_tv, "field 'mPlayBackSpeedTv'"), R.id.playback_speed_tv, "field 'mPlayBackSpeedTv'");
        // The slow button's view is fetched once and used both for the field cast and for the
        // listener, and its description names both uses.
        View view = (View)finder.findRequiredView(source, R.id.playback_speed_slow_iv, "field 'mSlowIv' and method 'onClick'");
        window.mSlowIv = (Button)finder.castView(view, R.id.playback_speed_slow_iv, "field 'mSlowIv'");
        view.setOnClickListener(new PlayBackSpeedWindow$$ViewBinder$1(this, window));
        view = (View)finder.findRequiredView(source, R.id.playback_speed_fast_iv, "field 'mFastIv' and method 'onClick'");
        window.mFastIv = (Button)finder.castView(view, R.id.playback_speed_fast_iv, "field 'mFastIv'");
        view.setOnClickListener(new PlayBackSpeedWindow$$ViewBinder$2(this, window));
        ((View)finder.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'")).setOnClickListener(new PlayBackSpeedWindow$$ViewBinder$3(this, window));
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on their views.
     */
    @Override
    public final void unbind(Object target) {
        PlayBackSpeedWindow window = (PlayBackSpeedWindow) target;
        window.mPlayBackSpeedTv = null;
        window.mSlowIv = null;
        window.mFastIv = null;
    }
}
