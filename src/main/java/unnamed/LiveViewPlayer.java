/*
 * Drives one live-view tile for a local device channel. It passes playback, sound, recording,
 * zoom, capture, PTZ, voice talk, video quality and fisheye display requests to a
 * PlayBackCmdManager bound to the LiveViewAgent's surface, then updates the agent's on-screen
 * state and the listener. Most overrides first call the base-class method and return false when it
 * refuses. Results come back through a Handler (record path, record file name, loading progress)
 * and through the PlayStateListener set on the command manager, which on a successful start shows
 * the playing state, computes aspectRatio and reapplies the fisheye layout. PTZ requests are
 * queued as LoopCommand-wrapped FecPlayTask objects, and voice-talk work runs on the RxJava io
 * scheduler.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.LiveViewAgent;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.base.loop.LoopCommand;
import com.mcu.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.mcu.racsecurity.R;
import com.videogo.log.AppLocalPLayEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveViewPlayer extends BasePlayController {
    /**
     * View agent for this tile. Its mSurfaceView is the key passed to every playController call,
     * and its control status decides whether startPlay may begin a new stream.
     */
    LiveViewAgent liveView;
    /**
     * Built in the constructor around the handler, so messages it sends reach handleMessage below;
     * it also carries the playStateListener that reports start results.
     */
    private PlayBackCmdManager playController;
    /**
     * Fisheye helper sharing liveView and playController; isFisheyeMode reads and fills its cached
     * mount type, and display-mode changes reach the device through its setFecMode.
     */
    private FishEyeManager mountController;
    // 与主线程绑定的handler
    private Handler handler;
    // 标记当前是否在云台动作中
    public boolean running = false;
    // 防止用户操作过快，采用延时，延时过程中填充Command
    private int pendingCommands = 0;
    /**
     * Written only by isFisheyeMode; when true, record files are renamed before being reported,
     * and the display mode is reapplied after a successful start.
     */
    private boolean fishEyeActive = false;
    private static final String TAG = LiveViewPlayer.class.getName();

    public LiveViewPlayer(Context context, LiveViewFrameLayout layout, ScreenItemContainer container, LocalDevice localDevice, LocalChannel localChannel) {
        super(context, localDevice, localChannel);
        liveView = new LiveViewAgent(context, layout, container);
        // The no-argument Handler binds to the Looper of the thread that builds this player, so
        // the messages below are handled on that thread.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    // Takes the record path from message.obj and restarts the refresh task at a
                    // 1000 ms period with no initial delay; cancelTimers runs first so a repeated
                    // message replaces the old timer instead of adding a second one.
                    case 0x6B: {
                        recordPath = (String) message.obj;
                        cancelTimers();
                        refreshTimer = new Timer();
                        refreshTask = new LiveViewRefreshTask(LiveViewPlayer.this);
                        refreshTimer.schedule(refreshTask, 0, 1 * 1000);
                        break;
                    }
                    // Null or empty file names are dropped. The record event is tracked even
                    // without a listener, but the fisheye rename and the tip run only when a
                    // listener is set.
                    case 0x6D: {
                        String mRecordFileName = (String) message.obj;
                        if (!TextUtils.isEmpty(mRecordFileName)) {
                            EventTracker.getInstance((Application) LiveViewPlayer.this.context.getApplicationContext()).onEvent(EventTracker.RECORD_FILE_EVENT);
                            if (listener != null) {
                                if (fishEyeActive) {
                                    mRecordFileName = renameToUnique(mRecordFileName);
                                }
                                LogUtil.debugLog(TAG, mRecordFileName);
                                listener.onLiveViewTip(LiveViewPlayer.this, mRecordFileName);
                            }
                        }
                        break;
                    }
                    case 0x89: {
                        // arg1 of the message is handed unchanged to the view's loading indicator.
                        liveView.showLoading(message.arg1);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Order matters: the handler must exist before playController is built around it, and
        // playController before mountController, which takes it as an argument.
        playController = new PlayBackCmdManager(handler);
        mountController = new FishEyeManager(liveView, playController);
        playController.playStateListener = new UiCallbackHolder.PlayStateListener() {
            @Override
            public final void onStartFinish(boolean result, int errorCode) {
                LogUtil.debugLog("onStartFinishUI", result + "   " + errorCode);
                // Success path: a play event with status 0 is logged, any background bitmap is
                // cleared and the view switches to playing before the listener is told.
                if (result) {
                    OblatixLog.log(new AppLocalPLayEvent(1, getLocalDevice().getSerialNo(), 0, 0));
                    liveView.showBackground((Bitmap) null);
                    liveView.showPlaying();
                    // Sound opens automatically only when the notice-sound setting is on and
                    // liveView.isCurrentContainer() holds.
                    boolean autoSound = LocalInfoManager.getInstance().isNoticeSound;
                    if (autoSound && liveView.isCurrentContainer()) {
                        openSound();
                    }
                    if (listener != null) {
                        listener.onLiveViewSucceeded(LiveViewPlayer.this);
                    }
                    // The ratio is always short side over long side, so orientation does not
                    // matter: 1920x1080 and 1080x1920 both give 1080/1920 = 0.5625. A null,
                    // zero-width or zero-height result leaves aspectRatio unchanged.
                    Resolution2 resolution2 = playController.getResolution(liveView.mSurfaceView);
                    if (resolution2 == null || resolution2.width <= 0 || resolution2.height <= 0) {
                        LogUtil.debugLog(TAG, "获取分辨率失败");
                    } else {
                        LogUtil.debugLog(TAG, resolution2.width + "   " + resolution2.height);
                        if (resolution2.width < resolution2.height) {
                            aspectRatio = (float) resolution2.width / (float) resolution2.height;
                        } else {
                            aspectRatio = (float) resolution2.height / (float) resolution2.width;
                        }
                        LogUtil.debugLog(TAG, "分辨率：" + resolution2.width + "*" + resolution2.height + "   " + aspectRatio);
                    }
                    // A new stream starts without the fisheye layout, so the stored displayIndex
                    // and displayMode are applied again through switchDisplayMode.
                    if (fishEyeActive) {
                        mountController.isSupported();
                        switchDisplayMode(displayIndex, displayMode);
                    }
                } else {
                    // Failure path: the same play event is logged with status 1 and the error
                    // code.
                    OblatixLog.log(new AppLocalPLayEvent(1, getLocalDevice().getSerialNo(), 1, errorCode));
                    // Error 8201 takes the password path. The view is reset, a retry dialog shows
                    // only when liveView.isCurrentContainer() holds, and onPasswordError fires instead of
                    // onPlayFailed.
                    if (errorCode == 8201) {
                        liveView.showEncrypt();
                        if (liveView.isCurrentContainer()) {
                            // The dialog limits input to 16 characters and cannot be dismissed by
                            // setCancelable(false). The button labelled cancel and the cancel
                            // listener do nothing, while the button labelled confirm hands the
                            // typed text to RetryPasswordListener, which starts playback again.
                            View dialogView = LayoutInflater.from(LiveViewPlayer.this.context).inflate(R.layout.password_error_layout, null);
                            final EditText passwordEditText = (EditText) dialogView.findViewById(R.id.new_password);
                            passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
                            TextView message1 = (TextView) dialogView.findViewById(R.id.message1);
                            TextView message2 = (TextView) dialogView.findViewById(R.id.message2);
                            TextView forget = (TextView) dialogView.findViewById(R.id.forget_pwd);
                            forget.setVisibility(View.GONE);
                            message2.setVisibility(View.GONE);
                            message1.setText(R.string.realplay_encrypt_password_error_message);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LiveViewPlayer.this.context);
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setTitle(R.string.realplay_encrypt_password_error_title);
                            message1.setText(R.string.realplay_encrypt_password_error_message);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setPositiveButton(com.mcu.iVMS.R.string.cancel, new NoOpClickListener(LiveViewPlayer.this)).setOnCancelListener(
                                    new NoOpCancelListener(LiveViewPlayer.this)).setNegativeButton(R.string.confirm,
                                    new RetryPasswordListener(LiveViewPlayer.this, passwordEditText)).show();
                        }

                        // The listener gets onLiveViewPaused for this error whether or not the
                        // dialog was shown.
                        if (listener != null) {
                            listener.onLiveViewPaused(LiveViewPlayer.this);
                        }
                    } else {
                        // Any other error code is shown as text from ErrorCodeManager on the tile,
                        // and the listener gets onLiveViewFinished.
                        liveView.showFailure(ErrorCodeManager.getInstance().getErrorString(errorCode));
                        if (listener != null) {
                            listener.onLiveViewFinished(LiveViewPlayer.this);
                        }
                    }
                }
            }

            @Override
            public final void onStreamInterrupted() {
                // An interruption while the view is still in its initial state leaves that state
                // on screen instead of switching to the stopped view.
                if (liveView.getControlStatus() != LiveViewEnum.LIVEVIEW_INIT) {
                    liveView.showStop();
                }
            }

            // Paused, resumed and finished stream events cause no change in this player.
            @Override
            public final void onStreamPaused() {

            }

            @Override
            public final void onStreamResumed() {
            }

            @Override
            public final void onStreamFinished() {

            }
        };
    }

    @Override
    public final boolean openSound() {
        // When the base class refuses, the stream's sound is not touched and false is returned;
        // openSound and closeSound follow the same pattern.
        if (!super.openSound()) {
            return false;
        }
        playController.openSound(liveView.mSurfaceView);
        return true;
    }

    @Override
    public final boolean closeSound() {
        if (!super.closeSound()) {
            return false;
        }
        playController.closeSound(liveView.mSurfaceView);
        return true;
    }

    /**
     * Cancels and clears both the refresh timer and its task; either may be null, and when both
     * are null nothing happens. Used before a new timer starts and when recording stops.
     */
    private void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * If the file exists, it is moved to the same path with GenerateFilePath.COPY_SUFFIX inserted before the
     * extension. For example, "/d/clip.mp4" becomes "/d/clip" + a + ".mp4". If that name already
     * exists, nothing is moved and the input path is returned.
     */
    private static String renameToUnique(String recordPath) {
        File f = new File(recordPath);
        if (f.exists()) {
            String filePath = "";
            String ext = "";
            // With no dot, or a dot as the last character, filePath and ext stay empty, so the
            // candidate path is GenerateFilePath.COPY_SUFFIX alone.
            if (recordPath != null && recordPath.length() > 0) {
                int dot = recordPath.lastIndexOf('.');
                if (dot >= 0 && dot < recordPath.length() - 1) {
                    filePath = recordPath.substring(0, dot);
                    ext = recordPath.substring(dot);
                }
            }
            String pathWithoutExt = filePath + GenerateFilePath.COPY_SUFFIX;
            String newPathName = pathWithoutExt + ext;
            File newFile = new File(newPathName);
            // The returned path switches to the new name whenever the target did not exist,
            // whatever renameTo returns.
            if (!newFile.exists()) {
                f.renameTo(newFile);
                recordPath = newPathName;
            }
        }
        return recordPath;
    }

    @Override
    public final boolean startPlay(String exceptionVerificationCode) {
        // Three checks run in order: the base class, network availability (shows a failure text)
        // and the current status; only the first two give any feedback.
        if (!super.startPlay(exceptionVerificationCode)) {
            return false;
        }
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            liveView.showFailure(context.getString(R.string.realplay_play_fail_becauseof_network));
            return false;
        }
        // A stream that is already playing, loading or starting is not started twice; the call
        // returns false with no change.
        if (liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_PLAYING || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_LOADING
                || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_START) {
            return false;
        }
        if (listener != null) {
            listener.onLiveViewLoading(this);
        }
        liveView.showStart();
        // A non-empty code (for example the text typed into the password dialog) replaces the
        // device's verification code and is persisted before the stream is requested, so the new
        // start uses it.
        if (!TextUtils.isEmpty(exceptionVerificationCode)) {
            ((LocalDevice) super.getDevice()).verificationCode = exceptionVerificationCode;
            LocalDeviceManager2.getInstance().updateDevice((LocalDevice) super.getDevice(), false);
        }
        LogUtil.debugLog(TAG, "startLiveView4500 ");
        // True is returned once this request has been issued; the result of the start itself is
        // not part of the return value.
        playController.startPlay(liveView.mSurfaceView, (LocalDevice) super.getDevice(), (LocalChannel) super.getChannel());
        return true;
    }

    @Override
    public final boolean stopPlay() {
        if (!super.stopPlay()) {
            return false;
        }
        // Stop order: view to stopped, listener paused, zoom reset to 1.0 on both stream and view,
        // listener finished, the last frame shown as background, then recording and voice talk
        // ended before the stream itself is stopped.
        liveView.showStop();
        if (this.listener != null) {
            this.listener.onLiveViewPaused(this);
        }
        playController.setZoom(liveView.mSurfaceView, false, null, null);
        zoomRatio = 1.0F;
        liveView.setScale(zoomRatio);
        if (this.listener != null) {
            this.listener.onLiveViewFinished(this);
        }
        // The last frame is read while playController still has the stream, before
        // playController.stopPlay runs below.
        liveView.showBackground(playController.getLastFrame(liveView.mSurfaceView));
        if (isRecording()) {
            stopRecord();
        }
        stopVoiceTalk();
        playController.stopPlay(liveView.mSurfaceView);
        liveView.removeFishEyeView();
        return true;
    }

    @Override
    public final LiveViewEnum getPlayState() {
        return liveView.getControlStatus();
    }

    @Override
    public final float getZoomRatio() {
        return zoomRatio;
    }

    @Override
    public final boolean capture() {
        if (super.capture()) {
            // Capture is refused with a toast while fisheye correction is displayed on the
            // surface; a failed capture shows the text for ErrorCodeManager's last error code.
            if ((liveView.mSurfaceView) != null && playController.isFecDisplay(liveView.mSurfaceView)) {
                Utils.showToast(context, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                return false;
            }
            boolean result = playController.capture(liveView.mSurfaceView);
            if (!result) {
                Utils.showToast(context, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
            }
            return result;
        }
        return false;
    }

    @Override
    public final boolean zoomRegion(float zoom, CustomRect realRect, CustomRect eRect) {
        if (super.zoomRegion(zoom, realRect, eRect)) {
            // Zoom is refused under fisheye correction, like capture. Otherwise the ratio is
            // stored (getZoomRatio reads it, stopPlay resets it to 1.0) and both rectangles are
            // copied field by field into the iVMS CustomRect type that setZoom takes.
            if ((liveView.mSurfaceView) != null && playController.isFecDisplay(liveView.mSurfaceView)) {
                Utils.showToast(context, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                return false;
            }
            zoomRatio = zoom;
            liveView.setScale(zoomRatio);
            com.mcu.iVMS.business.play.CustomRect customRect = new com.mcu.iVMS.business.play.CustomRect();
            customRect.set(realRect.left, realRect.top, realRect.right, realRect.bottom);
            com.mcu.iVMS.business.play.CustomRect customRect1 = new com.mcu.iVMS.business.play.CustomRect();
            customRect1.set(eRect.left, eRect.top, eRect.right, eRect.bottom);
            playController.setZoom(liveView.mSurfaceView, true, customRect, customRect1);
            return true;
        }
        return false;
    }

    @Override
    public final boolean startRecord() {
        if (!super.startRecord()) {
            return false;
        }
        // The context is cast to Activity here, so a player built with a non-Activity context
        // fails at this line.
        EventTracker.getInstance(((Activity) context).getApplication()).onEvent(EventTracker.RECORD_START_EVENT);
        boolean result = playController.startRecord(liveView.mSurfaceView);
        // On failure the error text is shown, the listener gets onVideoSizeChanged, and stopRecord
        // runs to end the record state.
        if (!result) {
            Utils.showToast(context, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
            if (listener != null) {
                listener.onVideoSizeChanged(this);
            }
            stopRecord();
        }

        return result;
    }

    @Override
    public final boolean stopRecord() {
        // Work happens only when the base class accepts and a recording is running; otherwise
        // false is returned.
        if (super.stopRecord()) {
            if (isRecording()) {
                // The refresh timer stops first. The listener is then told the file path, renamed
                // when fisheye is active (for example "/d/clip.mp4" moved to "/d/clip" +
                // COPY_SUFFIX + ".mp4"). The rename happens only when a listener is set.
                cancelTimers();
                liveView.toggleRecordIcon(false);
                if (listener != null) {
                    if (fishEyeActive) {
                        recordPath = renameToUnique(recordPath);
                    }
                    LogUtil.debugLog(TAG, recordPath);
                    listener.onLiveViewTip(this, recordPath);
                }
                // The recorder is stopped after the path has been reported, and recordPath is
                // cleared whatever the result.
                boolean result = playController.stopRecord(liveView.mSurfaceView);
                if (!result) {
                    Utils.showToast(context, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
                }
                recordPath = null;
                return result;
            }
        }

        return false;
    }

    @Override
    public final boolean release() {
        // Base release runs first, then recording and playback are stopped. Channel flag v is
        // cleared before liveView.showInit().
        super.release();
        // stopPlay would also end a running recording, but recording is stopped here first. The
        // channel's playing flag is cleared and the view reset even when stopPlay returns false,
        // and release returns true in every case.
        if (isRecording()) {
            stopRecord();
        }
        stopPlay();
        ((LocalChannel) super.getChannel()).playing = false;
        liveView.showInit();
        return true;
    }

    /**
     *
     * 获取设备名称
     *
     */
    @Override
    public final String getDeviceName() {
        // Returns an empty string when either the device or the channel is missing. Otherwise,
        // the device's name and the channel's name are joined by "-".
        if ((LocalDevice) super.getDevice() == null || (LocalChannel) super.getChannel() == null) {
            return "";
        }
        String deviceName = ((LocalDevice) super.getDevice()).getName() + "-" + ((LocalChannel) super.getChannel()).getDisplayName();
        return deviceName;
    }

    /**
     * Returns true as soon as the background work is subscribed; the outcome arrives later through
     * onNext or onError.
     */
    @Override
    public final boolean startVoiceTalk(int type) {
        if (!super.startVoiceTalk(type)) {
            return false;
        }
        // 强制竖屏
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.showToast(context, R.string.start_voice_talk);

        // The body runs on the io scheduler and its results are delivered on the main-thread
        // scheduler. Sound is closed there, then the device is logged in; talk starts only after a
        // successful login.
        Observable askForSuccess = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object emitter) {
                Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) emitter;
                closeSound();
                boolean success = false;
                if (LoginManager.getInstance().login(getLocalDevice())) {
                    LogUtil.warnLog("login1 userId", getLocalDevice().userId + "");
                    int channelNo = 1;
                    // Type 1 maps the channel as startDigitalChannelNo + getChannelNo() - startChannelNo; for example, 33 + 2 - 1
                    // gives 34. Other types use channel 1.
                    if (1 == type) {
                        channelNo = getLocalDevice().startDigitalChannelNo + getLocalChannel().getChannelNo() - getLocalDevice().startChannelNo;
                    }
                    // 语音对讲
                    success = VoiceTalkManager.getInstance().startVoiceTalk(getLocalDevice().userId, channelNo, type);
                    // When talk fails after a successful login, the session opened for it is
                    // logged out again.
                    if (!success)
                    {
                        LoginManager.getInstance().logout(getLocalDevice());
                    }
                }

                // Exactly one signal is emitted: onNext followed by onCompleted on success, or
                // onError carrying ErrorCodeManager's last error code (read after any logout) on
                // failure, including a failed login.
                if (success) {
                    subscriber.onNext(success);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new VideoGoNetSDKException("", ErrorCodeManager.getInstance().getLastErrorCode()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get());

        askForSuccess.subscribe(new Subscriber() {

            @Override
            public void onNext(Object object) {
                if (listener != null) {
                    listener.onTalkStarted(LiveViewPlayer.this);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure undoes the portrait lock, tells the listener onPlaybackStopped and shows
                // the error text; the cast holds because call only emits VideoGoNetSDKException.
                Activity activity = (Activity) context;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if (listener != null) {
                    listener.onPlaybackStopped(LiveViewPlayer.this);
                }
                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                Utils.showToast(context, ErrorCodeManager.getInstance().getErrorString(exception.getErrorCode()));
            }
        });

        return true;

    }

    @Override
    public final boolean stopVoiceTalk() {
        if (!super.stopVoiceTalk()) {
            return false;
        }
        // The portrait lock from startVoiceTalk is released, and sound is reopened only when the
        // notice-sound setting is on.
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (LocalInfoManager.getInstance().isNoticeSound) {
            openSound();
        }

        // Talk stop runs on the io scheduler, and no result is reported. The talk used the device's
        // session (LoginManager.login), which its players and PTZ go on using: it stays open.
        Observable askForSuccess = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object t) {
                // 结束对讲
                VoiceTalkManager.getInstance().stopVoiceTalk();
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get());

        askForSuccess.subscribe(new Subscriber() {

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

        });

        // The listener is told at once, without waiting for the io-scheduler work to finish.
        if (listener != null) {
            listener.onTalkStopped(this);
        }
        return true;
    }

    @Override
    public final boolean controlPtz(int command, boolean stop, boolean mode) {
        if (!super.controlPtz(command, stop, mode)) {
            return false;
        }

        // Command 0 shows the progress dialog; the result callback hides it for every command.
        if (0x00 == command) {
            progressDialog.show();
        }

        // With mode set, the same command is re-sent after 500 - 200 = 300 ms with the stop flag
        // inverted, so a start (stop=false) is followed by a stop (stop=true). DelayedCommand
        // calls back with mode false, so the re-send does not schedule another one.
        if (mode) {
            handler.postDelayed(new DelayedCommand(command, !stop), 500 - 200);
        }
        FecPlayTask.FecResultCallback or = new FecPlayTask.FecResultCallback() {

            @Override
            public void onResult(int controlCommand, boolean isStop, boolean isControlSuccess, int errorCode) {
                LogUtil.debugLog(TAG, "command = " + controlCommand + ",isStop = " + isStop + ",succ = " + isControlSuccess + ",errorCode = " + errorCode);
                hideProgressDialog();
                // Only a successful command 0 updates running and posts onLiveViewReady to the UI
                // thread.
                if (controlCommand == 0 && isControlSuccess) {
                    running = !isStop;
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLiveViewReady(LiveViewPlayer.this);
                            }
                        }
                    });
                }
                // A failed start (not a stop) shows "device-channel [error text]"; a null device
                // or channel leaves its part empty, giving for example "-cam [text]".
                if (!isControlSuccess && !isStop) {
                    String errorInfo = ErrorCodeManager.getInstance().getErrorString(errorCode);
                    BaseDevice device = getLocalDevice();
                    BaseChannel channel = getLocalChannel();
                    String paramString = "";
                    Utils.showToast(context, new StringBuffer().append(device == null ? paramString : device.getName()).append("-")
                            .append(channel == null ? paramString : channel.name).append(" [").append(errorInfo).append("]").toString());
                }
            }
        };
        // The task takes the device's current ptzSpeed, which setPtzParameter changes, and is
        // queued as a single PTZ LoopCommand.
        FecPlayTask e = new FecPlayTask(liveView.mSurfaceView, playController, stop, command, ((LocalDevice) super.getDevice()).ptzSpeed, or);
        LoopCommand localCmd = new LoopCommand(LoopCommand.CmdType.PTZ, e);
        ArrayList<LoopCommand> list = new ArrayList<LoopCommand>();
        list.add(localCmd);
        LoopCommandManager.getInstance().addCommands(list);
        // Commands 9 and 10 animate the focal length, 1 through 8 draw a direction arrow, and any
        // other command (including 0) has no view effect.
        if (0x09 == command || 0x0a == command) {
            liveView.setFocalLengthAnimation(stop, command);
        } else if (0 < command && command < 9) {
            liveView.showPtzDirection(command, 0, stop, true);
        }

        return true;
    }

    @Override
    public final boolean ptzLocate(final int x, final int y, boolean mode) {

        if (!super.ptzLocate(x, y, mode)) {
            return false;
        }
        // While running is true, command 0 is sent first with mode as its stop flag and no delayed
        // re-send.
        if (running) {
            controlPtz(0x00, mode, false);
        }
        // The locate call runs on a new thread; on failure it shows the same "device-channel
        // [error]" text as controlPtz.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean succ = playController.ptzLocate(liveView.mSurfaceView, x, y);
                if (!succ) {
                    int errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    String errorInfo = ErrorCodeManager.getInstance().getErrorString(errorCode);
                    BaseDevice device = getLocalDevice();
                    BaseChannel channel = getLocalChannel();
                    String paramString = "";

                    Utils.showToast(
                            context,
                            new StringBuffer().append(device == null ? paramString : device.getName()).append("-")
                                    .append(channel == null ? paramString : channel.name).append(" [").append(errorInfo).append("]").toString());
                }
            }
        }).start();
        return true;
    }

    @Override
    public final void setPtzParameter(int i) {
        ((LocalDevice) super.getDevice()).ptzSpeed = i;
        LocalDeviceManager2.getInstance().updateDevice((LocalDevice) super.getDevice(), false);
    }

    @Override
    public final boolean setVideoQuality(int i, boolean b, ShowChannelCompress showChannelCompress, boolean b1) {
        if (!super.setVideoQuality(i, b, showChannelCompress, b1)) {
            return false;
        }
        // Without compression settings, i == 2 switches a channel on stream type 1 to type 0, and
        // any other i switches type 0 to type 1. A channel already on the target type is left
        // alone. With no listener the switch still happens, but no toast or callback follows.
        if (showChannelCompress == null) {
            switch (i) {
                case 2: {

                    if (((LocalChannel) super.getChannel()).streamType == 1) {

                        boolean modifyQualitySuccess = ChannelCompressManager.getInstance().changeStreamType(((LocalChannel) super.getChannel()),
                                0);
                        if (listener != null) {
                            if (modifyQualitySuccess) {
                                listener.onLiveViewTerminated(this);
                            } else {
                                // This tip joins device name, channel name and the fail text with
                                // no separator.
                                StringBuffer tip = new StringBuffer();
                                tip.append(((LocalDevice) super.getDevice()).getName()).append(((LocalChannel) super.getChannel()).name)
                                        .append(context.getString(com.mcu.iVMS.R.string.kModifyQualityFail));
                                Utils.showToast(context, tip.toString());
                                listener.onPlayerInfoUpdated(this);
                            }
                        }
                    }
                    break;
                }
                default: {
                    if (((LocalChannel) super.getChannel()).streamType == 0) {
                        boolean modifyQualitySuccess = ChannelCompressManager.getInstance().changeStreamType(((LocalChannel) super.getChannel()),
                                1);
                        if (listener != null) {
                            if (modifyQualitySuccess) {
                                listener.onLiveViewTerminated(this);
                            } else {
                                StringBuffer tip = new StringBuffer();
                                tip.append(((LocalDevice) super.getDevice()).getName()).append(((LocalChannel) super.getChannel()).name)
                                        .append(context.getString(com.mcu.iVMS.R.string.kModifyQualityFail));
                                Utils.showToast(context, tip.toString());
                                listener.onPlayerInfoUpdated(this);
                            }
                        }
                    }
                }
            }
        } else {
            if (showChannelCompress != null) {
                // With compression settings, the resolution, bitrate and frame-rate indices of the
                // edited stream type are saved, overwritten with the new values and applied to the
                // device in one call.
                LocalChannel localChannelInfo = (LocalChannel) super.getChannel();
                int originalType = localChannelInfo.streamType;
                int editType = showChannelCompress.getStreamType();
                int originalResolution = localChannelInfo.channelCompress.getResolution(editType).getIndex();
                int originalBitrate = localChannelInfo.channelCompress.getBitrate(editType).getIndex();
                int originalFrameRate = localChannelInfo.channelCompress.getFrameRate(editType).getIndex();
                localChannelInfo.channelCompress.setResolution(showChannelCompress.getStreamType(), showChannelCompress.getResolutionIndex());
                localChannelInfo.channelCompress.setFrameRate(showChannelCompress.getStreamType(), showChannelCompress.getFrameRateIndex());
                localChannelInfo.channelCompress.setBitrate(showChannelCompress.getStreamType(), showChannelCompress.getBitrateIndex());

                boolean editSuccess = ChannelCompressManager.getInstance().applyCompress(localChannelInfo);
                if (editSuccess) {
                    // After a successful apply, the stream type switches to the edited one only
                    // when b is true, and only then is the listener told onLiveViewTerminated.
                    if (b) {
                        ChannelCompressManager.getInstance().changeStreamType(localChannelInfo, showChannelCompress.getStreamType());
                        if (listener != null) {
                            listener.onLiveViewTerminated(this);
                        }
                    }
                } else {
                    // 修改画质失败,修改回原先设置
                    localChannelInfo.streamType = originalType;
                    // The failure path puts e back to the type read before the edit and rewrites
                    // the three indices of the edited type with the values read before the edit.
                    localChannelInfo.channelCompress.setResolution(editType, originalResolution);
                    localChannelInfo.channelCompress.setBitrate(editType, originalBitrate);
                    localChannelInfo.channelCompress.setFrameRate(editType, originalFrameRate);
                    // 获取错误对应的提示文字
                    int errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    String errorInfo = ErrorCodeManager.getInstance().getErrorString(errorCode);
                    StringBuffer tip = new StringBuffer().append(((LocalDevice) super.getDevice()).getName()).append("-").append(((LocalChannel) super.getChannel()).name)
                            .append(" [").append(errorInfo).append("]");
                    Utils.showToast(context, tip.toString());
                    if (listener != null) {
                        listener.onPlayerInfoUpdated(this);
                    }
                }
            }
        }

        // Returns true once the base class accepts, whether or not the change succeeded; failures
        // are reported by toast and onPlayerInfoUpdated.
        return true;
    }

    @Override
    public final void resetFisheyeView() {
        // Only with fisheye active: the state returns to displayMode -1 and displayIndex 3, the
        // fisheye view is removed, and the listener gets a ratio of 0.5625. The mode reaches the
        // device 100 ms later.
        if (fishEyeActive) {
            displayMode = -1;
            displayIndex = 3;
            liveView.removeFishEyeView();
            if (listener != null) {
                listener.onZoomChanged(this, 0.5625F, false);
            }
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mountController.setFecMode(displayIndex, displayMode);
                }
            }, 100l);
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        liveView.setControlStatusBackground(isLoading);
    }

    @Override
    public final boolean isFecDisplay() {
        return playController.isFecDisplay(liveView.mSurfaceView);
    }

    @Override
    public final boolean isFisheyeMode() {
        boolean active = true;
        FishEyeManager manager = this.mountController;
        // This uses the cached value and matters only in the else branch, once mountTypeLoaded is
        // true.
        boolean mountTypeSupported = manager.mountType != 3;
        // The first call asks FishEyeMountBusiness for the mount type and caches it. Later calls
        // reuse the cache, so a mount type of 3 gives false on every call, and any other value
        // gives true.
        if (!manager.mountTypeLoaded) {
            manager.mountType = FishEyeMountBusiness.getInstance().getMountType(getLocalDevice(), getLocalChannel());
            manager.mountTypeLoaded = true;
            if (manager.mountType == 3) {
                active = false;
            }
        } else {
            active = mountTypeSupported;
        }
        // fishEyeActive is set only here, so this must run before the record and start paths can
        // rename files or restore the fisheye layout.
        fishEyeActive = active;
        if (fishEyeActive) {
            mountController.isSupported();
        }
        return fishEyeActive;
    }

    @Override
    public final boolean switchDisplayMode(int mode, int state) {
        if (!super.switchDisplayMode(mode, state)) {
            return false;
        }
        LogUtil.debugLog(TAG, mode + "  " + state);
        // The arguments cross over: state goes into displayMode and mode into displayIndex, the
        // same pair that onStartFinish and resetFisheyeView pass back in.
        displayMode = state;
        displayIndex = mode;

        switch (state) {
            // State -1 leaves fisheye display and reports the stream's aspectRatio; state 0 adds
            // the fisheye view and binds each of its surfaces to the holder of the same index;
            // states 1 and 2 bind only the main surface as index 0. Other states are stored but
            // change no view.
            case -1: {
                liveView.removeFishEyeView();
                if (listener != null) {
                    listener.onZoomChanged(this, aspectRatio, true);
                }
                break;
            }
            case 0: {
                liveView.addFishEyeView();
                List<SurfaceView> surfaceViewList = liveView.fishEyeView.getSurfaceList();
                for (int i = 0; i < surfaceViewList.size(); i++) {
                    mountController.setSurfaceHolder(i, surfaceViewList.get(i).getHolder());
                }
                if (listener != null) {
                    listener.onZoomChanged(this, 1F, true);
                }
                break;
            }
            case 1:
            case 2: {
                liveView.removeFishEyeView();
                mountController.setSurfaceHolder(0, liveView.mSurfaceView.getHolder());
                if (listener != null) {
                    listener.onZoomChanged(this, 0.5625F, false);
                }
                break;
            }
            default:
                break;
        }
        // The mode is sent 100 ms later through the handler, after the surfaces above have been
        // handed to mountController.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mountController.setFecMode(mode, state);
            }
        }, 100l);
        return true;
    }

    /**
     * Debounces delayed PTZ commands through pendingCommands. Three quick presses raise it to 3;
     * the first two runs see 3 and 2 and only decrement, the third sees 1, drops to 0 and sends
     * its command. So when commands pile up, only the last one queued is sent.
     */
    public final class DelayedCommand implements Runnable {
        private int command = -1;
        private boolean stopFlag = false;

        public DelayedCommand(int command, boolean stopFlag) {
            super();
            pendingCommands++;
            this.command = command;
            this.stopFlag = stopFlag;
        }

        @Override
        public final void run() {
            // 只有一条命令，执行，否则，忽略，无论最终执行成功失败，都要减去个数
            if (pendingCommands == 1) {
                pendingCommands--;
                // Sent with mode false, so controlPtz does not schedule another DelayedCommand.
                controlPtz(command, stopFlag, false);
            } else {
                pendingCommands--;
            }
        }
    }

    /**
     * Casts of the base class's channel and device; both throw ClassCastException if the base
     * holds a different type.
     */
    public final LocalChannel getLocalChannel() {
        return (LocalChannel) super.getChannel();
    }

    public final LocalDevice getLocalDevice() {
        return (LocalDevice) super.getDevice();
    }

}
