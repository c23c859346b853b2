/*
 * Wires a LiveViewOpAgent to its layout. bind finds each resource id in source through the
 * ButterKnife Finder, casts the view wherever a castView call is present, and stores it in the
 * matching target field; unbind writes null back into the same fields. Most buttons also get a
 * DebouncingOnClickListener, and each of those forwards to the single target.onClick(View), so
 * that method must branch on the clicked view. bind must run after the layout holding all these
 * ids is inflated and before the agent reads any of the fields.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Works for LiveViewOpAgent and any subclass. It assigns fields of target directly, so every bound
 * field must be reachable from this package rather than private.
 */
public class LiveViewOpAgent$$ViewBinder<T extends  LiveViewOpAgent> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, which throws rather than returning null, so if bind
   * returns normally every field it sets holds a view. A layout missing any id stops bind with an
   * exception whose message includes the quoted description; without realplay_btn, for example, it
   * reports "field 'realPlayBtn' and method 'onClick'". Fields assigned before the failing lookup
   * stay set.
   */
  public final void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.titleBar = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.title_layout, "field \'titleBar\'");
    // castView checks the view against the field's type and, on a mismatch, fails with the same
    // description, so changing a widget class in the layout means changing the field type too.
    target.titleView = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.title_text, "field \'titleView\'"), com.hikvision.hikconnect.R.id.title_text, "field \'titleView\'");
    // mLiveViewParentLayout, like the two title views, is bound for direct use only and gets no
    // click listener.
    target.mLiveViewParentLayout = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.liveview_parent_layout, "field \'mLiveViewParentLayout\'"), com.hikvision.hikconnect.R.id.liveview_parent_layout, "field \'mLiveViewParentLayout\'");
    // The local view is reused for each clickable entry: one lookup feeds both the cast into the
    // field and the listener. The description names both bindings, so a missing id reports the
    // field and onClick together.
    View view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.window_mode_one, "field \'windowModeOne\' and method \'onClick\'");
    target.windowModeOne = finder.castView(view, com.hikvision.hikconnect.R.id.window_mode_one, "field \'windowModeOne\'");
    // DebouncingOnClickListener passes a click through, then disables every such listener through
    // a flag they share, and posts a re-enable to the view's message queue. Any tap on any
    // debounced button before that post runs is dropped, so a quick double tap triggers onClick
    // once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // doClick is the hook the debouncer calls only for clicks it lets through.
        @Override public void doClick(
          View v
        ) {
          // v is the clicked view, here window_mode_one. The same onClick serves every listener in
          // this method, so its behaviour is chosen from v.
          target.onClick(v);
        }
      });
    // The window mode buttons for one, four, nine, twelve and sixteen use identical wiring and
    // differ only in id, so onClick must compare ids to know which mode was picked.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.window_mode_four, "field \'windowModeFour\' and method \'onClick\'");
    target.windowModeFour = finder.castView(view, com.hikvision.hikconnect.R.id.window_mode_four, "field \'windowModeFour\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.window_mode_nine, "field \'windowModeNine\' and method \'onClick\'");
    target.windowModeNine = finder.castView(view, com.hikvision.hikconnect.R.id.window_mode_nine, "field \'windowModeNine\'");
    // Each clickable entry gets its own listener instance. Because the debounce flag is shared, a
    // tap on this button still blocks a tap on windowModeOne until the re-enable runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.window_mode_twelve, "field \'windowModeTwelve\' and method \'onClick\'");
    target.windowModeTwelve = finder.castView(view, com.hikvision.hikconnect.R.id.window_mode_twelve, "field \'windowModeTwelve\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.window_mode_sixteen, "field \'windowModeSixteen\' and method \'onClick\'");
    target.windowModeSixteen = finder.castView(view, com.hikvision.hikconnect.R.id.window_mode_sixteen, "field \'windowModeSixteen\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // realPlayBtn/playBtn, realSoundBtn/soundBtn and realAmplifyBtn/amplifyBtn are pairs of
    // distinct ids, each with its own field and listener, so each id reaches onClick separately.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_btn, "field \'realPlayBtn\' and method \'onClick\'");
    target.realPlayBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_btn, "field \'realPlayBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // realMultiFrameBtn is clickable here, whereas mMultiFrameBtn (multi_btn) further down gets no
    // listener.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realmulti_btn, "field \'realMultiFrameBtn\' and method \'onClick\'");
    target.realMultiFrameBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realmulti_btn, "field \'realMultiFrameBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.play_btn, "field \'playBtn\' and method \'onClick\'");
    target.playBtn = finder.castView(view, com.hikvision.hikconnect.R.id.play_btn, "field \'playBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realsound_btn, "field \'realSoundBtn\' and method \'onClick\'");
    target.realSoundBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realsound_btn, "field \'realSoundBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.sound_btn, "field \'soundBtn\' and method \'onClick\'");
    target.soundBtn = finder.castView(view, com.hikvision.hikconnect.R.id.sound_btn, "field \'soundBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.mirror_btn, "field \'mirrorBtn\' and method \'onClick\'");
    target.mirrorBtn = finder.castView(view, com.hikvision.hikconnect.R.id.mirror_btn, "field \'mirrorBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realenlarge_btn, "field \'realAmplifyBtn\' and method \'onClick\'");
    target.realAmplifyBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realenlarge_btn, "field \'realAmplifyBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.enlarge_btn, "field \'amplifyBtn\' and method \'onClick\'");
    target.amplifyBtn = finder.castView(view, com.hikvision.hikconnect.R.id.enlarge_btn, "field \'amplifyBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // multi_btn is only cast and stored. No listener is set on it in this method, so its clicks do
    // not reach target.onClick through this binder.
    target.mMultiFrameBtn = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.multi_btn, "field \'mMultiFrameBtn\'"), com.hikvision.hikconnect.R.id.multi_btn, "field \'mMultiFrameBtn\'");
    // From here the realplay_* controls for unlock, PTZ, speech, talk, capture, video and quality
    // all forward to onClick.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_unlock_btn, "field \'mRealPlayUnlockBtn\' and method \'onClick\'");
    target.mRealPlayUnlockBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_unlock_btn, "field \'mRealPlayUnlockBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_ptz_btn, "field \'mRealPlayPtzBtn\' and method \'onClick\'");
    target.mRealPlayPtzBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_ptz_btn, "field \'mRealPlayPtzBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_speech_btn, "field \'mRealPlaySpeechBtn\' and method \'onClick\'");
    target.mRealPlaySpeechBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_speech_btn, "field \'mRealPlaySpeechBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_talk_btn, "field \'mRealPlayTalkBtn\' and method \'onClick\'");
    target.mRealPlayTalkBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_talk_btn, "field \'mRealPlayTalkBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The id realplay_previously_btn is bound to mRealPlayCaptureBtn. Search by this id, not by
    // the field name, when tracing which layout element a click comes from.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_previously_btn, "field \'mRealPlayCaptureBtn\' and method \'onClick\'");
    target.mRealPlayCaptureBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_previously_btn, "field \'mRealPlayCaptureBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // videoBtn (realplay_video_btn) and videoStartBtn (realplay_video_start_btn) are separate
    // views, so onClick receives a different id for each.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_video_btn, "field \'videoBtn\' and method \'onClick\'");
    target.videoBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_video_btn, "field \'videoBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_video_start_btn, "field \'videoStartBtn\' and method \'onClick\'");
    target.videoStartBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_video_start_btn, "field \'videoStartBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_quality_btn, "field \'mRealPlayQualityBtn\' and method \'onClick\'");
    target.mRealPlayQualityBtn = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_quality_btn, "field \'mRealPlayQualityBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // mFishEyeBtn is clickable, while the fish-eye layout and install progress bar bound after it
    // are stored without listeners.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.fisheye_btn, "field \'mFishEyeBtn\' and method \'onClick\'");
    target.mFishEyeBtn = finder.castView(view, com.hikvision.hikconnect.R.id.fisheye_btn, "field \'mFishEyeBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // mFishEyeLayout and mRealPlayRecordContainer are stored straight from findRequiredView,
    // without a castView step.
    target.mFishEyeLayout = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.fisheye_layout, "field \'mFishEyeLayout\'");
    // mFishInstallProgressBar goes through castView, so its field type must match the widget
    // declared at fish_install_progressbar.
    target.mFishInstallProgressBar = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.fish_install_progressbar, "field \'mFishInstallProgressBar\'"), com.hikvision.hikconnect.R.id.fish_install_progressbar, "field \'mFishInstallProgressBar\'");
    target.mRealPlayRecordContainer = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_video_container, "field \'mRealPlayRecordContainer\'");
    // mAlarmOutBtn is the only clickable entry stored without castView: the found view goes
    // straight into the field before the listener is attached.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_alarm_btn, "field \'mAlarmOutBtn\' and method \'onClick\'");
    target.mAlarmOutBtn = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // These container views, through mPtzOpenLocalLayout, are bound without listeners; only their
    // fields are set.
    target.multiPopupView = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.multi_popup, "field \'multiPopupView\'");
    target.mRealPlayTalkBackLayout = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_talk_layout, "field \'mRealPlayTalkBackLayout\'");
    target.mRealPlayOperationBar = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_operate_bar, "field \'mRealPlayOperationBar\'"), com.hikvision.hikconnect.R.id.realplay_operate_bar, "field \'mRealPlayOperationBar\'");
    target.mRealPlayExpandLy = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.multirealplay_expand_ly, "field \'mRealPlayExpandLy\'");
    target.mHorizontalOperatorLayout = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_operator_layout, "field \'mHorizontalOperatorLayout\'");
    target.mPtzOpenLocalLayout = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.ptz_open_local_layout, "field \'mPtzOpenLocalLayout\'");
    // The horizontal_* buttons for PTZ, collection, cruise, focal length, focalize, aperture and
    // speed each get their own listener.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_ptz_btn, "field \'mHorizontalPtzBtn\' and method \'onClick\'");
    target.mHorizontalPtzBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_ptz_btn, "field \'mHorizontalPtzBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // mHorizontalPtzLine sits between the horizontal buttons in bind order but is only stored,
    // with no listener and no castView.
    target.mHorizontalPtzLine = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_ptz_line, "field \'mHorizontalPtzLine\'");
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_collection_btn, "field \'mHorizontalCollectionBtn\' and method \'onClick\'");
    target.mHorizontalCollectionBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_collection_btn, "field \'mHorizontalCollectionBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_cruise_btn, "field \'mHorizontalCruiseBtn\' and method \'onClick\'");
    target.mHorizontalCruiseBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_cruise_btn, "field \'mHorizontalCruiseBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_focallength_btn, "field \'mHorizontalFocallengthBtn\' and method \'onClick\'");
    target.mHorizontalFocallengthBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_focallength_btn, "field \'mHorizontalFocallengthBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_focalize_btn, "field \'mHorizontalFocalizeBtn\' and method \'onClick\'");
    target.mHorizontalFocalizeBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_focalize_btn, "field \'mHorizontalFocalizeBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_aperture_btn, "field \'mHorizontalApertureBtn\' and method \'onClick\'");
    target.mHorizontalApertureBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_aperture_btn, "field \'mHorizontalApertureBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.horizontal_speed_btn, "field \'mHorizontalSpeedBtn\' and method \'onClick\'");
    target.mHorizontalSpeedBtn = finder.castView(view, com.hikvision.hikconnect.R.id.horizontal_speed_btn, "field \'mHorizontalSpeedBtn\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // mMainLayout and liveViewLayout are cast to their field types and receive no listener.
    target.mMainLayout = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.main_layout, "field \'mMainLayout\'"), com.hikvision.hikconnect.R.id.main_layout, "field \'mMainLayout\'");
    target.liveViewLayout = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.liveview_frame_layout, "field \'liveViewLayout\'"), com.hikvision.hikconnect.R.id.liveview_frame_layout, "field \'liveViewLayout\'");
    // captureView is clickable, while captureLayout and captureWaterMark, bound next, are only
    // stored.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_capture_iv, "field \'captureView\' and method \'onClick\'");
    target.captureView = finder.castView(view, com.hikvision.hikconnect.R.id.realplay_capture_iv, "field \'captureView\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // captureLayout and captureWaterMark are cast to their field types, so changing either widget
    // class in the layout means changing the matching field type.
    target.captureLayout = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_capture_layout, "field \'captureLayout\'"), com.hikvision.hikconnect.R.id.realplay_capture_layout, "field \'captureLayout\'");
    target.captureWaterMark = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.realplay_capture_water_mark, "field \'captureWaterMark\'"), com.hikvision.hikconnect.R.id.realplay_capture_water_mark, "field \'captureWaterMark\'");
    // The settings, playback and back buttons close the clickable set; they reach the same onClick
    // as every other button here.
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.device_settings, "field \'settingButton\' and method \'onClick\'");
    target.settingButton = finder.castView(view, com.hikvision.hikconnect.R.id.device_settings, "field \'settingButton\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.device_play_back, "field \'playBackButton\' and method \'onClick\'");
    target.playBackButton = finder.castView(view, com.hikvision.hikconnect.R.id.device_play_back, "field \'playBackButton\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.hikvision.hikconnect.R.id.back_btn, "field \'backButton\' and method \'onClick\'");
    target.backButton = finder.castView(view, com.hikvision.hikconnect.R.id.back_btn, "field \'backButton\'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // mGuideTv is the final lookup, so once bind returns, every one of the fields above has been
    // filled.
    target.mGuideTv = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.guide_tv, "field \'mGuideTv\'"), com.hikvision.hikconnect.R.id.guide_tv, "field \'mGuideTv\'");
  }

  /**
   * Writes null into each field bind assigned, so the agent no longer references the layout's
   * views. It does not remove the click listeners, which stay on the views and still refer to
   * target.
   */
  public final void unbind(T target) {
    // The order matches bind, which makes it easy to check that a field added to bind is also
    // cleared here.
    target.titleBar = null;
    target.titleView = null;
    target.mLiveViewParentLayout = null;
    target.windowModeOne = null;
    target.windowModeFour = null;
    target.windowModeNine = null;
    target.windowModeTwelve = null;
    target.windowModeSixteen = null;
    target.realPlayBtn = null;
    target.realMultiFrameBtn = null;
    target.playBtn = null;
    target.realSoundBtn = null;
    target.soundBtn = null;
    target.mirrorBtn = null;
    target.realAmplifyBtn = null;
    target.amplifyBtn = null;
    target.mMultiFrameBtn = null;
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
    target.mAlarmOutBtn = null;
    // Container fields are cleared along with the buttons, so agent code still running after
    // unbind must check them for null.
    target.multiPopupView = null;
    target.mRealPlayTalkBackLayout = null;
    target.mRealPlayOperationBar = null;
    target.mRealPlayExpandLy = null;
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
    target.mMainLayout = null;
    // liveViewLayout and mMainLayout are cleared too; code that reads them after unbind gets null.
    target.liveViewLayout = null;
    target.captureView = null;
    target.captureLayout = null;
    target.captureWaterMark = null;
    target.settingButton = null;
    target.playBackButton = null;
    target.backButton = null;
    target.mGuideTv = null;
  }
}
