/*
 * Drives the live play of one camera from its bar of buttons. onClick flips a piece of state
 * (play, sound, zoom, talk, PTZ panel, quality and others) or asks the player helper for an
 * action, then refresh repaints every bound button from those flags. The player session, the talk
 * manager, the capture worker and the PTZ helper report back by posting messages to one
 * main-looper handler, which sets the playing and recording flags or shows an error toast before
 * refreshing. The activity must construct this object, bind its views and only then refresh;
 * startPlay runs when the surface exists, and stopPlay runs when the surface is destroyed or the
 * activity ends.
 */
package com.hikvision.hikconnect.realplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.RotateProgressBar;


import unnamed.EventTracker;
import unnamed.LocalInfoManager;
import unnamed.PlaySession;
import unnamed.PtzController2;
import unnamed.TalkManager;

/**
 * The operation bar of the single-camera live view: play, sound, mirror, zoom, window mode, PTZ,
 * talk, capture, record, quality and fisheye for the one camera of its MultiRealPlayActivity.
 * The binder wires its views; every bound button clicks into onClick.
 */
public class RealplayerOpControl implements View.OnClickListener {
    private static final String TAG = "RealplayerOpControl";

    /** What the player posts: play started or failed, record started or failed, PTZ failed. */
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_FAIL = 103;
    private static final int MSG_RECORD_START = 107;
    private static final int MSG_RECORD_FAIL = 108;
    private static final int MSG_PTZ_FAIL = 123;
    /**
     * 200 and 201 are posted by capture's worker thread; 202 is the recording clock, which the
     * handler posts to itself once a second while recording.
     */
    private static final int MSG_CAPTURE_DONE = 200;
    private static final int MSG_CAPTURE_FAIL = 201;
    private static final int MSG_RECORD_TICK = 202;

    /**
     * Every view field is filled by ButterKnife.bind in the activity and stays null until then.
     * Pairs such as realPlayBtn/playBtn and realSoundBtn/soundBtn are two buttons for one action,
     * and refresh keeps both in the same selected state.
     */
    Button realPlayBtn;
    LinearLayout mRealBackLayout;
    Button playBtn;
    Button realSoundBtn;
    Button soundBtn;
    Button mirrorBtn;
    Button realAmplifyBtn;
    Button amplifyBtn;
    Button realMultiFrameBtn;
    Button mMultiFrameBtn;
    Button mRealPlayBackBtn;
    Button mRealPlayUnlockBtn;
    Button mRealPlayPtzBtn;
    Button mRealPlaySpeechBtn;
    Button mRealPlayTalkBtn;
    Button mRealPlayCaptureBtn;
    Button videoBtn;
    Button videoStartBtn;
    Button mRealPlayQualityBtn;
    Button mFishEyeBtn;
    View mFishEyeLayout;
    RotateProgressBar mFishInstallProgressBar;
    View mRealPlayRecordContainer;
    TextView mCurrentTimeTv;
    /**
     * Opened and closed by realmulti_btn; updateWindowMode hides it, so any refresh closes it.
     */
    View multiPopupView;
    /**
     * Visible exactly while talking is true, set in setTalk.
     */
    View mRealPlayTalkBackLayout;
    View mRealPlayMainLayout;
    View mRealPlayExpandLy;
    LinearLayout mOpBarLayout;
    View mHorizontalOperatorLayout;
    /**
     * Its visibility is the only record of the horizontal PTZ strip being open; refresh reads it
     * to select mHorizontalPtzBtn.
     */
    View mPtzOpenLocalLayout;
    Button mHorizontalPtzBtn;
    View mHorizontalPtzLine;
    ImageButton mHorizontalCollectionBtn;
    ImageButton mHorizontalCruiseBtn;
    ImageButton mHorizontalFocallengthBtn;
    ImageButton mHorizontalFocalizeBtn;
    ImageButton mHorizontalApertureBtn;
    ImageButton mHorizontalSpeedBtn;
    RelativeLayout mMainLayout;

    /** The camera the bar works on. */
    public CameraInfoEx cameraInfo;
    /** The play of that camera, with its device and PTZ helper. */
    public final PlayItem playItem;

    private final MultiRealPlayActivity activity;
    private final SurfaceView surfaceView;
    private final TalkManager talkManager;
    /**
     * Number of windows shown; it starts at 1, so the multi buttons stay unselected until a mode
     * above 1 arrives.
     */
    private int windowMode = 1;
    /**
     * Set true only when the player posts MSG_PLAY_SUCCESS, not when startPlay is called, so the
     * bar shows play only once frames are reported.
     */
    private boolean playing;
    private boolean soundOn;
    private boolean recording;
    private boolean talking;
    private boolean zoomOn;
    private boolean ptzShown;
    /**
     * Wall-clock milliseconds when MSG_RECORD_START arrived; the tick measures elapsed time from
     * it.
     */
    private long recordStart;
    /** The direction startPtz is moving in, -1 when the camera stands. */
    private int ptzDirection = -1;
    /** The direction startPtz is moving in, -1 when the camera stands. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, messages are dropped: no toasts, events or view
            // updates.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_SUCCESS:
                    playing = true;
                    break;
                case MSG_PLAY_FAIL:
                    playing = false;
                    Utils.showErrorToast(activity, R.string.realplay_play_fail, msg.arg1);
                    break;
                case MSG_RECORD_START:
                    recording = true;
                    recordStart = System.currentTimeMillis();
                    EventTracker.getInstance(activity.getApplication()).onEvent(EventTracker.RECORD_START_EVENT);
                    // Starts the tick chain; each tick posts the next one.
                    sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
                    break;
                case MSG_RECORD_FAIL:
                    recording = false;
                    Utils.showErrorToast(activity, R.string.remoteplayback_record_fail, msg.arg1);
                    break;
                case MSG_RECORD_TICK:
                    if (recording) {
                        // Example: 75,400 ms after the start gives 75 s, shown as "01:15"; minutes
                        // are not wrapped, so 3,725 s shows "62:05".
                        long seconds = (System.currentTimeMillis() - recordStart) / 1000;
                        mCurrentTimeTv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                        sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
                    }
                    // Returns without refresh because only the time text changes; once recording
                    // is false no further tick is posted and the chain ends.
                    return;
                case MSG_PTZ_FAIL:
                    Utils.showErrorToast(activity, R.string.ptz_operation_failed, msg.arg1);
                    break;
                case MSG_CAPTURE_DONE:
                    EventTracker.getInstance(activity.getApplication()).onEvent(EventTracker.CAPTURE_EVENT);
                    break;
                case MSG_CAPTURE_FAIL:
                    Utils.showErrorToast(activity, R.string.remoteplayback_capture_fail, msg.arg1);
                    break;
                // Unknown messages return early so they do not trigger a refresh.
                default:
                    return;
            }
            refresh();
        }
    };

    public RealplayerOpControl(MultiRealPlayActivity activity, SurfaceView surfaceView, CameraInfoEx cameraInfo,
            DeviceInfoEx deviceInfo) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.cameraInfo = cameraInfo;
        // The session reports play and record results to this handler as the MSG_ codes above.
        PlaySession session = new PlaySession(activity);
        session.setHandler(handler);
        // If either the camera or its device is missing, the session and talk manager stay without
        // a camera, and startPlay and startPtz return early.
        if (cameraInfo != null && deviceInfo != null) {
            session.setCameraAndDevice(cameraInfo, deviceInfo);
        }
        playItem = new PlayItem(session, deviceInfo, new PtzHelper(handler));
        talkManager = new TalkManager(activity);
        talkManager.setHandler(handler);
        if (cameraInfo != null && deviceInfo != null) {
            talkManager.setCameraInfo(cameraInfo, deviceInfo, session.getPlayType());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_btn:
            case R.id.play_btn:
                if (playing) {
                    stopPlay();
                } else {
                    startPlay();
                }
                break;
            case R.id.realsound_btn:
            case R.id.sound_btn:
                setSound(!soundOn);
                break;
            case R.id.mirror_btn:
                // The picture is flipped left to right; a second click turns it back.
                surfaceView.setScaleX(-surfaceView.getScaleX());
                break;
            case R.id.realenlarge_btn:
            case R.id.enlarge_btn:
                setZoom(!zoomOn);
                break;
            case R.id.realmulti_btn:
                multiPopupView.setVisibility(multiPopupView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Returns without refresh, since refresh calls updateWindowMode, which would hide
                // the popup just shown.
                return;
            case R.id.realplay_ptz_btn:
                showPtz(!ptzShown);
                break;
            case R.id.horizontal_ptz_btn:
                mPtzOpenLocalLayout.setVisibility(
                        mPtzOpenLocalLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.horizontal_collection_btn:
            case R.id.horizontal_cruise_btn:
            case R.id.horizontal_focallength_btn:
            case R.id.horizontal_focalize_btn:
            case R.id.horizontal_aperture_btn:
            case R.id.horizontal_speed_btn:
                // Presets, cruise, zoom, focus, iris and speed are set on the PTZ panel.
                showPtz(true);
                break;
            case R.id.realplay_speech_btn:
            case R.id.realplay_talk_btn:
                setTalk(!talking);
                break;
            case R.id.realplay_previously_btn:
                capture();
                break;
            case R.id.realplay_video_btn:
                // The recording flag is set later by MSG_RECORD_START; until then this check lets
                // a new start through only when playing and not recording.
                if (playing && !recording) {
                    RealPlayerHelper.getInstance(activity.getApplication()).startRecord(playItem.player, activity.getResources());
                }
                break;
            case R.id.realplay_video_start_btn:
                stopRecord();
                break;
            case R.id.realplay_quality_btn:
                // Switches between fluent (0) and clear (1) and plays again in the new level.
                cameraInfo.videoLevel = cameraInfo.videoLevel == 0 ? 1 : 0;
                // While playing, the stream is restarted so the new level takes effect; when
                // stopped it applies at the next startPlay.
                if (playing) {
                    stopPlay();
                    startPlay();
                }
                break;
            case R.id.fisheye_btn:
                mFishEyeBtn.setSelected(!mFishEyeBtn.isSelected());
                break;
            case R.id.realplay_unlock_btn:
                mRealPlayUnlockBtn.setSelected(!mRealPlayUnlockBtn.isSelected());
                break;
            default:
                break;
        }
        refresh();
    }

    /** Starts the camera's play on the activity's surface. */
    public void startPlay() {
        // Without a camera or device nothing is started, and playing stays false.
        if (cameraInfo == null || playItem.deviceInfo == null) {
            return;
        }
        // The holder is set on every start because surfaceCreated calls this each time a new
        // surface exists.
        playItem.player.setSurfaceHolder(surfaceView.getHolder());
        // The outcome comes back later as MSG_PLAY_SUCCESS or MSG_PLAY_FAIL.
        RealPlayerHelper.getInstance(activity.getApplication()).startPlay(playItem.player, null, false);
    }

    /** Stops recording, talk and play. */
    public void stopPlay() {
        // Record and talk are ended first, while the session still plays, and only then is the
        // stream stopped.
        stopRecord();
        if (talking) {
            setTalk(false);
        }
        RealPlayerHelper.getInstance(activity.getApplication()).stopPlay(playItem.player, false);
        // Cleared at once, unlike the start, which waits for the handler.
        playing = false;
        refresh();
    }

    public boolean isPlaying() {
        return playing;
    }

    private void setSound(boolean on) {
        soundOn = on;
        // The wanted state is passed with setSoundOpen on every call; openSound or closeSound is
        // applied to the live stream only while playing.
        playItem.player.realPlayer.setSoundOpen(on);
        if (playing) {
            if (on) {
                playItem.player.realPlayer.openSound();
            } else {
                playItem.player.realPlayer.closeSound();
            }
        }
    }

    /** Electronic zoom: when it is turned off the whole picture is shown again. */
    private void setZoom(boolean on) {
        zoomOn = on;
        // Turning zoom on only sets the flag; turning it off while playing resets the display
        // region, and a failure there is only logged while the flag stays off.
        if (!on && playing) {
            try {
                playItem.player.setDisplayRegion(false, null, null);
            } catch (BaseException e) {
                LogUtil.debugLog(TAG, "setDisplayRegion " + e.getErrorCode());
            }
        }
    }

    private void setTalk(boolean on) {
        talking = on;
        mRealPlayTalkBackLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            RealPlayerHelper.getInstance(activity.getApplication()).startTalk(talkManager);
        } else {
            RealPlayerHelper.getInstance(activity.getApplication()).stopTalk(talkManager);
        }
    }

    /**
     * Does nothing unless recording, so stopPlay can call it unconditionally.
     */
    private void stopRecord() {
        if (recording) {
            RealPlayerHelper.getInstance(activity.getApplication()).stopRecord(playItem.player);
            recording = false;
            EventTracker.getInstance(activity.getApplication()).onEvent(EventTracker.RECORD_STOP_EVENT);
        }
    }

    /** Saves the frame on screen into storageDir/Pictures on a worker thread. */
    private void capture() {
        // A frame can be captured only from a stream that is playing.
        if (!playing) {
            return;
        }
        final PlaySession session = playItem.player;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                // The base name comes from the device serial and channel; the full picture is
                // saved as name.jpg and its thumbnail as name_s.jpg.
                String name = LocalInfoManager.getInstance().newMediaPath("Pictures", cameraInfo.getDeviceSerial(),
                        cameraInfo.getChannelNo());
                try {
                    session.realPlayer.capturePicture(name + ".jpg", name + "_s.jpg", activity.getResources(), 0);
                    // The result is posted to the handler, so the event and any error toast happen
                    // on the main thread.
                    handler.sendEmptyMessage(MSG_CAPTURE_DONE);
                } catch (BaseException e) {
                    handler.obtainMessage(MSG_CAPTURE_FAIL, e.getErrorCode(), 0).sendToTarget();
                }
            }
        });
    }

    /** Shows or hides the PTZ panel of the activity. */
    public void showPtz(boolean show) {
        // The flag is set before the panel changes so the refresh below selects the PTZ button to
        // match.
        ptzShown = show;
        activity.showPtzPanel(show);
        refresh();
    }

    /** Starts moving the camera in a direction (0 up, 1 down, 2 left, 3 right); prompt shows it on the panel. */
    public void startPtz(int direction, boolean prompt) {
        if (playItem.deviceInfo == null) {
            return;
        }
        // true starts the move, at the speed stored on the device.
        playItem.ptzHelper.controlPtz(playItem.player, cameraInfo, direction, playItem.deviceInfo.ptzSpeed, true);
        if (prompt) {
            activity.showPtzDirection(direction);
        }
        // Remembered so stopPtz can send the stop for the same direction; a second startPtz
        // without a stop replaces it.
        ptzDirection = direction;
    }

    /** Stops the move startPtz began; prompt hides its direction on the panel. */
    public void stopPtz(boolean prompt) {
        // With no move running (-1) or no device, there is nothing to stop.
        if (ptzDirection < 0 || playItem.deviceInfo == null) {
            return;
        }
        playItem.ptzHelper.controlPtz(playItem.player, cameraInfo, ptzDirection, playItem.deviceInfo.ptzSpeed, false);
        ptzDirection = -1;
        if (prompt) {
            activity.showPtzDirection(-1);
        }
    }

    public void setWindowMode(int mode) {
        windowMode = mode;
    }

    public int getWindowMode() {
        return windowMode;
    }

    /** Shows the window mode on the bar: the multi buttons are selected when more than one window shows. */
    public void updateWindowMode(int mode) {
        windowMode = mode;
        // Example: mode 4 selects both multi buttons, mode 1 deselects them.
        realMultiFrameBtn.setSelected(mode > 1);
        mMultiFrameBtn.setSelected(mode > 1);
        multiPopupView.setVisibility(View.GONE);
    }

    /** Brings every button to the state of the play. */
    public void refresh() {
        // Before the views are bound every field is null, so refresh does nothing.
        if (realPlayBtn == null) {
            return;
        }
        realPlayBtn.setSelected(playing);
        playBtn.setSelected(playing);
        realSoundBtn.setSelected(soundOn);
        soundBtn.setSelected(soundOn);
        realAmplifyBtn.setSelected(zoomOn);
        amplifyBtn.setSelected(zoomOn);
        mirrorBtn.setSelected(surfaceView.getScaleX() < 0);
        mRealPlayPtzBtn.setSelected(ptzShown);
        mHorizontalPtzBtn.setSelected(mPtzOpenLocalLayout.getVisibility() == View.VISIBLE);
        mRealPlaySpeechBtn.setSelected(talking);
        mRealPlayTalkBtn.setSelected(talking);
        mRealPlayCaptureBtn.setEnabled(playing);
        videoBtn.setEnabled(playing);
        // The record and stop-record buttons swap places: exactly one of them is visible.
        videoBtn.setVisibility(recording ? View.GONE : View.VISIBLE);
        videoStartBtn.setVisibility(recording ? View.VISIBLE : View.GONE);
        mCurrentTimeTv.setVisibility(recording ? View.VISIBLE : View.GONE);
        if (cameraInfo != null) {
            // videoLevel 0 shows the kQuality3 label and any other value the kQuality1 label.
            mRealPlayQualityBtn.setText(cameraInfo.videoLevel == 0 ? R.string.kQuality3 : R.string.kQuality1);
        }
        updateWindowMode(windowMode);
    }

    /** One camera's play: the session that plays it, its device and the helper its PTZ commands go through. */
    public static class PlayItem {
        public final PlaySession player;
        public final DeviceInfoEx deviceInfo;
        public final PtzHelper ptzHelper;

        public PlayItem(PlaySession player, DeviceInfoEx deviceInfo, PtzHelper ptzHelper) {
            this.player = player;
            this.deviceInfo = deviceInfo;
            this.ptzHelper = ptzHelper;
        }
    }

    /** Sends PTZ commands of a play on one worker thread, in order (a stop never overtakes its start); failures go to the handler as 123. */
    public static class PtzHelper {
        private final Handler handler;

        public PtzHelper(Handler handler) {
            this.handler = handler;
        }

        /**
         * Starts (start set) or stops a command on cameraInfo's channel of the session's device: a direction
         * (0 to 3) or the panel's zoom (9/10) and focus (5/6), which are PtzController2's 5/6 and 11/12.
         */
        public void controlPtz(final PlaySession session, final CameraInfoEx cameraInfo, final int command,
                final int speed, final boolean start) {
            // Example: panel zoom 9 becomes 5 and 10 becomes 6, focus 5 becomes 11 and 6 becomes
            // 12; directions 0 to 3 pass through unchanged.
            final int ptzCommand = command == 9 || command == 10 ? command - 4 : command == 5 || command == 6 ? command + 6 : command;
            ThreadManager.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    // Compared by reference; when the session holds another camera object, it is
                    // switched to this one, keeping its device, before the command is sent.
                    if (session.cameraInfo != cameraInfo) {
                        session.setCameraInfo(cameraInfo, session.deviceInfo);
                    }
                    // The action code is 100 to start the command and 101 to stop it.
                    PtzController2.getInstance().ptzControl(session, handler, ptzCommand, start ? 100 : 101, speed);
                }
            });
        }
    }
}
