/*
 * Plays back one camera's recordings into a SurfaceView through RemotePlayBackHelper, building a
 * new PlayBackPlayer on each start and wiring it to uiHandler so that every player event returns
 * as a Message. playFromTime sets up the player and may reuse a finished file search from the
 * previous player. uiHandler then moves the view through loading percentages, success, failure,
 * the no-file state and password dialogs, and forwards each event to the optional callback. While
 * playing, a one-second Timer pokes uiHandler so it refreshes the time text and records the
 * position in startTime, which later restarts use. stop is the shared teardown for pause, failure,
 * finish, quality change and the password dialog, and it returns early when playback is already
 * stopped.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.mcu.racsecurity.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.log.AppLocalPLayEvent;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives remote playback of one camera on a SurfaceView. Player events reach uiHandler as
 * messages; the view, the optional callback and the logs are updated from there.
 */
public final class PlayBackControl extends aPlayBackControl implements SurfaceHolder.Callback {
    /**
     * Public tag used by every log line in this class.
     */
    public String logTag = "HcPlayBackControl";
    /**
     * Carries out start, pause, resume, stop, record, capture and display-region changes on
     * whichever player is current.
     */
    private RemotePlayBackHelper playBackHelper = null;
    /**
     * Null until the first playFromTime, then replaced on every start; that is why most methods
     * check it for null.
     */
    private PlayBackPlayer        playBackPlayer = null;
    private SurfaceView           surfaceView = null;
    /**
     * Updated by surfaceCreated, so a player built later draws on the newest holder.
     */
    private SurfaceHolder         surfaceHolder = null;
    /**
     * When true, the password dialog hides the forget-password link and its title and shows
     * parse_pwd_failure as its first message.
     */
    private boolean pwdFailed = false;

    /**
     * The context must be an Activity, since it is cast to one, and the frame layout must contain
     * R.id.surface_view.
     */
    public PlayBackControl(Context paramContext, PlayBackScreenFrameLayout paramHcPlaybackScreenFrameLayout, DeviceInfoEx paramDeviceInfoEx, CameraInfoEx paramCameraInfoEx) {
        this.view = new PlayBackAngent(paramContext, paramHcPlaybackScreenFrameLayout, this);
        this.playerHelper = EventTracker.getInstance(((Activity)paramContext).getApplication());
        this.playBackHelper = new RemotePlayBackHelper(((Activity)paramContext).getApplication());
        this.deviceInfo = paramDeviceInfoEx;
        this.cameraInfo = paramCameraInfoEx;
        this.context = paramContext;
        this.surfaceView = ((SurfaceView)paramHcPlaybackScreenFrameLayout.findViewById(R.id.surface_view));
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.setFormat(-2);
        // Registering here lets surfaceCreated pass a recreated holder to the live player; release
        // removes the registration.
        this.surfaceHolder.addCallback(this);
        ButterKnife.bind(this, paramHcPlaybackScreenFrameLayout);
    }

    /**
     * Logs a failure event with the code, then returns if the device is offline because
     * handleDeviceUnavailable has already shown that state. Otherwise it maps the code to a
     * message, stops and shows the failure. For example, 330426 gives remoteplayback_over_link,
     * and an unlisted code such as 12345 falls to the generic tip built from that code.
     */
    private void handlePlayError(int errorCode) {
        // This runs before the offline check, so every failure is logged even when the offline
        // message is the one shown.
        OblatixLog.log(new AppLocalPLayEvent(4, this.deviceInfo.getDeviceId(), 1, errorCode));
        if (!handleDeviceUnavailable()) {
            String str = "";
            switch (errorCode) {
                case 245410:
                    str = this.context.getString(R.string.device_connect_max);
                    break;
                case 330005:
                case 330426:
                case 340005:
                case 340410:
                case 380045:
                    str = this.context.getString(R.string.remoteplayback_over_link);
                    break;
                case 330001:
                case 330002:
                    // These codes return before stop; the password dialog stops playback
                    // itself. The two ActivityUtils branches leave playback state as it is.
                    showEncryptPasswordError();
                    return;
                case 340404:
                    str = this.context.getString(R.string.realplay_fail_device_not_exist);
                    break;
                case 330409:
                case 340409:
                    str = this.context.getString(R.string.realplay_set_fail_status);
                    break;
                case 99997:
                case 380146:
                    ActivityUtils.handleSessionExpired(this.context);
                    return;
                case 102003:
                case 380121:
                    str = this.context.getString(R.string.realplay_fail_device_not_exist);
                    break;
                case 330007:
                    str = this.context.getString(R.string.remoteplayback_connect_device_error);
                    break;
                case 102004:
                    str = this.context.getString(R.string.realplay_fail_connect_device);
                    break;
                case 106002:
                case 380128:
                    ActivityUtils.handleIdentityInvalid(this.context, null);
                    return;
                case 380209:
                    str = this.context.getString(R.string.remoteplayback_connect_server_error);
                    break;
                case 245405:
                    str = this.context.getString(R.string.pyro_loading_fail);
                    break;
                case 245454:
                    str = this.context.getString(R.string.realplay_play_fail_becauseof_network);
                    break;
                case 350005:
                    str = this.context.getString(R.string.remoteplayback_searchfile_fail_for_network);
                    break;
                case 400003:
                    str = this.context.getString(R.string.camera_not_online);
                    break;
                // Any other code gets a generic message that includes the code itself.
                default:
                    str = Utils.getErrorTip(this.context, R.string.remoteplayback_fail, errorCode);
            }
            // stop calls view.onPlayStop, so onPlayFail has to come afterwards for the failure
            // state to be the last one applied.
            stop();
            this.view.onPlayFail(str);
        }
    }

    /**
     * Returns true after showing the offline message and notifying the callback, and callers then
     * skip their own message. deviceInfo must be set.
     */
    private boolean handleDeviceUnavailable() {
        if (!this.deviceInfo.isOnline()) {
            this.view.onPlayFail(this.context.getString(R.string.camera_not_online));
            if (this.callback != null) {
                this.callback.onPlayExceptionCode(this.view.getScreenIndex());
            }
            return true;
        }
        return false;
    }

    public boolean isZoomed() {
        return this.mScale > 1.0f;
    }

    /**
     * Does nothing, and leaves mScale unchanged, when no player exists. stop calls this so each
     * new session starts unzoomed.
     */
    @Override
    public void resetZoom() {
        if (this.playBackPlayer != null) {
            this.playBackHelper.setDisplayRegion(this.playBackPlayer, false, null, null);
            this.mScale = 1.0f;
            this.view.setScaleText(1.0f);
        }
    }

    /**
     * Ignored unless both rects, a player and the playing state are present; a pinch during
     * loading keeps the old mScale. The rects are passed to setDisplayRegion with zoom turned on.
     */
    @Override
    public void scale(float paramFloat, CustomRect paramCustomRect1, CustomRect paramCustomRect2) {
        if ((paramCustomRect1 != null) && (paramCustomRect2 != null) && (this.playBackPlayer != null) && (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS)) {
            this.playBackHelper.setDisplayRegion(this.playBackPlayer, true, paramCustomRect1, paramCustomRect2);
            this.mScale = paramFloat;
            this.view.setScaleText(paramFloat);
        }
    }


    @Override
    public void playFromTime(String password, Calendar paramCalendar) {
        LogUtil.infoLog(this.logTag, "startPlayBack  password : " + (TextUtils.isEmpty(password) ? "" : "******") + " selectTime : " + DateTimeUtil.formatDateTime(paramCalendar) + " status : " + getPlayBackStatus());
        if ((this.deviceInfo != null) && (this.cameraInfo != null)) {
            LogUtil.debugLog(this.logTag, "startPlayBack  deviceId : " + this.deviceInfo.getDeviceId() + " cameraName : " + this.cameraInfo.getCameraName());
        }
        // A call made while starting or playing is dropped, so repeated taps never build a second
        // player; to jump while playing, a caller stops first, as changeQuality does.
        if ((PlayBackEnum.PLAYBACK_PLAYING_STATUS == getPlayBackStatus()) || (PlayBackEnum.PLAYBACK_READY_STATUS == getPlayBackStatus())) {
            return;
        }
        // A paused session is torn down because a fresh player replaces it below.
        if (isPaused()) {
            stop();
        }
        // With no time given, the date is kept and the hour, minute and second are set to zero
        // using Calendar's YEAR, MONTH and DAY_OF_MONTH fields. Milliseconds are not cleared, and
        // the 1000 ms reuse tolerance below absorbs that.
        if (paramCalendar == null) {
            Calendar localCalendar = Calendar.getInstance();
            paramCalendar = localCalendar;
            paramCalendar.set(localCalendar.get(1), localCalendar.get(2), localCalendar.get(5), 0, 0, 0);
        }

        // startTime becomes the restart point for changeQuality and the password dialog; the UI
        // timer later advances it to the current play time.
        this.startTime = paramCalendar.getTimeInMillis();
        this.calendar = paramCalendar;
        // The old player's search is kept before the player is replaced, so it can be reused
        // below.
        RemoteFileSearch localRemoteFileSearch = null;
        if (this.playBackPlayer != null) {
            localRemoteFileSearch = this.playBackPlayer.remoteFileSearch;
        }
        this.playBackPlayer = new PlayBackPlayer(this.context, 4, (byte) 0);
        // Every player event comes back to uiHandler; nothing else listens to the player.
        this.playBackPlayer.setHandler(this.uiHandler);
        this.playBackPlayer.setCameraInfo(this.cameraInfo, this.deviceInfo);

        this.playBackPlayer.setSurfaceHolder(this.surfaceHolder);
        this.playBackPlayer.remoteFileSearch.setSearchTime(paramCalendar);
        // Sound follows the same rule as isSoundOpen: the global notice-sound flag must be on and
        // this window must be the selected one.
        boolean enableSound = LocalInfoManager.getInstance().isNoticeSound && this.view.isSelectedScreen();
        this.playBackPlayer.player.setSoundOpen(enableSound);
        // Points at the new player's search unless the old search is swapped in below.
        this.fileSearch = this.playBackPlayer.remoteFileSearch;
        // reuse the previous finished search when its search time matches
        if ((localRemoteFileSearch != null) && (localRemoteFileSearch.searchFinished) && (Math.abs(localRemoteFileSearch.searchTime.getTimeInMillis() - this.playBackPlayer.remoteFileSearch.searchTime.getTimeInMillis()) < 1000L)) {
            // Example: the old search finished at 10:00:00.300 and the new time is 10:00:00.000, a
            // gap of 300 ms, which is under 1000. The old search is reused and no searching state
            // or onLoadingChanged is raised.
            this.playBackPlayer.remoteFileSearch = localRemoteFileSearch;
            this.playBackPlayer.remoteFileSearch.setSearchTime(paramCalendar);
            this.fileSearch = localRemoteFileSearch;
        } else {
            // stop puts this back to INIT if playback is stopped while still searching; message
            // 212 sets it to FAIL.
            this.searchState = PlayBackSearchEnum.PLAYBACK_SEARCHING;

            if (this.callback != null) {
                this.callback.onLoadingChanged(this.view.getScreenIndex());
            }
        }
        if (this.callback != null) {
            this.callback.onProgressUpdated(this.view.getScreenIndex());
        }
        this.view.onPlayStart();
        // The password is non-null only when this is called from the password dialog's confirm
        // button.
        this.playBackHelper.startPlayBack(this.playBackPlayer, password, paramCalendar, null);
    }

    @Override
    public void pausePlay() {
        LogUtil.debugLog(this.logTag, "pauseRemotePlayBack");
        // Acts only while playing. An active recording is ended here, because pausing also stops
        // recording.
        if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            this.view.onPlayPause();
            stopUiUpdateTimer();
            if (this.fileName != null) {
                stopRecord();
            }

            if (this.playBackPlayer != null) {
                this.playBackHelper.pausePlayBack(this.playBackPlayer);
            }
            if (this.callback != null) {
                this.callback.onPlayPaused(this.view.getScreenIndex());
            }
        }
    }

    @Override
    public void resumePlay() {
        // Acts only on a paused session that has a player; the UI timer is restarted because
        // pausePlay stopped it.
        if ((this.playBackPlayer == null) || (!isPaused())) {
            return;
        }
        LogUtil.debugLog(this.logTag, "resumeRemotePlayBack");
        startUiUpdateTimer();
        this.view.onPlayStart();
        if (this.playBackPlayer != null) {
            this.playBackHelper.resumePlayBack(this.playBackPlayer);
        }
        if (this.callback != null) {
            this.callback.onProgressUpdated(this.view.getScreenIndex());
        }
    }

    @Override
    public void stop() {
        LogUtil.debugLog(this.logTag, "stopRemotePlayBack status : " + getPlayBackStatus());
        // Stopping an already stopped session returns at once, so stop can be called again
        // from error paths.
        if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            return;
        }
        // The timer is stopped first, which also drops any queued update message, so no time
        // update runs against a stopped player.
        stopUiUpdateTimer();
        resetZoom();
        try {
            if (this.playBackPlayer != null) {
                // The last picture is read before stopPlayBack and shown as the cover; a
                // BaseException here is only printed and teardown goes on.
                this.view.setFrontCover(this.playBackPlayer.player.getPicture());
            }
        }
        catch (BaseException e) {
            e.printStackTrace();
        }
        // Recording is closed before playback stops.
        if (this.fileName != null) {
            stopRecord();
        }
        if (this.playBackPlayer != null) {
            this.playBackHelper.stopPlayBack(this.playBackPlayer);
        }
        this.view.onPlayStop();
        if (this.callback != null) {
            this.callback.onPlayStopped(this.view.getScreenIndex());
        }
        // Only the searching state is reset; SUCCESS or FAIL states stay as they were after a
        // stop.
        if (this.searchState == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
            this.searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
        }
    }

    @Override
    public void startRecord() {
        // Acts as a toggle: with a recording open it stops it. Otherwise it needs an SD card and
        // at least 10485760 bytes (10 MiB) free. fileName is not set here; recording state is set
        // up when message 209 arrives.
        if (this.fileName != null) {
            stopRecord();
        }
        else if (!SDCardUtil.isAvailable()) {
            Toast.makeText(this.context, R.string.remoteplayback_SDCard_disable_use, 0).show();
        }
        else if (SDCardUtil.getAvailableSize() < 10485760L) {
            Toast.makeText(this.context, R.string.remoteplayback_capture_fail_for_memory, 0).show();
        }
        else if (this.playBackPlayer != null) {
            // The same RECORD event is also sent from stopRecord, so both start and stop are
            // counted.
            this.playerHelper.onEvent(EventTracker.RECORD);
            this.playBackHelper.startRecord(this.playBackPlayer, this.context.getResources());
        }
    }



    @Override
    public void capture() {
        // Uses the same storage checks as startRecord. The outcome arrives later as message 202 or
        // 203.
        if (!SDCardUtil.isAvailable()) {
            Toast.makeText(this.context, R.string.remoteplayback_SDCard_disable_use, 0).show();
        }
        else if (SDCardUtil.getAvailableSize() < 10485760L) {
            Toast.makeText(this.context, R.string.remoteplayback_capture_fail_for_memory, 0).show();
        }
        else if (this.playBackPlayer != null) {
            this.playBackHelper.capturePicture(this.playBackPlayer);
        }
    }

    @Override
    public void stopRecord() {
        // Resets fileIndex, ends the helper's recording, hides the record layout and hands the
        // file name to the callback before clearing it. Called with no recording open,
        // onRecordStopped receives null, which is why callers check fileName first.
        this.fileIndex = 0;
        this.playerHelper.onEvent(EventTracker.RECORD);
        if (this.playBackPlayer != null) {
            this.playBackHelper.stopRecord(this.playBackPlayer);
        }
        this.view.hideRecordLayout();
        if (this.callback != null) {
            this.callback.onRecordStopped(this.fileName);
        }
        this.fileName = null;
    }

    @Override
    public void showEncryptPasswordError() {
        // Goes through showPasswordErrorDialog, which stops playback before showing the dialog.
        showPasswordErrorDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
    }

    @Override
    public void toggleSound() {
        // Flips the process-wide notice-sound flag, which also governs the sound of every later
        // start in any window. It needs playBackPlayer from an earlier start, since it is used
        // here without a null check.
        if (LocalInfoManager.getInstance().isNoticeSound) {
            LocalInfoManager.getInstance().isNoticeSound = false;
            this.playBackPlayer.closeSound();
        }
        else {
            LocalInfoManager.getInstance().isNoticeSound = true;
            this.playBackPlayer.openSound();
        }
        if (this.callback != null) {
            this.callback.onReplayStarted();
        }
    }

    @Override
    public Object getPlayer() {
        return this.cameraInfo;
    }

    @Override
    public String getDisplayName() {
        // Returns an empty name when no camera is attached.
        if (this.cameraInfo == null) {
            return "";
        }
        return this.cameraInfo.getCameraName();
    }

    @Override
    public PLAYBACK_SPEED getPlaybackSpeed() {
        return null;
    }

    /** The days the device holds recordings of the camera, asked through the relay; none when that fails. */
    @Override
    protected Set<Integer> getRecordDays(Calendar month) {
        try {
            return RemoteCalendarHelper.getDeviceRecordDays(this.deviceInfo, this.cameraInfo.getChannelNo(), month.getTime());
        } catch (BaseException e) {
            LogUtil.debugLog(this.logTag, "record days failed: " + e.getErrorCode());
            return new HashSet<Integer>();
        }
    }

    /** Starts playback at the chosen day and time (midnight today when none is chosen yet). */
    @Override
    public void startPlay() {
        playFromTime(null, this.calendar);
    }

    /** Stops playback and lets go of the surface. */
    @Override
    public void release() {
        // Playback is stopped before the surface callback is removed, so the final cover frame is
        // still taken from a live player.
        stop();
        this.surfaceHolder.removeCallback(this);
    }

    /**
     * The player reads the camera's video level when it starts, so a playing session is restarted
     * at its current position for a new quality to apply.
     */
    @Override
    public void changeQuality() {
        if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            stop();
            playFromTime(null, DateTimeUtil.millisToCalendar(this.startTime));
        }
    }

    /** Sound plays when the notice sound is on and this window is the selected one, as at start. */
    @Override
    public boolean isSoundOpen() {
        return LocalInfoManager.getInstance().isNoticeSound && this.view.isSelectedScreen();
    }

    @Override
    public String getDeviceSerial() {
        return this.deviceInfo.getDeviceSerial();
    }

    private void startUiUpdateTimer() {
        // Any earlier timer is cancelled first, so only one timer ticks at a time.
        stopUiUpdateTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public final void run() {
                if (PlayBackControl.this.fileName != null) {
                    Calendar localCalendar = PlayBackControl.this.playBackPlayer.getPlayTime();
                    if (localCalendar != null) {
                        String timeText = DateTimeUtil.formatTime(localCalendar);
                        if (!TextUtils.equals(timeText, PlayBackControl.this.displayText)) {
                            PlayBackControl.this.elapsedSeconds += 1L;
                            PlayBackControl.this.displayText = timeText;
                        }
                    }
                }
                Utils.notifyHandler(PlayBackControl.this.uiHandler);
                PlayBackControl.this.fileIndex += 1;
            }
        };
        // The first tick comes after 1000 ms and the rest every 1000 ms after that.
        this.timer.schedule(this.timerTask, 1000L, 1000L);
    }

    private void stopUiUpdateTimer() {
        // Pending update messages are dropped as well, so a tick queued just before cancelling is
        // not handled after stop. This is safe to call when no timer exists.
        this.uiHandler.removeMessages(100);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so every
     * case below runs there and may touch the view.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                default:
                    break;
                case 202:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
                    // obj carries the saved picture name; a null or empty name is ignored.
                    String filename = (String)paramMessage.obj;
                    if (!TextUtils.isEmpty(filename)) {
                        PlayBackControl.this.fileIndex = 0;
                        PlayBackControl.this.playerHelper.onEvent(EventTracker.CAPTURE);
                        if (PlayBackControl.this.callback != null) {
                            PlayBackControl.this.callback.onCaptureSuccess(filename);
                        }
                    }
                    break;
                case 208:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PASSWORD_ERROR");
                    // Cameras that need an encrypt password get that dialog. Otherwise the device
                    // password dialog is shown, with a separate first message for N1 models.
                    if ((PlayBackControl.this.cameraInfo != null) && (PlayBackControl.this.cameraInfo.needEncryptPassword())) {
                        PlayBackControl.this.showEncryptPasswordError();
                        return;
                    }
                    PlayBackControl.this.showPasswordErrorDialog(R.string.realplay_password_error_title, PlayBackControl.this.deviceInfo.getDeviceModel() == DeviceModel.N1 ? R.string.remoteplayback_password_n1_or_r1 : R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                    break;
                case 209:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    // Recording is only treated as started here, when the helper reports success;
                    // obj holds the file name.
                    PlayBackControl.this.resetWithFileName((String) paramMessage.obj);
                    break;
                case 210:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_START_RECORD_FAIL");
                    // arg1 is the error code, shown appended to the failure text.
                    Toast.makeText(PlayBackControl.this.context, PlayBackControl.this.context.getResources().getString(R.string.remoteplayback_record_fail) + paramMessage.arg1, Toast.LENGTH_SHORT).show();
                    if (PlayBackControl.this.fileName != null) {
                        PlayBackControl.this.stopRecord();
                    }
                    break;
                case 205:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FAIL");
                    // handlePlayError may stop and show a message, open a password dialog or take
                    // no playback action. The timer is stopped and the callback told in every
                    // case.
                    PlayBackControl.this.handlePlayError(paramMessage.arg1);
                    PlayBackControl.this.stopUiUpdateTimer();
                    if (PlayBackControl.this.callback != null) {
                        PlayBackControl.this.callback.onPlayException(PlayBackControl.this.view.getScreenIndex());
                    }
                    break;
                case 201:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    // Reaching the end of playback goes through the full stop teardown.
                    PlayBackControl.this.stop();
                    break;
                case 203:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_FAIL");
                    if (PlayBackControl.this.callback != null) {
                        PlayBackControl.this.callback.onCaptureUnsupported();
                    }
                    break;
                case 206:
                // Both codes count as playback having started. A success event with code 0 is
                // logged, the cover is cleared and the UI timer begins.
                case 204:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_SUCCUSS");
                    OblatixLog.log(new AppLocalPLayEvent(4, PlayBackControl.this.deviceInfo.getDeviceId(), 1, 0));
                    PlayBackControl.this.view.onPlaySuccess();
                    if (PlayBackControl.this.callback != null) {
                        PlayBackControl.this.callback.onPlaySuccess(PlayBackControl.this.view.getScreenIndex());
                    }
                    PlayBackControl.this.view.setFrontCover((Bitmap) null);
                    PlayBackControl.this.startUiUpdateTimer();
                    break;
                case 216:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_SUCCESS");
                    // Loading progress is set from fixed steps: 214 and 211 give 40, 215 gives 60
                    // and 216 gives 80.
                    PlayBackControl.this.view.onLoading(80);
                    break;
                case 213:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_NO_FILE");
                    // Unless the device is offline, the no-record state is shown and the callback
                    // is notified through onSpeedChanged.
                    if (!PlayBackControl.this.handleDeviceUnavailable()) {
                        PlayBackControl.this.view.onNoRecordFile();
                        if (PlayBackControl.this.callback != null) {
                            PlayBackControl.this.callback.onSpeedChanged(PlayBackControl.this.view.getScreenIndex());
                        }
                    }
                    break;
                case 215:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_START");
                    PlayBackControl.this.view.onLoading(60);
                    break;
                case 214:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_START");
                    PlayBackControl.this.view.onLoading(40);
                    break;
                case 212:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
                    // Search error 380070 is handled the same way as no file found; any other code
                    // marks the search as FAIL, notifies the callback and goes through
                    // handlePlayError.
                    if (paramMessage.arg1 == 380070) {
                        if (!PlayBackControl.this.handleDeviceUnavailable()) {
                            PlayBackControl.this.view.onNoRecordFile();
                            if (PlayBackControl.this.callback != null) {
                                PlayBackControl.this.callback.onSpeedChanged(PlayBackControl.this.view.getScreenIndex());
                            }
                        }
                    }
                    else {
                        PlayBackControl.this.searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;

                        if (PlayBackControl.this.callback != null) {
                            PlayBackControl.this.callback.onSearchFailed(PlayBackControl.this.view.getScreenIndex());
                        }
                        PlayBackControl.this.handlePlayError(paramMessage.arg1);
                    }
                    break;
                case 207:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_ENCRYPT_PASSWORD_ERROR");
                    if ((PlayBackControl.this.cameraInfo != null) && (PlayBackControl.this.cameraInfo.needEncryptPassword())) {
                        PlayBackControl.this.showEncryptPasswordError();
                    }
                    else {
                        // Without the encrypt-password flag on the camera, a generic encrypt
                        // dialog with no second message is shown.
                        PlayBackControl.this.showPasswordErrorDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_encrypt_password_error_message, 0);
                    }
                    break;
                case 211:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
                    PlayBackControl.this.view.onLoading(40);
                    // fileSearch is pointed at the player's search, which now holds the results.
                    PlayBackControl.this.fileSearch = PlayBackControl.this.playBackPlayer.remoteFileSearch;
                    if (PlayBackControl.this.callback != null) {
                        PlayBackControl.this.callback.onSearchSuccess(PlayBackControl.this.view.getScreenIndex());
                    }

                    break;
                case 100:
                    LogUtil.infoLog(PlayBackControl.this.logTag, "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
                    // startTime only advances here when a callback is set, so a restart without a
                    // callback goes back to the earlier recorded time.
                    PlayBackControl.this.updateTimeText();
                    Calendar localCalendar = PlayBackControl.this.playBackPlayer.getPlayTime();
                    if ((localCalendar != null) && (PlayBackControl.this.callback != null)) {
                        long timeInMillis = localCalendar.getTimeInMillis();
                        PlayBackControl.this.startTime = timeInMillis;
                        PlayBackControl.this.callback.onTimeUpdated(PlayBackControl.this.playBackPlayer.remoteFileSearch, PlayBackControl.this.view.getScreenIndex());
                    }
                    break;
            }
        }
    };

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    /**
     * Read by the confirm button to restart playback with the typed password.
     */
    private EditText passwordEditText;
    /**
     * Any dialog already open is dismissed before a new one is built, so at most one is held here.
     */
    private AlertDialog passwordDialog = null;

    @SuppressLint({"InflateParams"})
    private void showPasswordErrorDialog(int paramInt1, int paramInt2, int paramInt3) {
        stop();
        this.view.onPlayEncrypt();
        dismissDialog(this.passwordDialog);
        this.passwordDialog = null;
        View localView = LayoutInflater.from(this.context).inflate(R.layout.password_error_layout, null);

        this.passwordEditText = ((EditText)localView.findViewById(R.id.new_password));
        // Input is capped at 16 characters.
        this.passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        TextView localTextView1 = (TextView)localView.findViewById(R.id.message1);
        TextView localTextView2 = (TextView)localView.findViewById(R.id.message2);
        TextView forgetPwdTextView = (TextView)localView.findViewById(R.id.forget_pwd);
        // The forget-password link shows only when the device reports support value 1 for this key
        // and no earlier password parse has failed.
        if (this.deviceInfo.getSupportValue("support_remote_auth_randcode") != 1) {
            forgetPwdTextView.setVisibility(View.GONE);
        }
        else if(this.pwdFailed){
            forgetPwdTextView.setVisibility(View.GONE);
        }else{
            forgetPwdTextView.setVisibility(View.VISIBLE);
        }
        forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                ((Activity) PlayBackControl.this.context).startActivityForResult(new Intent(PlayBackControl.this.context, DeviceVerifyCodeActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", PlayBackControl.this.deviceInfo.getDeviceId()), 35);
                ((Activity) PlayBackControl.this.context).overridePendingTransition(com.mcu.iVMS.R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        if (paramInt2 != 0) {
            localTextView1.setText(paramInt2);
        }
        else {
            localTextView1.setVisibility(View.GONE);
        }
        if (paramInt3 != 0) {
            localTextView2.setText(paramInt3);
        }
        else {
            localTextView2.setVisibility(View.GONE);
        }
        if(this.pwdFailed){
            // This replaces the first message's text but does not make it visible again if
            // paramInt2 was 0.
            localTextView1.setText(R.string.parse_pwd_failure);
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
        if ((paramInt1 != 0) && (!this.pwdFailed)) {
            localBuilder.setTitle(paramInt1);
        }
        localBuilder.setView(localView);
        // The positive button is labelled cancel and the negative one confirm; each listener
        // matches its label, not its slot.
        localBuilder.setPositiveButton(com.mcu.iVMS.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                ((Activity) PlayBackControl.this.context).getWindow().setSoftInputMode(3);

                PlayBackControl.this.dismissDialog(PlayBackControl.this.passwordDialog);
                PlayBackControl.this.passwordDialog = null;
            }
        });
        localBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                ((InputMethodManager)PlayBackControl.this.context.getSystemService("input_method")).hideSoftInputFromWindow(PlayBackControl.this.passwordEditText.getWindowToken(), 0);
                PlayBackControl.this.dismissDialog(PlayBackControl.this.passwordDialog);
                PlayBackControl.this.passwordDialog = null;
                // This resumes from the last known position. The earlier stop left the state
                // stopped, so playFromTime does not drop the call.
                PlayBackControl.this.playFromTime(PlayBackControl.this.passwordEditText.getText().toString(), DateTimeUtil.millisToCalendar(PlayBackControl.this.startTime));
            }
        });
        if (this.callback != null) {
            // The dialog is shown only when a callback is set and the activity is not finishing.
            if (!((Activity)this.context).isFinishing()) {
                this.passwordDialog = localBuilder.show();
            }
            this.view.getScreenIndex();
        }
        // In portrait the keyboard is requested right away for the password field.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager localInputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
            localInputMethodManager.showSoftInput(this.passwordEditText, 2);
            localInputMethodManager.toggleSoftInput(2, 1);
        }
    }

    private void dismissDialog(AlertDialog paramAlertDialog) {
        // Skips a null or hidden dialog and any dialog while the activity is finishing; an
        // exception from dismiss is swallowed.
        if ((paramAlertDialog != null) && (paramAlertDialog.isShowing()) && (!((Activity)this.context).isFinishing())) {
            try{
                paramAlertDialog.dismiss();
            }catch(Exception ex){}

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        // A recreated surface goes to the live player and is also kept for players built later.
        if (this.playBackPlayer != null) {
            this.playBackPlayer.setSurfaceHolder(paramSurfaceHolder);
        }
        this.surfaceHolder = paramSurfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
    }

    @Override
    public void closeSound() {
        if (this.playBackPlayer != null) {
            this.playBackPlayer.closeSound();
        }
    }

    @Override
    public void openSound() {
        if (this.playBackPlayer != null) {
            this.playBackPlayer.openSound();
        }
    }
}
