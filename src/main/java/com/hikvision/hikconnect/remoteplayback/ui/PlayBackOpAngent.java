/*
 * Drives the playback screen's controls from playback state, keeping two parallel sets of views: a
 * portrait set and a horizontal (landscape) set that most methods update together so a rotation
 * shows matching state. The constructor fills every view field from the Activity's content view
 * through ButterKnife, so it must run after that content view is set. The main path is
 * applyStatus, which either clears everything or calls updateFromControl; that method picks a
 * time-bar panel from the control's search state, then a button set from its playback status. The
 * time-bar methods convert between times and scroll offsets through RemoteFileSearch, always using
 * the bar that matches the current orientation.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.util.RotateViewUtil;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemoteFileTimePointer;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.LocalInfoManager;

/**
 * Besides the bound views, the only state is the Activity context, the rotation helper and a
 * recording flag; callers hold the playback control and pass it into the methods that need it.
 */
public class PlayBackOpAngent extends aPlayBackOpAngent {
    /**
     * Cast to Activity in the constructor and in applyOrientation, so a Context that is not an
     * Activity throws ClassCastException there; the other methods use it only to read the current
     * orientation.
     */
    private Context context;
    /**
     * Animates the swap between the record and stop-record buttons in onVideoStart and
     * onVideoStop.
     */
    private RotateViewUtil rotateViewUtil = null;


    public PlayBackOpAngent(Context context) {
        this.context = context;
        ButterKnife.bind(this, (Activity) this.context);
        this.rotateViewUtil = new RotateViewUtil();
    }

    /**
     * Holds the playback screens; isScreenActive and the window-mode methods read and write
     * through it.
     */
    @Bind(R.id.playback_frame_layout)
    PlayBackFrameLayout mPlayBackFrameLayout;

    @Bind(R.id.titla_bar)
    TitleBar mTitlaBar;

    @Bind(R.id.multi_play_control_layout)
    LinearLayout mPlayControlLayout;

    @Bind(R.id.playback_operate_bar_layout)
    LinearLayout mPlaybackOperateBarLayout;

    @Bind(R.id.history_time_rooler_layout)
    LinearLayout mHistoryTimeRoolerLayout;

    @Bind(R.id.main_layout)
    RelativeLayout mMainLayout;

    @Bind(R.id.face_left_iv)
    TextView mFaceLeftIv;

    @Bind(R.id.face_right_iv)
    TextView mFaceRightIv;

    @Bind(R.id.tab_time_title)
    TextView mTabTimeTitle;

    /**
     * Shown only while a record search is running; showHistoryLoading makes it visible, and every
     * other panel method hides it.
     */
    @Bind(R.id.time_bar_scroll_view)
    ScrollView mLoadingHistoryView;

    @Bind(R.id.remoteplayback_file_time_bar)
    RemoteFileTimeBar mRemoteFileTimeBar;

    @Bind(R.id.timebar_layout)
    RelativeLayout mTimebarLayout;

    @Bind(R.id.remoteplayback_time_tv)
    TextView mPlaybackTimeTv;

    /**
     * Portrait scroller whose offset is turned into a time; resetTimeBar disables it and
     * showRemoteFileSearch enables it again.
     */
    @Bind(R.id.remoteplayback_timebar)
    TimeBarHorizontalScrollView mPlaybackTimebarScrollView;

    @Bind(R.id.history_time_loading_fail)
    LinearLayout mHistoryTimeLoadingFailLayout;

    @Bind(R.id.fail_type_iv)
    ImageView mLoadingHistoryFailTypeIv;

    @Bind(R.id.fail_type_tv)
    TextView mLoadingHistoryFailTypeTv;

    @Bind(R.id.play_btn)
    TextView mPlayBtn;

    @Bind(R.id.play_all_btn)
    TextView mPlayAllBtn;

    @Bind(R.id.sound_btn)
    TextView mSoundBtn;

    @Bind(R.id.enlarge_btn)
    TextView mEnlargeBtn;


    @Bind(R.id.playback_previously_btn)
    Button mPlaybackPreviouslyBtn;

    @Bind(R.id.playback_video_btn)
    Button mPlaybackVideoBtn;

    @Bind(R.id.playback_video_start_btn)
    Button mPlaybackVideoStartBtn;

    /**
     * These dividers are always shown or hidden together with the speed and quality buttons, in
     * applyStatus and resetControls.
     */
    @Bind(R.id.playback_speed_line)
    View mPlayBackSpeedLine;

    @Bind(R.id.history_speed_btn)
    Button mHistorySpeedBtn;

    @Bind(R.id.playback_quality_line)
    View mPlayBackQualityLine;

    @Bind(R.id.playback_quality_btn)
    Button mPlaybackQualityBtn;

    @Bind(R.id.playback_video_container)
    ViewGroup mPlaybackVideoContainer;

    @Bind(R.id.horizontal_play_btn)
    TextView mHorizontalPlayBtn;

    @Bind(R.id.horizontal_allplay_btn)
    TextView mHorizontalAllplayBtn;

    @Bind(R.id.horizontal_enlarge_btn)
    TextView mHorizontalEnlargeBtn;

    @Bind(R.id.horizontal_sound_btn)
    TextView mHorizontalSoundBtn;

    @Bind(R.id.horizontal_capture_btn)
    TextView mHorizontalCaptureBtn;

    @Bind(R.id.horizontal_video_btn)
    TextView mHorizontalVideoBtn;

    @Bind(R.id.horizontal_video_container)
    RelativeLayout mHorizontalVideoContainer;

    @Bind(R.id.horizontal_start_video_btn)
    TextView mHorizontalStartVideoBtn;

    @Bind(R.id.horizontal_remoteplayback_file_time_bar)
    RemoteFileTimeBar mHorizontalRemoteFileTimeBar;

    @Bind(R.id.horizontal_remoteplayback_timebar)
    TimeBarHorizontalScrollView mHorizontalRemoteTimebarLayout;

    @Bind(R.id.horizontal_remoteplayback_time_pointer)
    RemoteFileTimePointer mHorizontalRemoteplaybackTimePointer;

    @Bind(R.id.horizontal_timebar_layout)
    RelativeLayout mHorizontalTimebarLayout;

    @Bind(R.id.horizontal_history_time_rooler_layout)
    LinearLayout mHorizontalHistoryTimeRoolerLayout;

    @Bind(R.id.playback_capture_iv)
    ImageView mPlaybackCaptureIv;

    @Bind(R.id.playback_capture_watermark_iv)
    ImageView mPlaybackCaptureWatermarkIv;

    @Bind(R.id.playback_capture_layout)
    RelativeLayout mPlaybackCaptureLayout;

    /**
     * True from onVideoStart until onVideoStop.
     */
    private boolean videoStarted = false;

    @Override
    public final void resetView() {
        resetControls();
    }

    /**
     * Returns both time bars to their empty starting point: the bar panel is shown instead of the
     * fail or loading panel, the position label reads 00:00:00, both file bars are reset and
     * scrolled to offset 0, and scrolling is switched off until showRemoteFileSearch turns it back
     * on.
     */
    private void resetTimeBar() {
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
        mPlaybackTimeTv.setText("00:00:00");
        mRemoteFileTimeBar.reset();
        mPlaybackTimebarScrollView.smoothScrollTo(0, 0);
        mPlaybackTimebarScrollView.setEnable(false);
        mHorizontalRemoteTimebarLayout.setEnable(false);
        mHorizontalRemoteTimebarLayout.smoothScrollTo(0, 0);
        mHorizontalRemoteFileTimeBar.reset();
    }

    /**
     * 停止回放应用状态变化
     */
    @Override
    public final void showStopState() {
        // Play keeps the play icon but is disabled in portrait, while the landscape play button
        // below ends up enabled; mPlayAllBtn and mSoundBtn keep whatever state they had before.
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mPlayBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        // Forces the bar panel visible and hides the loading and fail panels, so calling this
        // after showNoHistoryRecord or showHistoryFail replaces their message with the bar.
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);

        mHorizontalAllplayBtn.setEnabled(true);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalPlayBtn.setEnabled(true);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);
    }

    // 除全部播放外禁用所有播放按钮
    @Override
    public final void disablePlayControls() {
        // Makes the same changes as showStopState except that the landscape play button ends
        // disabled, so play-all is the only play control left usable in landscape.
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mPlayBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHorizontalAllplayBtn.setEnabled(true);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);

        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 暂停播放应用状态变化
     */
    @Override
    public final void showPauseState() {
        // Order matters: showStopState disables mPlayBtn and the next line re-enables it, so
        // swapping them would leave play disabled; play keeps the play icon, and the panel
        // visibility set by showStopState applies in pause too.
        showStopState();
        mPlayBtn.setEnabled(true);
        mHorizontalAllplayBtn.setEnabled(true);
    }

    /**
     * 正在播放应用状态变化
     */
    @Override
    public final void showPlayingState() {
        // Enables every control in both sets and switches both play buttons to the pause icon;
        // panel visibility and whether speed and quality are shown are left alone, so applyStatus
        // still decides that.
        mPlayBtn.setEnabled(true);
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_pause_selector);
        mPlayAllBtn.setEnabled(true);
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(true);
        mPlaybackPreviouslyBtn.setEnabled(true);
        mPlaybackVideoBtn.setEnabled(true);
        mPlaybackVideoStartBtn.setEnabled(true);
        mPlaybackQualityBtn.setEnabled(true);
        mHistorySpeedBtn.setEnabled(true);

        mHorizontalAllplayBtn.setEnabled(true);
        mHorizontalPlayBtn.setEnabled(true);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_pause_selector);
        mHorizontalSoundBtn.setEnabled(true);
        mHorizontalCaptureBtn.setEnabled(true);
        mHorizontalVideoBtn.setEnabled(true);
        mHorizontalStartVideoBtn.setEnabled(true);
        mHorizontalEnlargeBtn.setEnabled(true);
    }

    @Override
    public final void showReadyState() {
        // Portrait sound is enabled while landscape sound is disabled; portrait play-all, speed
        // and quality are not changed here and keep their earlier state.
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mPlayBtn.setEnabled(false);
        mSoundBtn.setEnabled(true);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);

        mHorizontalAllplayBtn.setEnabled(true);
        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);
    }

    @Override
    public final boolean isScreenActive(int screenIndex) {
        // Returns false when the frame layout is null, as after the binder's unbind; otherwise the
        // screen index must match exactly.
        return mPlayBackFrameLayout != null && mPlayBackFrameLayout.getScreenIndex() == screenIndex;
    }

    @Override
    public final void scrollToTime(RemoteFileSearch remoteFileSearch, long time) {
        // Orientation picks the bar: the time becomes a pixel offset for that bar's current width,
        // is truncated to int, and the matching scroller smooth-scrolls there; the formatted time
        // always goes to the portrait label mPlaybackTimeTv in either orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float fl = remoteFileSearch.getPositionByTime(time, context.getResources().getConfiguration().orientation, (int) mRemoteFileTimeBar.getViewWidth());
            mPlaybackTimebarScrollView.smoothScrollTo((int) fl, 0);
        } else {
            float fl = remoteFileSearch.getPositionByTime(time, context.getResources().getConfiguration().orientation, (int) mHorizontalRemoteFileTimeBar.getViewWidth());
            mHorizontalRemoteTimebarLayout.smoothScrollTo((int) fl, 0);
        }
        // HH gives a 24-hour clock in the device's default time zone, and formatting a long treats
        // it as epoch milliseconds, so the label shows local wall-clock time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        mPlaybackTimeTv.setText(sdf.format(time));

    }

    // 滚动时间轴的时候重新计算时间
    @Override
    public final Calendar getScrollCalendar(aPlayBackControl control) {
        Calendar calendar = null;
        // Callers must handle null: a missing control, a missing search result or a negative
        // startTime each return null before any position lookup.
        if (control == null) {
            return null;
        }
        if (control.fileSearch == null) {
            return null;
        }
        if (control.startTime < 0) {
            return null;
        }
        // 重新计算滚动时间轴的新位置的时间值
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait scroll offset is measured against the portrait bar's width and the
            // landscape branch uses the landscape pair, so an offset from one bar is never
            // measured against the other bar's width.
            calendar = control.fileSearch.getCalendarByPosition(mPlaybackTimebarScrollView.getScrollX(), context.getResources().getConfiguration().orientation, (int) mRemoteFileTimeBar.getViewWidth());
        } else {
            calendar = control.fileSearch.getCalendarByPosition(mHorizontalRemoteTimebarLayout.getScrollX(), context.getResources().getConfiguration().orientation, (int) mHorizontalRemoteFileTimeBar.getViewWidth());
        }
        return calendar;
    }

    @Override
    public final int getContentHeight() {
        // View heights are 0 until the first layout pass, so this sum is 0 if called before the
        // views are laid out.
        return mTitlaBar.getHeight() + mPlayBackFrameLayout.getHeight() + mPlayControlLayout.getHeight();
    }

    @Override
    public final void setTitle(String title) {
        mTabTimeTitle.setText(title);
    }

    /**
     * 初始化应用状态
     */
    @Override
    public final void applyStatus(int defaultPlayBackId, aPlayBackControl control) {
        // An id of -1 clears everything, 0 hides speed and quality with their dividers, and 1
        // shows them and copies the speed label when the control has a speed; any other id changes
        // nothing. control is dereferenced only for 0 and 1, so it may be null only with -1.
        if (defaultPlayBackId == -1) {

            resetControls();

        } else if (defaultPlayBackId == 0) {
            // hide 回放速度 码流选择
            mHistorySpeedBtn.setVisibility(View.GONE);
            mPlaybackQualityBtn.setVisibility(View.GONE);
            mPlayBackSpeedLine.setVisibility(View.GONE);
            mPlayBackQualityLine.setVisibility(View.GONE);

            //根据状态设置view
            updateFromControl(control);
        } else if (defaultPlayBackId == 1) {
            // show 回放速度码流选择
            mHistorySpeedBtn.setVisibility(View.VISIBLE);
            mPlaybackQualityBtn.setVisibility(View.VISIBLE);
            mPlayBackSpeedLine.setVisibility(View.VISIBLE);
            mPlayBackQualityLine.setVisibility(View.VISIBLE);


            //设置回放速度
            if (control.getPlaybackSpeed() != null)
                setSpeedText(control.getPlaybackSpeed().value);

            //根据状态设置view
            updateFromControl(control);
        }
    }

    private void resetControls() {
        // Clears the title, disables the controls in both sets, shows the record button and hides
        // stop-record, hides speed and quality, and ends with resetTimeBar; mHorizontalAllplayBtn
        // is the one control this method leaves untouched.
        mTitlaBar.setTitle("");
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mPlayAllBtn.setEnabled(false);
        mSoundBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        //回放速度
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        mPlaybackVideoStartBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setVisibility(View.GONE);

        mHistorySpeedBtn.setVisibility(View.GONE);
        mPlaybackQualityBtn.setVisibility(View.GONE);
        mPlayBackSpeedLine.setVisibility(View.GONE);
        mPlayBackQualityLine.setVisibility(View.GONE);


        // The date title and the two face views are always enabled or disabled together in this
        // class; here all three are switched off.
        mTabTimeTitle.setEnabled(false);
        mFaceRightIv.setEnabled(false);
        mFaceLeftIv.setEnabled(false);

        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalVideoBtn.setVisibility(View.VISIBLE);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setVisibility(View.GONE);

        // Runs last so the time-bar panels finish in their empty state whatever the buttons above
        // did.
        resetTimeBar();

    }

    private void updateFromControl(aPlayBackControl control) {
        // Play-all and the date controls are enabled before the switch so individual search states
        // can override them; PLAYBACK_SEARCH_INIT turns the date controls back off, which works
        // only because it runs after these lines.
        mTitlaBar.setTitle(control.getDisplayName());
        mPlayAllBtn.setEnabled(true);
        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        // Sets both sound buttons' icons from the global sound setting; their enabled state is
        // left to the status branch below.
        updateSoundIcon();
        //状态控制
        switch (control.searchState) {
            case PLAYBACK_SEARCH_INIT:
                mTabTimeTitle.setEnabled(false);
                mFaceRightIv.setEnabled(false);
                mFaceLeftIv.setEnabled(false);
                // Every listed case formats control.getCalendar(), so the control must carry a
                // calendar in any of these states.
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                resetTimeBar();
                break;
            case PLAYBACK_SEARCHING:
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                showHistoryLoading();
                break;
            case PLAYBACK_SEARCH_FAIL:
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                resetTimeBar();
                // A failed search resets the bar and then leaves only play-all and portrait sound
                // usable over the empty bar; a missing card instead shows the fail panel through
                // showHistoryFail.
                showAllPlayState();
                break;
            case PLAYBACK_SEARCH_NONE:
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                showNoHistoryRecord();
                break;
            case PLAYBACK_SEARCH_SUCCESS:
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // A startTime of 0 is shown as a fixed 00:00:00 because formatting 0 gives the
                // epoch in local time, for example 08:00:00 at UTC+8 instead of midnight.
                mPlaybackTimeTv.setText((control.startTime == 0) ? "00:00:00" : sdf.format(control.startTime));
                showRemoteFileSearch(control.fileSearch);
                break;
            case PLAYBACK_NO_CARD:
                setTitle(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                showHistoryFail();
                break;
            default:
                break;
        }

        // Playback status is applied after the search state, so its button settings win over any
        // set in the switch; PAUSE goes through showStopState, which also makes the bar panel
        // visible and hides any loading or fail panel the switch showed, and a status not listed
        // here leaves the switch's result alone.
        if (control.getPlayBackStatus()== PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            showPlayingState();
        } else if (control.getPlayBackStatus()==PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            showPauseState();
        } else if (control.getPlayBackStatus()==PlayBackEnum.PLAYBACK_READY_STATUS) {
            showReadyState();
        } else if (control.getPlayBackStatus()==PlayBackEnum.PLAYBACK_STOP_STATUS) {
            // Repeats showStopState's button changes but not its panel changes, so the panel
            // chosen by the search state above stays on screen.
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mPlayBtn.setEnabled(false);
            mEnlargeBtn.setEnabled(false);
            mPlaybackPreviouslyBtn.setEnabled(false);
            mPlaybackVideoBtn.setEnabled(false);
            mPlaybackVideoStartBtn.setEnabled(false);
            mHistorySpeedBtn.setEnabled(false);
            mPlaybackQualityBtn.setEnabled(false);

            mHorizontalAllplayBtn.setEnabled(true);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setEnabled(true);
            mHorizontalSoundBtn.setEnabled(false);
            mHorizontalCaptureBtn.setEnabled(false);
            mHorizontalVideoBtn.setEnabled(false);
            mHorizontalStartVideoBtn.setEnabled(false);
            mHorizontalEnlargeBtn.setEnabled(false);
        }
        // 视频截频状态
        if (control.isRecording()) {
            mPlaybackVideoBtn.setVisibility(View.GONE);
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
            mHorizontalVideoBtn.setVisibility(View.GONE);
            mHorizontalStartVideoBtn.setVisibility(View.VISIBLE);
        } else {
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
            mHorizontalVideoBtn.setVisibility(View.VISIBLE);
            mHorizontalStartVideoBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setWindowMode(int windowMode) {
        // Unlike getWindowMode there is no null check, so this throws if the frame layout is null.
        mPlayBackFrameLayout.setWindowMode(windowMode);
    }

    @Override
    public final int getWindowMode() {
        // Returns 0 when the frame layout is null, otherwise the layout's own mode.
        return mPlayBackFrameLayout == null ? 0 : mPlayBackFrameLayout.getWindowMode();
    }

    @Override
    public final void showAllPlayState() {
        // Leaves play-all in both sets and portrait sound enabled, with landscape sound disabled;
        // the date controls are on and the empty bar panel is shown.
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mPlayAllBtn.setEnabled(true);
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHorizontalAllplayBtn.setEnabled(true);
        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);


        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showNoHistoryRecord() {
        // The date controls stay enabled while the fail panel replaces the bar with the no-record
        // image and text; unlike showHistoryFail, portrait sound stays on, and mPlaybackVideoBtn
        // and play-all are not changed.
        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);

        mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.GONE);
        mLoadingHistoryFailTypeIv.setBackgroundResource(R.drawable.playback_no_record);
        mLoadingHistoryFailTypeTv.setText(R.string.no_history_record);
    }

    @Override
    public final void showHistoryLoading() {
        // Touches only the panels and the date controls; every button keeps its earlier state
        // while the search runs.
        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.VISIBLE);
        mTimebarLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showHistoryFail() {
        // Everything goes off, including the date controls and portrait sound, and the fail panel
        // shows the no_sdcard image with the history_record_fail text.
        mTabTimeTitle.setEnabled(false);
        mFaceRightIv.setEnabled(false);
        mFaceLeftIv.setEnabled(false);
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mSoundBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHorizontalPlayBtn.setEnabled(false);
        mHorizontalPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
        mHorizontalSoundBtn.setEnabled(false);
        mHorizontalCaptureBtn.setEnabled(false);
        mHorizontalVideoBtn.setEnabled(false);
        mHorizontalStartVideoBtn.setEnabled(false);
        mHorizontalEnlargeBtn.setEnabled(false);

        mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.GONE);
        mLoadingHistoryFailTypeIv.setBackgroundResource(R.drawable.no_sdcard);
        mLoadingHistoryFailTypeTv.setText(R.string.history_record_fail);
    }

    @Override
    public final void showRemoteFileSearch(RemoteFileSearch fileSearch) {
        // The same fileSearch goes to both bars, so a later rotation can show the result without a
        // new search; scrolling is switched back on, undoing the setEnable(false) in resetTimeBar.
        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
        mRemoteFileTimeBar.setFileSearch(fileSearch);
        mPlaybackTimebarScrollView.setEnable(true);

        mHorizontalRemoteFileTimeBar.setFileSearch(fileSearch);
        mHorizontalRemoteTimebarLayout.setEnable(true);
    }

    @Override
    public final void setSpeedText(String text) {
        mHistorySpeedBtn.setText(text);
    }

    @Override
    public final void applyOrientation(Configuration configuration) {
        // Portrait shows the title, control layout, operate bar and portrait ruler and hides the
        // landscape ruler; any other orientation does the reverse and asks the landscape file bar
        // to update its layout.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitlaBar.setVisibility(View.VISIBLE);
            mPlayControlLayout.setVisibility(View.VISIBLE);
            mPlaybackOperateBarLayout.setVisibility(View.VISIBLE);
            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
        } else {
            mTitlaBar.setVisibility(View.GONE);
            mPlayControlLayout.setVisibility(View.GONE);
            mPlaybackOperateBarLayout.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mHorizontalRemoteFileTimeBar.updateLayout();
        }

        // The window attributes are read, changed and written back; this test checks LANDSCAPE
        // while the one above checks PORTRAIT, so an undefined orientation gets the landscape
        // views but keeps a non-fullscreen window.
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // Masking with the complement clears only FLAG_FULLSCREEN and keeps every other window
            // flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public final void updateSoundIcon() {
        // Reads the process-wide isNoticeSound flag from the LocalInfoManager singleton, so both
        // sound buttons always show the same setting.
        if (LocalInfoManager.getInstance().isNoticeSound) {
            mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
            mHorizontalSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
        } else {
            mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
            mHorizontalSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
        }
    }

    @Override
    public final void onVideoStart() {
        // Only the current orientation's buttons are swapped through rotateViewUtil inside their
        // container; the other set just flips visibility, so after a rotation it already shows
        // stop-record.
        videoStarted = true;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotateViewUtil.switchViews(mPlaybackVideoContainer, mPlaybackVideoBtn, mPlaybackVideoStartBtn);
            mHorizontalStartVideoBtn.setVisibility(View.VISIBLE);
            mHorizontalVideoBtn.setVisibility(View.GONE);
        } else {
            rotateViewUtil.switchViews(mHorizontalVideoContainer, mHorizontalVideoBtn, mHorizontalStartVideoBtn);
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onVideoStop(String imagePath) {
        // Reverses onVideoStart in the same way, then shows the capture preview with its
        // watermark; a null imagePath leaves whatever image the preview already had, and an
        // OutOfMemoryError while loading the image is caught and printed, leaving the preview
        // visible.
        videoStarted = false;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotateViewUtil.switchViews(mPlaybackVideoContainer, mPlaybackVideoStartBtn, mPlaybackVideoBtn);
            mHorizontalStartVideoBtn.setVisibility(View.GONE);
            mHorizontalVideoBtn.setVisibility(View.VISIBLE);
        } else {
            rotateViewUtil.switchViews(mHorizontalVideoContainer, mHorizontalStartVideoBtn, mHorizontalVideoBtn);
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        }
        mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        mPlaybackCaptureWatermarkIv.setVisibility(View.VISIBLE);
        mPlaybackCaptureIv.setVisibility(View.VISIBLE);
        if (imagePath != null) {
            try {
                mPlaybackCaptureIv.setImageURI(Uri.parse(imagePath));
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * 设置滚动监听事件
     */
    @Override
    public final void setScrollListener(TimeBarHorizontalScrollView.TimeScrollListener listener) {
        //竖屏监听
        mPlaybackTimebarScrollView.setTimeScrollBarScrollListener(listener);
        //横屏监听
        mHorizontalRemoteTimebarLayout.setTimeScrollBarScrollListener(listener);
    }

    @Override
    public final void updateTimeAtPosition(int x, aPlayBackControl control) {
        // x is a scroll offset on the bar of the current orientation; the resulting time is
        // written into control.startTime, which getScrollCalendar's guard and updateFromControl's
        // label read later. With no search result, or a null calendar, startTime and the label
        // stay as they were; control itself must be non-null.
        RemoteFileSearch fileSearch = control.fileSearch;
        if (fileSearch != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            // The width comes from the file bar that matches the orientation, so the offset is
            // measured on the same bar it was scrolled on.
            Calendar c = fileSearch.getCalendarByPosition(x, orientation, (int) (orientation == Configuration.ORIENTATION_PORTRAIT ? mRemoteFileTimeBar : mHorizontalRemoteFileTimeBar).getViewWidth());
            if (c != null) {
                control.startTime = c.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                mPlaybackTimeTv.setText(sdf.format(control.startTime));
            }
        }
    }

    @Override
    public final void setAllPlayState(boolean playing) {
        //修改播放图片标识
        mPlayAllBtn.setBackgroundResource(playing ? R.drawable.all_play_selector : R.drawable.all_pause_selector);
        //false 显示图片为暂停
        mPlayAllBtn.setTag(playing);
        // Written with the condition inverted, but the mapping is the same as the portrait line:
        // playing gives all_play_selector on both buttons, and both tags hold the same Boolean.
        mHorizontalAllplayBtn.setBackgroundResource(!playing ? R.drawable.all_pause_selector : R.drawable.all_play_selector);
        mHorizontalAllplayBtn.setTag(playing);
    }

    @Override
    public final boolean isAllPlaying() {
        // Only the portrait button's tag is read; before setAllPlayState first runs the tag is
        // null and the result is false.
        Object tag = mPlayAllBtn.getTag();
        boolean isPlaying = (tag == null) ? false : (boolean) tag;
        return isPlaying;
    }

    @Override
    public final View getMainLayout() {
        return mMainLayout;
    }

    @Override
    public final void hideHorizontalTimeRooler() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showHorizontalTimeRooler() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getHorizontalTimeRoolerVisibility() {
        // Returns View.VISIBLE, INVISIBLE or GONE; the show and hide methods above and
        // applyOrientation set only VISIBLE or GONE.
        return mHorizontalHistoryTimeRoolerLayout.getVisibility();
    }

    @Override
    public final void showCaptureImage(String path) {
        // Shows the preview without the watermark, unlike onVideoStop; path is not null-checked
        // here, while onVideoStop checks its imagePath.
        mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        mPlaybackCaptureWatermarkIv.setVisibility(View.GONE);
        mPlaybackCaptureIv.setVisibility(View.VISIBLE);
        try {
            mPlaybackCaptureIv.setImageURI(Uri.parse(path));
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    @Override
    public final void hideCapture() {
        // Hides only the container; the child views keep their visibility, and both methods that
        // show the preview set the children again each time.
        mPlaybackCaptureLayout.setVisibility(View.GONE);
    }
}
