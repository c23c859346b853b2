/*
 * Copies each layout view that PlayBackOpAngent needs into the matching field of that object, and
 * clears the same fields again on unbind. bind looks up every ID in the source with
 * findRequiredView, which throws with the quoted field description when the view is absent, then
 * castView converts the result to the field's declared type. The source is the Activity that
 * PlayBackOpAngent's constructor passes to ButterKnife.bind, so that Activity's content view must
 * already hold every ID listed here. bind and unbind cover the same 45 fields, so a field added to
 * one needs the same entry in the other.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

/**
 * T is bounded by PlayBackOpAngent so the binder can write the target's fields directly; that
 * works only because those fields are package-private and both classes sit in the same package, so
 * making any bound field private stops this class from compiling.
 */
public class PlayBackOpAngent$$ViewBinder<T extends PlayBackOpAngent>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds the view for one ID and stores it, in field-declaration order; the
     * first missing or wrongly typed view throws out of the whole method, so fields assigned
     * before it keep their views and every field after it stays null.
     */
    @Override public final void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch holder reused for every lookup; only its latest value matters, right before the
        // matching field is assigned.
        View view;
        // The third argument only feeds the exception message, naming the field that had no view
        // with this ID.
        view = finder.findRequiredView(source, R.id.playback_frame_layout, "field 'mPlayBackFrameLayout'");
        target.mPlayBackFrameLayout = finder.castView(view, R.id.playback_frame_layout, "field 'mPlayBackFrameLayout'");
        // The title bar, the frame layout above and the control layout below are the three heights
        // that getContentHeight adds together.
        view = finder.findRequiredView(source, R.id.titla_bar, "field 'mTitlaBar'");
        target.mTitlaBar = finder.castView(view, R.id.titla_bar, "field 'mTitlaBar'");
        view = finder.findRequiredView(source, R.id.multi_play_control_layout, "field 'mPlayControlLayout'");
        target.mPlayControlLayout = finder.castView(view, R.id.multi_play_control_layout, "field 'mPlayControlLayout'");
        view = finder.findRequiredView(source, R.id.playback_operate_bar_layout, "field 'mPlaybackOperateBarLayout'");
        target.mPlaybackOperateBarLayout = finder.castView(view, R.id.playback_operate_bar_layout, "field 'mPlaybackOperateBarLayout'");
        view = finder.findRequiredView(source, R.id.history_time_rooler_layout, "field 'mHistoryTimeRoolerLayout'");
        target.mHistoryTimeRoolerLayout = finder.castView(view, R.id.history_time_rooler_layout, "field 'mHistoryTimeRoolerLayout'");
        // mMainLayout is the view that getMainLayout hands out to callers.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
        view = finder.findRequiredView(source, R.id.face_left_iv, "field 'mFaceLeftIv'");
        target.mFaceLeftIv = finder.castView(view, R.id.face_left_iv, "field 'mFaceLeftIv'");
        view = finder.findRequiredView(source, R.id.face_right_iv, "field 'mFaceRightIv'");
        target.mFaceRightIv = finder.castView(view, R.id.face_right_iv, "field 'mFaceRightIv'");
        view = finder.findRequiredView(source, R.id.tab_time_title, "field 'mTabTimeTitle'");
        target.mTabTimeTitle = finder.castView(view, R.id.tab_time_title, "field 'mTabTimeTitle'");
        // The view with ID time_bar_scroll_view goes into mLoadingHistoryView, the ScrollView that
        // PlayBackOpAngent shows while a record search runs; the ID, not the field name, decides
        // which view lands here.
        view = finder.findRequiredView(source, R.id.time_bar_scroll_view, "field 'mLoadingHistoryView'");
        target.mLoadingHistoryView = finder.castView(view, R.id.time_bar_scroll_view, "field 'mLoadingHistoryView'");
        // This portrait file bar and the landscape one bound further down both receive the same
        // search result in showRemoteFileSearch, and each supplies the width used to turn
        // positions into times for its orientation.
        view = finder.findRequiredView(source, R.id.remoteplayback_file_time_bar, "field 'mRemoteFileTimeBar'");
        target.mRemoteFileTimeBar = finder.castView(view, R.id.remoteplayback_file_time_bar, "field 'mRemoteFileTimeBar'");
        view = finder.findRequiredView(source, R.id.timebar_layout, "field 'mTimebarLayout'");
        target.mTimebarLayout = finder.castView(view, R.id.timebar_layout, "field 'mTimebarLayout'");
        view = finder.findRequiredView(source, R.id.remoteplayback_time_tv, "field 'mPlaybackTimeTv'");
        target.mPlaybackTimeTv = finder.castView(view, R.id.remoteplayback_time_tv, "field 'mPlaybackTimeTv'");
        // The portrait scroller around the file bar; getScrollCalendar converts its scrollX back
        // into a time.
        view = finder.findRequiredView(source, R.id.remoteplayback_timebar, "field 'mPlaybackTimebarScrollView'");
        target.mPlaybackTimebarScrollView = finder.castView(view, R.id.remoteplayback_timebar, "field 'mPlaybackTimebarScrollView'");
        view = finder.findRequiredView(source, R.id.history_time_loading_fail, "field 'mHistoryTimeLoadingFailLayout'");
        target.mHistoryTimeLoadingFailLayout = finder.castView(view, R.id.history_time_loading_fail, "field 'mHistoryTimeLoadingFailLayout'");
        view = finder.findRequiredView(source, R.id.fail_type_iv, "field 'mLoadingHistoryFailTypeIv'");
        target.mLoadingHistoryFailTypeIv = finder.castView(view, R.id.fail_type_iv, "field 'mLoadingHistoryFailTypeIv'");
        view = finder.findRequiredView(source, R.id.fail_type_tv, "field 'mLoadingHistoryFailTypeTv'");
        target.mLoadingHistoryFailTypeTv = finder.castView(view, R.id.fail_type_tv, "field 'mLoadingHistoryFailTypeTv'");
        view = finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn'");
        target.mPlayBtn = finder.castView(view, R.id.play_btn, "field 'mPlayBtn'");
        view = finder.findRequiredView(source, R.id.play_all_btn, "field 'mPlayAllBtn'");
        target.mPlayAllBtn = finder.castView(view, R.id.play_all_btn, "field 'mPlayAllBtn'");
        view = finder.findRequiredView(source, R.id.sound_btn, "field 'mSoundBtn'");
        target.mSoundBtn = finder.castView(view, R.id.sound_btn, "field 'mSoundBtn'");
        view = finder.findRequiredView(source, R.id.enlarge_btn, "field 'mEnlargeBtn'");
        target.mEnlargeBtn = finder.castView(view, R.id.enlarge_btn, "field 'mEnlargeBtn'");
        view = finder.findRequiredView(source, R.id.playback_previously_btn, "field 'mPlaybackPreviouslyBtn'");
        target.mPlaybackPreviouslyBtn = finder.castView(view, R.id.playback_previously_btn, "field 'mPlaybackPreviouslyBtn'");
        view = finder.findRequiredView(source, R.id.playback_video_btn, "field 'mPlaybackVideoBtn'");
        target.mPlaybackVideoBtn = finder.castView(view, R.id.playback_video_btn, "field 'mPlaybackVideoBtn'");
        view = finder.findRequiredView(source, R.id.playback_video_start_btn, "field 'mPlaybackVideoStartBtn'");
        target.mPlaybackVideoStartBtn = finder.castView(view, R.id.playback_video_start_btn, "field 'mPlaybackVideoStartBtn'");
        // No castView call here, because the field is declared as plain View and the found view
        // can be stored as it is.
        view = finder.findRequiredView(source, R.id.playback_speed_line, "field 'mPlayBackSpeedLine'");
        target.mPlayBackSpeedLine = view;
        view = finder.findRequiredView(source, R.id.history_speed_btn, "field 'mHistorySpeedBtn'");
        target.mHistorySpeedBtn = finder.castView(view, R.id.history_speed_btn, "field 'mHistorySpeedBtn'");
        // Like the speed divider, this divider is stored uncast because its field is a plain View;
        // applyStatus shows or hides it together with the quality button.
        view = finder.findRequiredView(source, R.id.playback_quality_line, "field 'mPlayBackQualityLine'");
        target.mPlayBackQualityLine = view;
        view = finder.findRequiredView(source, R.id.playback_quality_btn, "field 'mPlaybackQualityBtn'");
        target.mPlaybackQualityBtn = finder.castView(view, R.id.playback_quality_btn, "field 'mPlaybackQualityBtn'");
        view = finder.findRequiredView(source, R.id.playback_video_container, "field 'mPlaybackVideoContainer'");
        target.mPlaybackVideoContainer = finder.castView(view, R.id.playback_video_container, "field 'mPlaybackVideoContainer'");
        // From here down the horizontal fields mirror the portrait controls above;
        // PlayBackOpAngent sets both sets together, so either orientation shows the same state.
        view = finder.findRequiredView(source, R.id.horizontal_play_btn, "field 'mHorizontalPlayBtn'");
        target.mHorizontalPlayBtn = finder.castView(view, R.id.horizontal_play_btn, "field 'mHorizontalPlayBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_allplay_btn, "field 'mHorizontalAllplayBtn'");
        target.mHorizontalAllplayBtn = finder.castView(view, R.id.horizontal_allplay_btn, "field 'mHorizontalAllplayBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_enlarge_btn, "field 'mHorizontalEnlargeBtn'");
        target.mHorizontalEnlargeBtn = finder.castView(view, R.id.horizontal_enlarge_btn, "field 'mHorizontalEnlargeBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_sound_btn, "field 'mHorizontalSoundBtn'");
        target.mHorizontalSoundBtn = finder.castView(view, R.id.horizontal_sound_btn, "field 'mHorizontalSoundBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_capture_btn, "field 'mHorizontalCaptureBtn'");
        target.mHorizontalCaptureBtn = finder.castView(view, R.id.horizontal_capture_btn, "field 'mHorizontalCaptureBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_video_btn, "field 'mHorizontalVideoBtn'");
        target.mHorizontalVideoBtn = finder.castView(view, R.id.horizontal_video_btn, "field 'mHorizontalVideoBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_video_container, "field 'mHorizontalVideoContainer'");
        target.mHorizontalVideoContainer = finder.castView(view, R.id.horizontal_video_container, "field 'mHorizontalVideoContainer'");
        view = finder.findRequiredView(source, R.id.horizontal_start_video_btn, "field 'mHorizontalStartVideoBtn'");
        target.mHorizontalStartVideoBtn = finder.castView(view, R.id.horizontal_start_video_btn, "field 'mHorizontalStartVideoBtn'");
        view = finder.findRequiredView(source, R.id.horizontal_remoteplayback_file_time_bar, "field 'mHorizontalRemoteFileTimeBar'");
        target.mHorizontalRemoteFileTimeBar = finder.castView(view, R.id.horizontal_remoteplayback_file_time_bar, "field 'mHorizontalRemoteFileTimeBar'");
        // This field receives the landscape TimeBarHorizontalScrollView, whose scrollX
        // getScrollCalendar reads when the screen is not in portrait.
        view = finder.findRequiredView(source, R.id.horizontal_remoteplayback_timebar, "field 'mHorizontalRemoteTimebarLayout'");
        target.mHorizontalRemoteTimebarLayout = finder.castView(view, R.id.horizontal_remoteplayback_timebar, "field 'mHorizontalRemoteTimebarLayout'");
        view = finder.findRequiredView(source, R.id.horizontal_remoteplayback_time_pointer, "field 'mHorizontalRemoteplaybackTimePointer'");
        target.mHorizontalRemoteplaybackTimePointer = finder.castView(view, R.id.horizontal_remoteplayback_time_pointer, "field 'mHorizontalRemoteplaybackTimePointer'");
        view = finder.findRequiredView(source, R.id.horizontal_timebar_layout, "field 'mHorizontalTimebarLayout'");
        target.mHorizontalTimebarLayout = finder.castView(view, R.id.horizontal_timebar_layout, "field 'mHorizontalTimebarLayout'");
        view = finder.findRequiredView(source, R.id.horizontal_history_time_rooler_layout, "field 'mHorizontalHistoryTimeRoolerLayout'");
        target.mHorizontalHistoryTimeRoolerLayout = finder.castView(view, R.id.horizontal_history_time_rooler_layout, "field 'mHorizontalHistoryTimeRoolerLayout'");
        // The three capture views are made visible by onVideoStop and showCaptureImage and hidden
        // through their container by hideCapture.
        view = finder.findRequiredView(source, R.id.playback_capture_iv, "field 'mPlaybackCaptureIv'");
        target.mPlaybackCaptureIv = finder.castView(view, R.id.playback_capture_iv, "field 'mPlaybackCaptureIv'");
        view = finder.findRequiredView(source, R.id.playback_capture_watermark_iv, "field 'mPlaybackCaptureWatermarkIv'");
        target.mPlaybackCaptureWatermarkIv = finder.castView(view, R.id.playback_capture_watermark_iv, "field 'mPlaybackCaptureWatermarkIv'");
        view = finder.findRequiredView(source, R.id.playback_capture_layout, "field 'mPlaybackCaptureLayout'");
        target.mPlaybackCaptureLayout = finder.castView(view, R.id.playback_capture_layout, "field 'mPlaybackCaptureLayout'");
    }

    /**
     * Sets each field that bind filled back to null so the target stops holding the views; the
     * views themselves are left untouched. Most methods of the target dereference these fields
     * without checks, so calling them after unbind throws; only isScreenActive and getWindowMode
     * handle a null mPlayBackFrameLayout.
     */
    @Override public final void unbind(T target) {
        target.mPlayBackFrameLayout = null;
        target.mTitlaBar = null;
        target.mPlayControlLayout = null;
        target.mPlaybackOperateBarLayout = null;
        target.mHistoryTimeRoolerLayout = null;
        target.mMainLayout = null;
        target.mFaceLeftIv = null;
        target.mFaceRightIv = null;
        target.mTabTimeTitle = null;
        target.mLoadingHistoryView = null;
        target.mRemoteFileTimeBar = null;
        target.mTimebarLayout = null;
        target.mPlaybackTimeTv = null;
        target.mPlaybackTimebarScrollView = null;
        target.mHistoryTimeLoadingFailLayout = null;
        target.mLoadingHistoryFailTypeIv = null;
        target.mLoadingHistoryFailTypeTv = null;
        target.mPlayBtn = null;
        target.mPlayAllBtn = null;
        target.mSoundBtn = null;
        target.mEnlargeBtn = null;
        target.mPlaybackPreviouslyBtn = null;
        target.mPlaybackVideoBtn = null;
        target.mPlaybackVideoStartBtn = null;
        // The two divider fields are cleared like the rest even though bind stored them without a
        // cast.
        target.mPlayBackSpeedLine = null;
        target.mHistorySpeedBtn = null;
        target.mPlayBackQualityLine = null;
        target.mPlaybackQualityBtn = null;
        target.mPlaybackVideoContainer = null;
        target.mHorizontalPlayBtn = null;
        target.mHorizontalAllplayBtn = null;
        target.mHorizontalEnlargeBtn = null;
        target.mHorizontalSoundBtn = null;
        target.mHorizontalCaptureBtn = null;
        target.mHorizontalVideoBtn = null;
        target.mHorizontalVideoContainer = null;
        target.mHorizontalStartVideoBtn = null;
        target.mHorizontalRemoteFileTimeBar = null;
        target.mHorizontalRemoteTimebarLayout = null;
        target.mHorizontalRemoteplaybackTimePointer = null;
        target.mHorizontalTimebarLayout = null;
        target.mHorizontalHistoryTimeRoolerLayout = null;
        target.mPlaybackCaptureIv = null;
        target.mPlaybackCaptureWatermarkIv = null;
        target.mPlaybackCaptureLayout = null;
    }
}
