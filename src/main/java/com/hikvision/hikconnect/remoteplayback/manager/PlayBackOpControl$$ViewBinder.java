/*
 * Wires the playback screen's buttons to one PlayBackOpControl. bind() looks up each of twenty-one
 * views by resource id and gives each its own numbered listener, and every one of those listeners
 * forwards to the same onClick. unbind() does nothing, so the listeners stay on the views after
 * unbinding.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class PlayBackOpControl$$ViewBinder<T extends PlayBackOpControl> implements ButterKnife.ViewBinder {
  /**
   * Reached from ButterKnife.bind(this, activity) in the PlayBackOpControl constructor, so source
   * is that activity and every id here must exist in its layout. findRequiredView throws instead
   * of returning null, and the description string is used only in that error text, so a layout
   * missing any of these views makes construction fail.
   */
  @Override
  public final void bind(ButterKnife.Finder finder, Object target, Object source) {
    // Cast once before any listener is set; a target of another type fails here with a
    // ClassCastException and no views are wired.
    PlayBackOpControl control = (PlayBackOpControl) target;
    View view;
    view = finder.findRequiredView(source, R.id.play_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$1(this, control));
    // Listener class numbers do not follow the order of the views: tab_time_title gets $12 and
    // fisheye_btn gets $2. Find a view's listener by the id passed on this line, not by its
    // number.
    view = finder.findRequiredView(source, R.id.tab_time_title, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$12(this, control));
    view = finder.findRequiredView(source, R.id.play_all_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$15(this, control));
    view = finder.findRequiredView(source, R.id.sound_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$16(this, control));
    view = finder.findRequiredView(source, R.id.enlarge_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$17(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_enlarge_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$18(this, control));
    view = finder.findRequiredView(source, R.id.playback_previously_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$19(this, control));
    view = finder.findRequiredView(source, R.id.playback_video_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$20(this, control));
    view = finder.findRequiredView(source, R.id.playback_video_start_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$21(this, control));
    view = finder.findRequiredView(source, R.id.fisheye_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$2(this, control));
    view = finder.findRequiredView(source, R.id.history_speed_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$3(this, control));
    view = finder.findRequiredView(source, R.id.playback_quality_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$4(this, control));
    view = finder.findRequiredView(source, R.id.face_left_iv, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$5(this, control));
    view = finder.findRequiredView(source, R.id.face_right_iv, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$6(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_play_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$7(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_allplay_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$8(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_sound_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$9(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_start_video_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$10(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_capture_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$11(this, control));
    view = finder.findRequiredView(source, R.id.horizontal_video_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$13(this, control));
    view = finder.findRequiredView(source, R.id.playback_capture_iv, "method 'onClick'");
    ((View) view).setOnClickListener(new PlayBackOpControl$$ViewBinder$14(this, control));
  }

  /**
   * Nothing is released here: each listener set in bind() keeps its reference to the control for
   * as long as the view keeps the listener.
   */
  @Override
  public final void unbind(Object target) {
  }
}
