/*
 * Connects RealplayerOpControl to the views of its layout through ButterKnife. bind looks up each
 * id in source and stores the view in a field of the target. For 24 of the 40 ids it also attaches
 * a click listener that forwards to the target's single onClick method. Lookups use
 * findRequiredView, which stops with the quoted description when the id is absent, and castView,
 * which converts the view to the field's type. bind must run after the layout holding all these
 * ids exists under source, and unbind clears the same 40 fields.
 */
package com.hikvision.hikconnect.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

/**
 * Typed on T so the same binder serves RealplayerOpControl and its subclasses; the fields it
 * writes cannot be private, since this class sets them directly.
 */
public class RealplayerOpControl$$ViewBinder<T extends RealplayerOpControl> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses the finder and source passed in rather than a view stored on the target. The lookups run
   * in a fixed order, and the first missing id or wrong view type ends the method with an
   * exception. Fields before that point are then set and those after it are untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id. Each listener is attached before the next lookup
    // overwrites it, so moving a setOnClickListener below the following findRequiredView would put
    // it on the wrong view.
    View view;
    // The description string only feeds the error message, naming both the field and the method
    // that depend on this id.
    view = finder.findRequiredView(source, R.id.realplay_btn, "field 'realPlayBtn' and method 'onClick'");
    target.realPlayBtn = finder.castView(view, R.id.realplay_btn, "field 'realPlayBtn'");
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener passes the clicked view itself, so onClick has to tell the 24 clickable
        // views apart by their ids.
        target.onClick(p0);
      }
    });
    // Bound as a field only; no listener is attached to this layout.
    view = finder.findRequiredView(source, R.id.realplay_playback_ly, "field 'mRealBackLayout'");
    target.mRealBackLayout = finder.castView(view, R.id.realplay_playback_ly, "field 'mRealBackLayout'");
    // Each clickable view gets its own DebouncingOnClickListener instance, even though all of them
    // call the same method.
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realsound_btn, "field 'realSoundBtn' and method 'onClick'");
    target.realSoundBtn = finder.castView(view, R.id.realsound_btn, "field 'realSoundBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sound_btn, "field 'soundBtn' and method 'onClick'");
    target.soundBtn = finder.castView(view, R.id.sound_btn, "field 'soundBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mirror_btn, "field 'mirrorBtn' and method 'onClick'");
    target.mirrorBtn = finder.castView(view, R.id.mirror_btn, "field 'mirrorBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realenlarge_btn, "field 'realAmplifyBtn' and method 'onClick'");
    target.realAmplifyBtn = finder.castView(view, R.id.realenlarge_btn, "field 'realAmplifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enlarge_btn, "field 'amplifyBtn' and method 'onClick'");
    target.amplifyBtn = finder.castView(view, R.id.enlarge_btn, "field 'amplifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realmulti_btn, "field 'realMultiFrameBtn' and method 'onClick'");
    target.realMultiFrameBtn = finder.castView(view, R.id.realmulti_btn, "field 'realMultiFrameBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mMultiFrameBtn and mRealPlayBackBtn are fields only; unlike the other buttons in this run,
    // nothing here sets a click listener on them.
    view = finder.findRequiredView(source, R.id.multi_btn, "field 'mMultiFrameBtn'");
    target.mMultiFrameBtn = finder.castView(view, R.id.multi_btn, "field 'mMultiFrameBtn'");
    view = finder.findRequiredView(source, R.id.realplay_playback_btn_small, "field 'mRealPlayBackBtn'");
    target.mRealPlayBackBtn = finder.castView(view, R.id.realplay_playback_btn_small, "field 'mRealPlayBackBtn'");
    // From here to the quality button, each id is both a field and a click source, handled like
    // the first one.
    view = finder.findRequiredView(source, R.id.realplay_unlock_btn, "field 'mRealPlayUnlockBtn' and method 'onClick'");
    target.mRealPlayUnlockBtn = finder.castView(view, R.id.realplay_unlock_btn, "field 'mRealPlayUnlockBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realplay_ptz_btn, "field 'mRealPlayPtzBtn' and method 'onClick'");
    target.mRealPlayPtzBtn = finder.castView(view, R.id.realplay_ptz_btn, "field 'mRealPlayPtzBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realplay_speech_btn, "field 'mRealPlaySpeechBtn' and method 'onClick'");
    target.mRealPlaySpeechBtn = finder.castView(view, R.id.realplay_speech_btn, "field 'mRealPlaySpeechBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realplay_talk_btn, "field 'mRealPlayTalkBtn' and method 'onClick'");
    target.mRealPlayTalkBtn = finder.castView(view, R.id.realplay_talk_btn, "field 'mRealPlayTalkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named mRealPlayCaptureBtn while its id is realplay_previously_btn; the binding
    // goes only by id, so the layout must keep that id.
    view = finder.findRequiredView(source, R.id.realplay_previously_btn, "field 'mRealPlayCaptureBtn' and method 'onClick'");
    target.mRealPlayCaptureBtn = finder.castView(view, R.id.realplay_previously_btn, "field 'mRealPlayCaptureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realplay_video_btn, "field 'videoBtn' and method 'onClick'");
    target.videoBtn = finder.castView(view, R.id.realplay_video_btn, "field 'videoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // videoBtn and videoStartBtn are separate ids and separate fields; both forward to onClick,
    // which receives whichever one was tapped.
    view = finder.findRequiredView(source, R.id.realplay_video_start_btn, "field 'videoStartBtn' and method 'onClick'");
    target.videoStartBtn = finder.castView(view, R.id.realplay_video_start_btn, "field 'videoStartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realplay_quality_btn, "field 'mRealPlayQualityBtn' and method 'onClick'");
    target.mRealPlayQualityBtn = finder.castView(view, R.id.realplay_quality_btn, "field 'mRealPlayQualityBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fisheye_btn, "field 'mFishEyeBtn' and method 'onClick'");
    target.mFishEyeBtn = finder.castView(view, R.id.fisheye_btn, "field 'mFishEyeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored without castView because the field takes a plain View; the same holds for the other
    // containers below that are assigned view directly.
    view = finder.findRequiredView(source, R.id.fisheye_layout, "field 'mFishEyeLayout'");
    target.mFishEyeLayout = view;
    // castView converts to the field's declared type and fails with this description if the view
    // in the layout is of another class.
    view = finder.findRequiredView(source, R.id.fish_install_progressbar, "field 'mFishInstallProgressBar'");
    target.mFishInstallProgressBar = finder.castView(view, R.id.fish_install_progressbar, "field 'mFishInstallProgressBar'");
    // The field name differs from the id realplay_video_container; only the id decides which view
    // is found.
    view = finder.findRequiredView(source, R.id.realplay_video_container, "field 'mRealPlayRecordContainer'");
    target.mRealPlayRecordContainer = view;
    // The view under current_time_tv has to match the declared type of mCurrentTimeTv, or castView
    // fails here.
    view = finder.findRequiredView(source, R.id.current_time_tv, "field 'mCurrentTimeTv'");
    target.mCurrentTimeTv = finder.castView(view, R.id.current_time_tv, "field 'mCurrentTimeTv'");
    view = finder.findRequiredView(source, R.id.multi_popup, "field 'multiPopupView'");
    target.multiPopupView = view;
    view = finder.findRequiredView(source, R.id.realplay_talk_layout, "field 'mRealPlayTalkBackLayout'");
    target.mRealPlayTalkBackLayout = view;
    view = finder.findRequiredView(source, R.id.realplay_main_layout, "field 'mRealPlayMainLayout'");
    target.mRealPlayMainLayout = view;
    view = finder.findRequiredView(source, R.id.multirealplay_expand_ly, "field 'mRealPlayExpandLy'");
    target.mRealPlayExpandLy = view;
    view = finder.findRequiredView(source, R.id.realplay_operate_bar_layout, "field 'mOpBarLayout'");
    target.mOpBarLayout = finder.castView(view, R.id.realplay_operate_bar_layout, "field 'mOpBarLayout'");
    view = finder.findRequiredView(source, R.id.horizontal_operator_layout, "field 'mHorizontalOperatorLayout'");
    target.mHorizontalOperatorLayout = view;
    view = finder.findRequiredView(source, R.id.ptz_open_local_layout, "field 'mPtzOpenLocalLayout'");
    target.mPtzOpenLocalLayout = view;
    // Seven horizontal buttons, from this one to the speed button, forward to the same onClick.
    // The horizontal operator layout, the PTZ open layout and the PTZ line are bound as fields
    // only.
    view = finder.findRequiredView(source, R.id.horizontal_ptz_btn, "field 'mHorizontalPtzBtn' and method 'onClick'");
    target.mHorizontalPtzBtn = finder.castView(view, R.id.horizontal_ptz_btn, "field 'mHorizontalPtzBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_ptz_line, "field 'mHorizontalPtzLine'");
    target.mHorizontalPtzLine = view;
    view = finder.findRequiredView(source, R.id.horizontal_collection_btn, "field 'mHorizontalCollectionBtn' and method 'onClick'");
    target.mHorizontalCollectionBtn = finder.castView(view, R.id.horizontal_collection_btn, "field 'mHorizontalCollectionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_cruise_btn, "field 'mHorizontalCruiseBtn' and method 'onClick'");
    target.mHorizontalCruiseBtn = finder.castView(view, R.id.horizontal_cruise_btn, "field 'mHorizontalCruiseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_focallength_btn, "field 'mHorizontalFocallengthBtn' and method 'onClick'");
    target.mHorizontalFocallengthBtn = finder.castView(view, R.id.horizontal_focallength_btn, "field 'mHorizontalFocallengthBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_focalize_btn, "field 'mHorizontalFocalizeBtn' and method 'onClick'");
    target.mHorizontalFocalizeBtn = finder.castView(view, R.id.horizontal_focalize_btn, "field 'mHorizontalFocalizeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_aperture_btn, "field 'mHorizontalApertureBtn' and method 'onClick'");
    target.mHorizontalApertureBtn = finder.castView(view, R.id.horizontal_aperture_btn, "field 'mHorizontalApertureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_speed_btn, "field 'mHorizontalSpeedBtn' and method 'onClick'");
    target.mHorizontalSpeedBtn = finder.castView(view, R.id.horizontal_speed_btn, "field 'mHorizontalSpeedBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
  }

  /**
   * Nulls exactly the 40 fields bind set, in the same order, so the target no longer references
   * these views. It does not remove the click listeners, which stay on the views and still hold
   * the target.
   */
  @Override public void unbind(T target) {
    target.realPlayBtn = null;
    target.mRealBackLayout = null;
    target.playBtn = null;
    target.realSoundBtn = null;
    target.soundBtn = null;
    target.mirrorBtn = null;
    target.realAmplifyBtn = null;
    target.amplifyBtn = null;
    target.realMultiFrameBtn = null;
    target.mMultiFrameBtn = null;
    target.mRealPlayBackBtn = null;
    target.mRealPlayUnlockBtn = null;
    target.mRealPlayPtzBtn = null;
    target.mRealPlaySpeechBtn = null;
    target.mRealPlayTalkBtn = null;
    target.mRealPlayCaptureBtn = null;
    target.videoBtn = null;
    target.videoStartBtn = null;
    target.mRealPlayQualityBtn = null;
    target.mFishEyeBtn = null;
    target.mFishEyeLayout = null;
    target.mFishInstallProgressBar = null;
    target.mRealPlayRecordContainer = null;
    target.mCurrentTimeTv = null;
    target.multiPopupView = null;
    target.mRealPlayTalkBackLayout = null;
    target.mRealPlayMainLayout = null;
    target.mRealPlayExpandLy = null;
    target.mOpBarLayout = null;
    target.mHorizontalOperatorLayout = null;
    target.mPtzOpenLocalLayout = null;
    target.mHorizontalPtzBtn = null;
    target.mHorizontalPtzLine = null;
    target.mHorizontalCollectionBtn = null;
    target.mHorizontalCruiseBtn = null;
    target.mHorizontalFocallengthBtn = null;
    target.mHorizontalFocalizeBtn = null;
    target.mHorizontalApertureBtn = null;
    target.mHorizontalSpeedBtn = null;
    // A field added to bind needs a matching line here, or the target keeps that view after
    // unbinding.
    target.mMainLayout = null;
  }
}
