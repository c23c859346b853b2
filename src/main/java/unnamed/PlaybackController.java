/*
 * Runs one recorded-video playback session on an EZMediaPlayer, from cloud files or device record
 * files, over a private stream (InitParam) or an HC stream (EZHCNetStreamParam). Callers set
 * camera and file info, a Handler and a surface, then call startPlay; doStartPlay builds stream
 * parameters, checks keys, binds the surface and starts the player. Error, info and completion
 * listeners push slow work onto ThreadManager pools and report to the Handler with integer message
 * codes. One-shot flags limit retries, and the OSD time plus a mode offset picks the next file.
 * Player replacement holds this instance's lock, and setAbort sets stopped, which pending tasks
 * check.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.hcnetsdk.EZHCNetStreamParam;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.statistics.CloudPlaybackStatistics;
import com.oblatix.statistics.DirectPlaybackStatistics;
import com.oblatix.statistics.PrivateStreamPlaybackStatistics;
import com.oblatix.statistics.RootStatistics;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackCasInfo;
import com.videogo.report.playback.PlayBackCloudInfo;
import com.videogo.report.playback.PlayBackInfo;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.report.playback.PlayBackStreamInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.RealTimeLogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.MediaPlayer.PlayM4.Player;

/**
 * 包含了playback所有操作.
 * 支持：时间轴播放，读取私有流实时流媒体播放，读取云存储流媒体播放，读取硬盘录像机视频, 抓拍，录像
 */
public final class PlaybackController implements Playback {

    /**
     * Playback mode, read in many branches: 2 gets shorter stream timeouts and an OSD range check
     * on display, 3 and 4 try an HC stream for device record files, 4 also gets one restart
     * without it, and 1 passes the cloud file id to setPlaybackRange. getTimeOffset also keys off
     * this value.
     */
    private int playMode = 0;

    private Context context = null;
    /**
     * Device record list that the index field of RemotePlayBackFile points into;
     * getNextPlayBackFile treats the first entry's start and the last entry's stop as the span of
     * the whole list.
     */
    private List<RemoteFileInfo> remoteFiles = null;
    /**
     * Cloud file list searched the same way; its times are strings, parsed with
     * DateTimeUtil.parseDateTime each time they are compared.
     */
    private List<CloudFile> cloudFiles = null;

    /// The parameters of camera ///

    DeviceInfoEx deviceInfo = null;
    /**
     * Set together with deviceInfo by setCameraInfo, and only when both are non-null.
     */
    CameraInfoEx cameraInfo = null;

    /// parameters for playback ///

    /**
     * 表示时间回放的时间段
     */
    private RemotePlayBackFile playBackFile = null;

    /**
     * Optional device preferred over deviceInfo for everything except device record files;
     * checkSecretKey reads its keys from it through getLocalDevice.
     */
    private DeviceInfoEx localDeviceInfo = null;

    /**
     * Channel used only for device record files (see getChannelNo); -1 until setCameraInfo runs.
     */
    private int channelIndex = -1;

    /**
     * Playback 环境
     */
    PlayerEnvironment playerEnvironment = null;

    /**
     * 账号管理器
     */
    private SessionManager playbackAccount = null;

    /**
     * 秘钥管理器
     */
    private LocalInfoManager deviceCodeProvider = null;

    /**
     * Receives every status message; with none set, sendMessage and sendMessageObject only log a
     * warning and the message is dropped.
     */
    private Handler handler = null;

    /**
     * 播放报告
     */
    private PlayBackReportInfo reportInfo = null;

    /**
     * 播放类型
     */
    private int playType;

    /**
     * Last non-zero width from the player; handlePlaySuccess keeps the previous value when the
     * player reports 0, and sends width and height in messages 204 and 206.
     */
    private int videoWidth;

    private int videoHeight;

    private int playState = 0;

    /**
     * Player component //
     */

    EZMediaPlayer player = null;

    private FileOutputStream streamDumpFile = null;

    /**
     * Surface requested by the caller; it can differ from pendingSurface, which is the one this
     * controller has marked bound in PlayerEnvironment.
     */
    SurfaceHolder playSurface = null;

    /**
     * 当前绑定的playSurface
     */
    private SurfaceHolder pendingSurface = null;

    /**
     * 是否已经终止
     */
    boolean stopped = false;

    /**
     * 是否打开声音
     */
    private boolean soundEnabled = true;

    /**
     * Whether playSound is in effect on the current player, so openSound and closeSound call
     * playSound or stopSound only on a change; soundEnabled instead holds the wish for sound,
     * applied when the player reports it is prepared.
     */
    private boolean soundOn = false;

    /**
     * 记录当前OSD时间
     */
    private Calendar osdCalendar = null;

    /**
     * Private-stream parameters; doStartPlay clears both this and hcStreamParam, then fills in at
     * most one of them.
     */
    private InitParam initParam = null;

    /**
     * HC stream parameters; non-null means the current attempt plays through the HC stream, which
     * changes how success, failure and the post-start key frame request are handled.
     */
    EZHCNetStreamParam hcStreamParam = null;

    /**
     * token是否刷新
     */
    boolean tokenRetried = false;

    /**
     * SDK是否重播
     */
    boolean sdkRetried = false;

    /**
     * 播放已经成功过
     */
    private boolean displayed = false;

    /**
     * 局域网播放错误标志
     */
    boolean lanRetryFailed = false;

    /**
     * FEC Player.
     */
    private FecPlayerControl fecPlayer = null;

    /**
     * 播放是否已经播放结束
     */
    boolean completed = false;

    /**
     * 文件是否重播过,防止多次重播
     */
    boolean fileRetried = false;

    /**
     * Set by the first handlePlayFail in mode 4; afterwards doStartPlay skips the HC branch and
     * builds a private-stream InitParam, and later failures go straight to the failure message.
     */
    private boolean lanRetried = false;

    /**
     * Key chosen by checkSecretKey for an encrypted file, or null; it decides enableEncrypt and is
     * passed to setSecretKey.
     */
    private String permanentKey = null;

    /**
     * 当前通道是否重播
     */
    boolean channelRetried = false;

    // 是否已登录HC设备
    private boolean hcLoginDone = false;

    private static boolean debugFlag = false;

    /**
     * Each controller gets a new report record keyed by a random UUID; the environment, session
     * and local-info managers are shared singletons.
     */
    public PlaybackController(Context context, int playMode) {
        this.context = context;
        this.playMode = playMode;
        this.playerEnvironment = PlayerEnvironment.getInstance();
        this.playbackAccount = SessionManager.getInstance();
        this.deviceCodeProvider = LocalInfoManager.getInstance();
        this.reportInfo = new PlayBackReportInfo(UUID.randomUUID().toString());
    }

    @Override
    public final void setCameraInfo(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int channelIndex, DeviceInfoEx localDeviceInfo) {
        // Both infos are required; a null leaves all earlier values in place and updates no report
        // fields.
        if (deviceInfo == null || cameraInfo == null) return;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        this.channelIndex = channelIndex;
        this.localDeviceInfo = localDeviceInfo;
        // getDevice depends on playBackFile, so the net type recorded here comes from the device
        // chosen at this moment; calling setFileInfo first can change which device that is.
        reportInfo.deviceNetType = getDevice().getNetType();
        reportInfo.serialNumber = cameraInfo.getDeviceSerial();
        reportInfo.channelNo = getChannelNo();
    }

    /**
     * Device record files are served by deviceInfo; everything else (cloud files, or no file yet)
     * prefers localDeviceInfo and falls back to deviceInfo.
     */
    final DeviceInfoEx getDevice() {
        if (null != playBackFile && null != playBackFile.remoteFileInfo) {
            return deviceInfo;
        }
        return getLocalDevice();
    }

    private DeviceInfoEx getLocalDevice() {
        return localDeviceInfo != null ? localDeviceInfo : deviceInfo;
    }

    final String getSerial() {
        // Falls back from the device serial to the cloud file's own serial, and to an empty string
        // when neither a device nor a cloud file exists.
        return getDevice() != null ? getDevice().getDeviceSerial() : playBackFile != null && playBackFile.cloudFile != null ? playBackFile.cloudFile.getSerial() : "";
    }

    final int getChannelNo() {
        // Precedence: channelIndex for a device record file, then the camera's channel, then the
        // cloud file's channel, then 0.
        return playBackFile != null && playBackFile.remoteFileInfo != null ? channelIndex : cameraInfo != null ? cameraInfo.getChannelNo() : playBackFile != null && playBackFile.cloudFile != null ? playBackFile.cloudFile.getChannelNo() : 0;
    }

    /**
     * HC回放使用的通道号
     */
    final int getStreamChannel() {
        // In mode 4 the HC channel comes from the device with channelRetried passed in;
        // dispatchPlayError sets that flag on 330004 and then recomputes this value for the
        // stream.
        if (playMode == 4) {
            return deviceInfo.getSdkChannelNo(getChannelNo(), channelRetried);
        }
        return getChannelNo();
    }

    @Override
    public final void setFileInfo(RemotePlayBackFile playBackFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles) {
        // Only stores references; the lists are read later by checkPlayNextFile and
        // getNextPlayBackFile, and playBackFile is replaced as playback moves from file to file.
        this.playBackFile = playBackFile;
        this.remoteFiles = remoteFiles;
        this.cloudFiles = cloudFiles;
    }

    /**
     * 阻塞至直播View显示
     */
    final void waitForSurface() {
        int waitCount = 0;
        // Waits while the surface is missing or invalid, or while PlayerEnvironment marks it
        // bound. Each pass sleeps 100 ms and at most 100 passes run, so the wait lasts about 10
        // seconds, ending early once stopped is set. The loop can end on timeout, so callers
        // recheck the surface afterwards.
        while (!isSurfaceValid() || playerEnvironment.isSurfaceBound(playSurface)) {
            if (stopped)
                break;
            if (waitCount >= 100)
                break;
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " waitting for surfaceview " + (null == playSurface ? "not create" + "," : "is playing" + ",") + "waitCount:" + waitCount + ",mStopStatus:" + stopped);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps counting, so it does not shorten
                // the wait.
                e.printStackTrace();
            }
            ++waitCount;
        }
    }

    /**
     * 用于判断播放的SurfaceView是否有效
     */
    @Override
    public final boolean isSurfaceValid() {
        boolean ret = false;
        // A null holder gives false without a log; a holder whose Surface is null or invalid gives
        // false and logs.
        if (null != playSurface) {
            Surface surface = playSurface.getSurface();
            if (null != surface && surface.isValid()) {
                ret = true;
            } else {
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " is not valid");
            }
        }
        return ret;
    }

    /**
     * Called on the player's callback thread. Slow work such as waiting for a surface, refreshing
     * tokens or stopping the player is posted to ThreadManager pools so the callback does not
     * block.
     */
    private final EZMediaPlayer.OnErrorListener errorListener = new EZMediaPlayer.OnErrorListener() {

        // Reset to true on every call; only the stopped case returns false, and that value is what
        // the player receives back.
        private boolean mNeedContinuePlaying = true;

        @Override
        public boolean onError(final EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaError error, int detailErrorCode) {
            this.mNeedContinuePlaying = true;
            // After setAbort every error is ignored.
            if (stopped) {
                this.mNeedContinuePlaying = false;
                return this.mNeedContinuePlaying;
            }

            LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + getSerial() + "/" + getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);

            switch (error) {
                case MEDIA_ERROR_NO_SURFACE: {
                    // exit after 10 second
                    final int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                    ThreadManager.getDefaultPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            // Blocks the pool thread for up to about 10 seconds; then the player
                            // is rebound and restarted only if the surface is valid and not marked
                            // bound, otherwise the converted code goes to handlePlayFail.
                            waitForSurface();
                            if (stopped) {
                                return;
                            }

                            if (isSurfaceValid() && !playerEnvironment.isSurfaceBound(playSurface)) {
                                if (null != player) {
                                    bindSurface(playSurface, true);
                                    player.setDisplay(playSurface);
                                    restartPlay();
                                }
                            } else {
                                handlePlayFail(errorCode);
                            }
                        }
                    });
                }
                break;
                case MEDIA_ERROR_OUTOF_MEMORY: {
                    // Out-of-memory and timeout map to fixed codes and go straight to
                    // handlePlayFail, skipping the retry table in dispatchPlayError.
                    handlePlayFail(269999);
                    break;
                }
                case MEDIA_ERROR_TIMEOUT: {
                    handlePlayFail(260015);
                    break;
                }
                case MEDIA_ERROR_INVALID_TOKEN: {
                    // true restarts the player once new tokens are set; MEDIA_INFO_NEED_TOKENS
                    // passes false and only refreshes.
                    refreshTokens(true);
                    break;
                }
                case MEDIA_ERROR_SECRET_KEY: {
                    // The handler gets 207 with the converted code in arg1 at once, while the
                    // player is stopped later on a pool thread.
                    sendMessage(207, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                    ThreadManager.getDefaultPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            // The stop is skipped if the player is gone or the session was aborted
                            // by the time the task runs.
                            if (null != player && !stopped) {
                                player.stop();
                            }
                        }
                    });
                    break;
                }
                default: {
                    // Any other error is converted and goes through dispatchPlayError, which may
                    // retry once before failing.
                    int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                    dispatchPlayError(errorCode);
                    break;
                }
            }

            return mNeedContinuePlaying;
        }
    };

    /**
     * A size change counts as a successful display, a token request refreshes tokens without
     * restarting, and the prepared signal opens sound when soundEnabled is set.
     */
    private final EZMediaPlayer.OnInfoListener infoListener = new EZMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo info) {
            boolean mNeedContinuePlaying = true;
            if (stopped) {
                mNeedContinuePlaying = false;
                return mNeedContinuePlaying;
            }

            LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + getSerial() + "/" + getChannelNo() + " onInfo info:" + info);

            switch (info) {
                case MEDIA_INFO_VIDEO_SIZE_CHANGED: {
                    // Runs on every size change, not only the first; handlePlaySuccess tells first
                    // display (204) from later ones (206) through displayed.
                    handlePlaySuccess(mediaPlayer);
                    break;
                }
                case MEDIA_INFO_NEED_TOKENS: {
                    refreshTokens(false);
                    break;
                }
                case MEDIA_INFO_PLAY_PREPARED: {
                    // 通过这个方法判断是否media prepare done
                    if (soundEnabled) {
                        // openSound also checks ringer mode and voice talk before enabling audio.
                        openSound();
                    }
                    break;
                }
            }

            return mNeedContinuePlaying;
        }
    };

    /**
     * The end of one file moves on to the next; errorCode 0 means a normal end, so a missing next
     * file yields message 201.
     */
    private final EZMediaPlayer.OnCompletionListener completionListener = new EZMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(EZMediaPlayer mediaPlayer) {
            if (!stopped) {
                LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + getSerial() + "/" + getChannelNo() + " onCompletion");
                playNextFile(0);
            }
        }
    };

    /**
     * Stream data of types 1 and 2 is written to streamDumpFile on a separate executor, and only
     * while a dump file is open and playback is not stopped.
     */
    private final EZMediaPlayer.OnStreamDataListener streamDataListener = new EZMediaPlayer.OnStreamDataListener() {

        @Override
        public void onDataCallBack(final int type, final byte[] data, final int dataSize) {
            if (stopped) {
                return;
            }
            if (type == 1 || type == 2) {
                ThreadManager.newSingleThreadExecutor("DEBUG_SAVE_STREAM_DATA").execute(new Runnable() {

                    @Override
                    public void run() {
                        if (null != streamDumpFile && !stopped) {
                            try {
                                streamDumpFile.write(data, 0, dataSize);
                                streamDumpFile.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * 播放成功
     */
    private void handlePlaySuccess(EZMediaPlayer mediaPlayer) {
        // A successful display allows the file-error retry again for the next file.
        fileRetried = false;
        int type;
        if (hcStreamParam != null) {
            // An HC stream maps to 6 or 7 by deviceInfo.getInLan() (in LAN). Otherwise the player's client type is
            // mapped: 0→5, 2→1, 3→2, 4→4, and anything else→0.
            type = deviceInfo != null && deviceInfo.getInLan() == 1 ? 6 : 7;
        } else {
            switch (player != null ? player.getClientType() : 0) {
                case 0:
                    type = 5;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        // playType is what getPlayBackType returns and what is stored on the device below.
        playType = type;
        StringBuilder logBuilder = new StringBuilder().append(this).append(":").append(getSerial()).append("/").append(getChannelNo())
                .append(" handlePlaySuccess client type:");
        int currentType = playType;
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " getPlayType:" + currentType);
        // The mode and client-type labels feed only the debug log at the end of this block; they
        // change no state.
        String modeName;
        switch (playMode) {
            case 0:
                modeName = "\u65f6\u95f4\u8f74\u56de\u653e->";
                break;
            case 1:
                modeName = "\u5217\u8868\u56de\u653e->";
                break;
            case 2:
                modeName = "\u6d88\u606f\u56de\u653e->";
                break;
            case 3:
                modeName = "\u5c40\u57df\u7f51\u5217\u8868\u56de\u653e->";
                break;
            case 4:
                modeName = "HC\u56de\u653e->";
                break;
            default:
                modeName = "\u672a\u77e5->";
                break;
        }
        String typeName;
        switch (currentType) {
            case 1:
                typeName = modeName + "\u5185\u7f51\u76f4\u8fde";
                break;
            case 2:
                typeName = modeName + "\u5916\u7f51\u76f4\u8fde";
                break;
            case 3:
                typeName = modeName + "RTSP\u8f6c\u53d1";
                break;
            case 4:
                typeName = modeName + "\u4e91\u5b58\u50a8";
                break;
            case 5:
                typeName = modeName + "\u79c1\u6709\u6d41\u5a92\u4f53";
                break;
            case 6:
                typeName = modeName + "NET\u5185\u7f51\u76f4\u8fde";
                break;
            case 7:
                typeName = modeName + "NET\u5916\u7f51\u76f4\u8fde";
                break;
            default:
                typeName = modeName + "\u672a\u77e5";
                break;
        }
        LogUtil.debugLog("MediaPlayback",
                logBuilder.append(typeName).append(", mCompleted:").append(completed).append(", mIsDisplay:").append(displayed)
                .toString());
        // Display time is recorded on every success, including later size changes.
        reportInfo.setDisplayTime();
        if (getDevice() != null) {
            getDevice().setLastPlayType(playType);
        }
        // 检查OSD时间是否超出回放范围
        if (playMode == 2 && reportInfo.retryCount == 0 && (completed || !displayed)) {
            // Applies only in mode 2, before any report retry, and on the first display or after a
            // file completed. outOfRange true means the OSD time fell outside the file's range,
            // and the session then ends with message 201 without sending a display message.
            boolean outOfRange;
            if (player == null) {
                outOfRange = false;
            } else {
                EZMediaPlayer.EZOSDTime osdTime = player.getOSDTime();
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
                // The player may have no OSD time yet; the check then repeats once after 1 s on
                // the handler's thread, while this call carries on as a success.
                if (osdTime == null && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null && !stopped) {
                                EZMediaPlayer.EZOSDTime delayedOsdTime = player.getOSDTime();
                                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " isOSDTimeFinish:" + delayedOsdTime);
                                if (!isOsdTimeFinish(delayedOsdTime)) {
                                    // Still outside the range after the delay ends the session
                                    // with 201; inside it only clears completed.
                                    sendPlayFinishMsg(0);
                                } else {
                                    completed = false;
                                }
                            }
                        }
                    }, 1000L);
                    outOfRange = false;
                } else if (osdTime != null && !isOsdTimeFinish(osdTime)) {
                    outOfRange = true;
                } else {
                    // Inside the range, or with no OSD time and no handler, completed is cleared
                    // and playback counts as successful.
                    completed = false;
                    outOfRange = false;
                }
            }
            if (outOfRange) {
                sendPlayFinishMsg(0);
                return;
            }
        }
        // Result 0 marks success in the report before the display message is sent.
        reportInfo.setResult(0);
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        if (width != 0) {
            videoWidth = width;
        }
        if (height != 0) {
            videoHeight = height;
        }
        // First display sends 204, later ones 206; arg1 and arg2 are the kept size, e.g. a size
        // change reporting 0x0 after 1280x720 still sends 1280 and 720.
        sendMessage(!displayed ? 204 : 206, videoWidth, videoHeight);
        displayed = true;
        // getOSDTime also updates and clamps osdCalendar, so this call changes shared state, not
        // only the log.
        Calendar osdCalendarTime = getOSDTime();
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " handlePlaySuccess:" + (osdCalendarTime != null ? osdCalendarTime.toString() : "start"));
        if (playMode == 4 && hcStreamParam != null) {
            // In mode 4 with an HC stream a real-time log entry with code 0 records the success;
            // handlePlayFail logs failures the same way.
            reportRealTimeLog(0);
        }
    }

    /**
     * 播放下一个文件
     */
    private void playNextFile(final int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " playNextFile:" + errorCode);
        // completed is set on the calling thread before the switch, so the next file's
        // handlePlaySuccess runs its mode-2 range check.
        completed = true;
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    // Holds the controller lock across stop and start, so setPlaySurface and the
                    // other locked calls cannot run between them.
                    synchronized (PlaybackController.this) {
                        stopPlay();
                        if (checkPlayNextFile(errorCode)) {
                            try {
                                // doStartPlay rejects a non-null player, and stopPlay releases the
                                // player but keeps the reference, so it is cleared here first.
                                player = null;
                                startPlay();
                            } catch (BaseException e) {
                                // A failed start goes back through dispatchPlayError and can
                                // trigger its one-shot retries.
                                dispatchPlayError(e.getErrorCode());
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean checkPlayNextFile(final int errorCode) {
        boolean success = false;
        // playBackFile is read without a null check, so it must be set; the cloud branch wins when
        // both file kinds are present.
        CloudFile cloudFile = playBackFile.cloudFile;
        RemoteFileInfo remoteFileInfo = playBackFile.remoteFileInfo;
        if (cloudFile != null) {
            // First asks getNextPlayBackFile, which follows the OSD time; only when it finds
            // nothing does the code step to index+1 in the current kind's list. Example: cloud
            // list of 3 at index 2 ends the session with errorCode; at index 0 it moves to index
            // 1, starting at that file's start and keeping the overall stopTime.
            RemotePlayBackFile nextFile = getNextPlayBackFile(true);
            if (nextFile == null) {
                int index = playBackFile.index;
                if (cloudFiles == null || cloudFiles.size() == 0 || index >= cloudFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinishMsg(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile cloud index:" + (index + 1));
                if (null == nextFile) {
                    nextFile = new RemotePlayBackFile();
                }
                // The pre-increment moves index to the next slot, and the new file records that
                // slot.
                nextFile.cloudFile = cloudFiles.get(++index);
                nextFile.index = index;
                nextFile.startTime = DateTimeUtil.parseDateTime(nextFile.cloudFile.getStartTime());
                nextFile.stopTime = playBackFile.stopTime;
            } else if (null == nextFile.cloudFile) {
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile CloudFile null");
                sendPlayFinishMsg(errorCode);
                return false;
            }
            // checkNextPlayFileTime accepts or rejects the candidate, and in both outcomes makes
            // it the current playBackFile.
            success = checkNextPlayFileTime(nextFile);
        } else if (remoteFileInfo != null) {
            // Device record files mirror the cloud branch, passing false so getNextPlayBackFile
            // searches the device list first.
            RemotePlayBackFile nextFile = getNextPlayBackFile(false);
            if (nextFile == null) {
                int index = playBackFile.index;
                if (remoteFiles == null || remoteFiles.size() == 0 || index >= remoteFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile FileList null");
                    sendPlayFinishMsg(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile file index:" + (index + 1));
                if (null == nextFile) {
                    nextFile = new RemotePlayBackFile();
                }
                nextFile.remoteFileInfo = remoteFiles.get(++index);
                nextFile.startTime = nextFile.remoteFileInfo.startTime;
                nextFile.index = index;
                nextFile.stopTime = playBackFile.stopTime;
            } else if (null == nextFile.remoteFileInfo) {
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                sendPlayFinishMsg(errorCode);
                return false;
            }
            success = checkNextPlayFileTime(nextFile);
        } else {
            // With no current file of either kind the session ends, carrying the caller's
            // errorCode.
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkPlayNextFile File null");
            sendPlayFinishMsg(errorCode);
            return false;
        }
        return success;
    }

    /**
     * Returns true when the OSD time is not before playBackFile.startTime and not after playBackFile.stopTime. A
     * null OSD time also counts as true, and a missing stopTime allows any time at or after startTime.
     */
    private boolean isOsdTimeFinish(EZMediaPlayer.EZOSDTime osdTime) {
        boolean isFinish;
        if (null == osdTime) {
            isFinish = true;
        } else {
            // OSD months are 1-based and Calendar months 0-based, hence the -1; the new Calendar's
            // milliseconds are not cleared, so they come from the current clock.
            Calendar osdCalendar = Calendar.getInstance();
            osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdCalendar);
            if ((playBackFile != null && playBackFile.startTime != null)
                    && playBackFile.startTime.getTimeInMillis() > osdCalendar.getTimeInMillis()) {
                isFinish = false;
            } else if ((playBackFile == null || playBackFile.stopTime == null) || playBackFile.stopTime.getTimeInMillis() >= osdCalendar.getTimeInMillis()) {
                isFinish = true;
            } else {
                isFinish = false;
            }
        }
        return isFinish;
    }

    /**
     * 播放失败
     */
    private void handlePlayFail(int errorCode) {
        // Mode 4 gets exactly one restart: the first failure sets lanRetried and restarts on a
        // pool thread, and because doStartPlay then skips the HC branch, the second attempt uses a
        // private stream. Any later failure, or any failure in another mode, aborts and sends 205
        // with the code in arg1.
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " mPlayBackMode:" + playMode + ", mLanRetryed:" + lanRetried);
        if (playMode == 4 && hcStreamParam != null) {
            // The HC failure is logged even when a restart follows.
            reportRealTimeLog(errorCode);
        }
        if (playMode == 4 && !lanRetried) {
            lanRetried = true;
            ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        synchronized (PlaybackController.this) {
                            stopPlay();
                            try {
                                player = null;
                                startPlay();
                            } catch (BaseException e) {
                                dispatchPlayError(e.getErrorCode());
                            }
                        }
                    }
                }
            });
        } else {
            // setAbort runs first so pending callbacks and tasks see stopped before the handler
            // gets 205.
            setAbort();
            reportInfo.setStopTime();
            sendMessage(205, errorCode, 0);
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " sendPlayFailMsg:" + errorCode);
        }
    }

    /**
     * A next file is accepted only if its startTime is strictly later than the current startTime
     * and not after its own stopTime. Example: current start 10:00, next start 10:30, next stop
     * 11:00 is accepted. Next start equal to 10:00 is rejected.
     */
    private boolean checkNextPlayFileTime(RemotePlayBackFile nextFile) {
        boolean success = false;
        // Without a usable candidate it sends 201 and returns false; only in this case does
        // playBackFile stay unchanged.
        if (nextFile == null || (nextFile.cloudFile == null && nextFile.remoteFileInfo == null)) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(201, 0, 0);
        } else {
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkNextPlayFileTime old start time:" + playBackFile.startTime.toString());
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkNextPlayFileTime start time:" + nextFile.startTime.toString());
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkNextPlayFileTime stop time:" + nextFile.stopTime.toString());
            // nextFile.stopTime must be non-null here; both paths in checkPlayNextFile fill it
            // from the current stopTime.
            if (playBackFile.startTime.getTimeInMillis() < nextFile.startTime.getTimeInMillis()
                    && (nextFile.startTime.getTimeInMillis() <= nextFile.stopTime.getTimeInMillis())) {
                playBackFile = nextFile;
                success = true;
            } else {
                LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " checkNextPlayFileTime time error");
                // A rejected candidate still becomes playBackFile before 201 is sent, so later
                // getOSDTime and range checks use its times.
                playBackFile = nextFile;
                sendMessage(201, 0, 0);
            }
        }
        return success;
    }

    /**
     * A non-zero code counts as a failure (205) when the offset time is unknown or still at or
     * before playBackFile.stopTime. An error past stopTime counts as a normal finish (201). A zero
     * code always sends 201.
     */
    final void sendPlayFinishMsg(int com) {
        int what = 201;
        if (com != 0) {
            // getTimeWithOffset adds the mode offset; e.g. mode 0 with OSD 10:59:55 and stop
            // 11:00:00 gives 11:00:05, past stop, so an error there is reported as 201.
            Calendar cal = getTimeWithOffset();
            if (cal == null || cal.getTimeInMillis() <= playBackFile.stopTime.getTimeInMillis()) {
                what = 205;
            }
        }
        // Aborts before sending, as handlePlayFail does.
        setAbort();
        reportInfo.setStopTime();
        sendMessage(what, com, 0);
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " sendPlayFinishMsg:" + what);
    }

    /**
     * 获取当前播放时间最近的一个文件
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean isCloudFile) {
        // Searches in three stages around the offset play time: keep the current file if it ends
        // after that time; else find a file whose range contains it, checking the preferred kind's
        // list first; else, if the time lies within a list's overall span, jump to the first file
        // starting at or after it. Returns null when none applies.
        RemotePlayBackFile remotePlayBackFile = null;
        Calendar currentTime = getTimeWithOffset();
        // No OSD time and no seeded osdCalendar leaves no position to search from, so the caller
        // falls back to list order.
        if (currentTime == null) {
            return null;
        } else {
            remotePlayBackFile = new RemotePlayBackFile();
            CloudFile cloudFile = playBackFile.cloudFile;
            RemoteFileInfo remoteFileInfo = playBackFile.remoteFileInfo;
            Calendar stopTime = playBackFile.stopTime;
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " getNextPlayBackFile startTime:" + currentTime.toString());

            // Continuing in the same file starts from the offset time, not from the file's own
            // start.
            if (remoteFileInfo != null && remoteFileInfo.stopTime.getTimeInMillis() > currentTime.getTimeInMillis()) {
                remotePlayBackFile.startTime = currentTime;
                remotePlayBackFile.remoteFileInfo = remoteFileInfo;
                remotePlayBackFile.stopTime = stopTime;
                remotePlayBackFile.index = playBackFile.index;
            } else if (cloudFile != null
                    && DateTimeUtil.parseDateTime(cloudFile.getStopTime()).getTimeInMillis() > currentTime.getTimeInMillis()) {
                remotePlayBackFile.startTime = currentTime;
                remotePlayBackFile.stopTime = stopTime;
                remotePlayBackFile.cloudFile = cloudFile;
                remotePlayBackFile.index = playBackFile.index;
            } else {
                if (isCloudFile) {
                    // 从列表中获取
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        // Containment uses half-open ranges, start <= t < stop, so a time equal to
                        // one file's stop belongs to the file that starts there.
                        for (int i = 0; i < cloudFiles.size(); i++) {
                            cloudFile = cloudFiles.get(i);
                            Calendar startCurrentTime = DateTimeUtil.parseDateTime(cloudFile.getStartTime());
                            Calendar stopCurrentTime = DateTimeUtil.parseDateTime(cloudFile.getStopTime());
                            long startTime = startCurrentTime.getTimeInMillis();
                            long stopTime1 = stopCurrentTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                                remotePlayBackFile.startTime = currentTime;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.cloudFile = cloudFile;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }

                    // If no cloud file contains the time, the device list is tried too, even when
                    // cloud files were preferred.
                    if (remoteFiles != null && remoteFiles.size() > 0) {
                        for (int i = 0; i < remoteFiles.size(); i++) {
                            remoteFileInfo = remoteFiles.get(i);
                            long startTime = remoteFileInfo.startTime.getTimeInMillis();
                            long stopTime1 = remoteFileInfo.stopTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                                remotePlayBackFile.startTime = currentTime;
                                remotePlayBackFile.remoteFileInfo = remoteFileInfo;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }
                } else {
                    // Same search with the device list first.
                    if (remoteFiles != null && remoteFiles.size() > 0) {
                        for (int i = 0; i < remoteFiles.size(); i++) {
                            remoteFileInfo = remoteFiles.get(i);
                            long startTime = remoteFileInfo.startTime.getTimeInMillis();
                            long stopTime1 = remoteFileInfo.stopTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                                remotePlayBackFile.startTime = currentTime;
                                remotePlayBackFile.remoteFileInfo = remoteFileInfo;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }

                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        for (int i = 0; i < cloudFiles.size(); i++) {
                            cloudFile = cloudFiles.get(i);
                            Calendar startCurrentTime = DateTimeUtil.parseDateTime(cloudFile.getStartTime());
                            Calendar stopCurrentTime = DateTimeUtil.parseDateTime(cloudFile.getStopTime());
                            long startTime = startCurrentTime.getTimeInMillis();
                            long stopTime1 = stopCurrentTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                                remotePlayBackFile.startTime = currentTime;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.cloudFile = cloudFile;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }
                }
                // Span test: the time must lie between the first entry's start and the last
                // entry's stop, which detects a gap between recordings. Example: files 10:00–10:20
                // and 10:30–11:00 with time 10:25: no file contains it, the span does, and the
                // first file starting at or after 10:25 (index 1, from 10:30) is chosen.
                boolean isInCloudFile = false;
                boolean isInRemoteFile = false;
                if (isCloudFile) {
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        Calendar startCurrentTime = DateTimeUtil.parseDateTime(cloudFiles.get(0).getStartTime());
                        Calendar stopCurrentTime = DateTimeUtil.parseDateTime(cloudFiles.get(cloudFiles.size() - 1).getStopTime());
                        long startTime = startCurrentTime.getTimeInMillis();
                        long stopTime1 = stopCurrentTime.getTimeInMillis();
                        long currentTime1 = currentTime.getTimeInMillis();
                        if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                            isInCloudFile = true;
                        }
                    }
                    if (remoteFiles != null && remoteFiles.size() > 0) {
                        Calendar startCurrentTime = remoteFiles.get(0).startTime;
                        Calendar stopCurrentTime = remoteFiles.get(remoteFiles.size() - 1).stopTime;
                        long startTime = startCurrentTime.getTimeInMillis();
                        long stopTime1 = stopCurrentTime.getTimeInMillis();
                        long currentTime1 = currentTime.getTimeInMillis();
                        if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                            isInRemoteFile = true;
                        }
                    }
                } else {
                    if (remoteFiles != null && remoteFiles.size() > 0) {
                        Calendar startCurrentTime = remoteFiles.get(0).startTime;
                        Calendar stopCurrentTime = remoteFiles.get(remoteFiles.size() - 1).stopTime;
                        long startTime = startCurrentTime.getTimeInMillis();
                        long stopTime1 = stopCurrentTime.getTimeInMillis();
                        long currentTime1 = currentTime.getTimeInMillis();
                        if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                            isInRemoteFile = true;
                        }
                    }
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        Calendar startCurrentTime = DateTimeUtil.parseDateTime(cloudFiles.get(0).getStartTime());
                        Calendar stopCurrentTime = DateTimeUtil.parseDateTime(cloudFiles.get(cloudFiles.size() - 1).getStopTime());
                        long startTime = startCurrentTime.getTimeInMillis();
                        long stopTime1 = stopCurrentTime.getTimeInMillis();
                        long currentTime1 = currentTime.getTimeInMillis();
                        if (startTime <= currentTime1 && currentTime1 < stopTime1) {
                            isInCloudFile = true;
                        }
                    }
                }
                // When both spans match, the cloud list is used, whichever kind was preferred
                // above.
                if (isInCloudFile) {
                    // 从列表中获取
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        for (int i = 0; i < cloudFiles.size(); i++) {
                            cloudFile = cloudFiles.get(i);
                            Calendar startCurrentTime = DateTimeUtil.parseDateTime(cloudFile.getStartTime());
                            long startTime = startCurrentTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (currentTime1 <= startTime) {
                                // On a gap jump the new file's startTime is the file's own start, not the
                                // offset time. In the two branches above, startTime is the offset time.
                                remotePlayBackFile.startTime = startCurrentTime;
                                remotePlayBackFile.cloudFile = cloudFile;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }
                } else if (isInRemoteFile) {
                    // 从列表中获取
                    if (remoteFiles != null && remoteFiles.size() > 0) {
                        for (int i = 0; i < remoteFiles.size(); i++) {
                            remoteFileInfo = remoteFiles.get(i);
                            long startTime = remoteFileInfo.startTime.getTimeInMillis();
                            long currentTime1 = currentTime.getTimeInMillis();
                            if (currentTime1 <= startTime) {
                                remotePlayBackFile.startTime = remoteFileInfo.startTime;
                                remotePlayBackFile.remoteFileInfo = remoteFileInfo;
                                remotePlayBackFile.stopTime = stopTime;
                                remotePlayBackFile.index = i;
                                return remotePlayBackFile;
                            }
                        }
                    }
                }
                // The time is outside every span, or no file starts at or after it.
                remotePlayBackFile = null;// 没有找到,返回空
            }
            return remotePlayBackFile;
        }
    }

    /**
     * The refresh runs on a pool thread, off the player's callback thread. New tokens go to the
     * shared stream client manager; with needRestart the current player is restarted to use them.
     * With no tokens the session fails with the account's last error code, or 260008 when that is
     * 0.
     */
    private void refreshTokens(final boolean needRestart) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }

                // 刷新token
                playbackAccount.clearTokens();
                playbackAccount.refreshTokens();
                List<String> tokens = playbackAccount.getTokens();
                if (tokens != null && tokens.size() > 0) {
                    String[] tokenArray = tokens.toArray(new String[tokens.size()]);
                    playerEnvironment.streamClientManager.setTokens(tokenArray);
                    // 并重新开始播放
                    if (needRestart && null != player) {
                        restartPlay();
                    }
                } else {
                    int detailCode = playbackAccount.getLastErrorCode();
                    if (detailCode != 0) {// 有错误码，返回对应的错误码
                        handlePlayFail(detailCode);
                    } else {// 无错误码
                        // handlePlayFail is called directly, so this failure does not re-enter the
                        // token retry in dispatchPlayError.
                        handlePlayFail(260008);
                    }
                }
            }
        });
    }

    /**
     * 重新开始播放
     */
    synchronized final void restartPlay() {
        // Stops and starts the same player instance; unlike the paths that call stopPlay and
        // startPlay, nothing is released or rebuilt.
        if (null != player && !stopped) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " restartPlay");
            player.stop();
            player.start();
        }
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final synchronized void startPlay() throws BaseException {
        doStartPlay();
    }

    private synchronized void doStartPlay() throws BaseException {
        // Precondition: a file is set and no player exists; retry paths set player to null after
        // stopPlay for this reason. A stopped controller returns without starting anything.
        if (playBackFile == null || player != null) {
            throw new InnerException("player is null", 400001);
        }
        if (stopped) {
            return;
        }
        // Overwritten by the cloud lookup and the key check; only its value after checkSecretKey
        // decides the early return.
        int oblatixCode = 0;
        reportInfo.setStartTime(System.currentTimeMillis());
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " startPlay start time:" + PlayBackReportInfo.getCurrentTimeString());
        // 215 marks the start of an attempt and carries no arguments.
        sendMessage(215, 0, 0);
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + playMode + ", mLanRetryed:" + lanRetried + ", LastLoginStatus" + (deviceInfo != null && deviceInfo.isLanLoginOk()));
        // With an FEC control attached, the player is the FEC variant and is handed to that
        // control.
        if (null != fecPlayer) {
            EZFECMediaPlayer fecMediaPlayer = new EZFECMediaPlayer(playerEnvironment.streamClientManager);
            player = fecMediaPlayer;
            fecPlayer.setPlayer(fecMediaPlayer, 2);
        } else {
            player = new EZMediaPlayer(playerEnvironment.streamClientManager);
        }
        // Both parameter sets are cleared so the branches below leave exactly one, or none when
        // the HC branch lacks device or camera info.
        hcStreamParam = null;
        initParam = null;
        // The HC route is taken only for device record files, in mode 3 always and in mode 4 until
        // lanRetried is set.
        if (playBackFile.remoteFileInfo != null && (playMode == 3 || (playMode == 4 && !lanRetried))) {
            if (getDevice() != null && cameraInfo != null) {
                int userId = -1;
                // Login runs in mode 3 every time, and in mode 4 only when deviceInfo.isLanLoginOk() holds.
                if (playMode == 3 || (playMode == 4 && deviceInfo.isLanLoginOk())) {
                    try {
                        userId = getDevice().acquireLanSession();
                        hcLoginDone = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        // 若登录错误则直接退出
                        if (playMode == 3) {
                            // In mode 3 a login error is fatal and propagates to the caller; in
                            // mode 4 it is only logged, userId stays -1, and the code falls back
                            // to a private stream below.
                            throw e;
                        } else {
                            if (playMode == 4) {
                                reportRealTimeLog(e.getErrorCode());
                            }
                        }
                    }
                } else if (playMode == 4) {
                    // Mode 4 without a good LAN login starts a background check, so a later
                    // attempt may find isLanLoginOk true; this attempt uses a private stream.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (null != deviceInfo && null != cameraInfo && !stopped && null != deviceInfo && !stopped) {
                                deviceInfo.checkLanLogin();
                            }
                        }
                    });
                }

                // Mode 3 always uses the HC stream, whatever userId holds; mode 4 only with a user
                // id other than -1.
                if (playMode != 4 || userId != -1) {
                    hcStreamParam = new EZHCNetStreamParam();
                    hcStreamParam.iUserId = userId;
                    // Stream type 1 is chosen when cameraInfo.getVideoLevel() is 2, and 2 otherwise. The
                    // keyframe request after start picks its call by this value.
                    hcStreamParam.iStreamType = cameraInfo.getVideoLevel() == 2 ? 1 : 2;
                    hcStreamParam.iStreamTimeOut = 10;
                    // The channel comes from getStreamChannel, so in mode 4 it honours
                    // channelRetried.
                    hcStreamParam.iChannelNumber = getStreamChannel();
                } else {
                    // Private-stream fallback from the device: source 2 here since this branch
                    // only handles device record files, and 10 in mode 2 or 30 otherwise as the
                    // timeout argument.
                    initParam = getDevice().getStreamInitParam(cameraInfo, playBackFile.remoteFileInfo != null ? 2 : 3, playMode == 2 ? 10 : 30);
                    initParam.iChannelNumber = getChannelNo();
                }
            }
        } else {
            if (getDevice() != null && cameraInfo != null) {
                // Source 2 for device record files and 3 for cloud files; the timeout argument
                // follows the same 10 or 30 rule.
                initParam = getDevice().getStreamInitParam(cameraInfo, playBackFile.remoteFileInfo != null ? 2 : 3, playMode == 2 ? 10 : 30);
                initParam.iChannelNumber = getChannelNo();
            } else {
                // With no device or camera info the parameters are filled in by hand; the timeout
                // is scaled by 1000, giving 10000 in mode 2 and 30000 otherwise.
                initParam = new InitParam();
                initParam.iStreamInhibit = 0;
                initParam.iStreamTimeOut = (playMode == 2 ? 10 : 30) * 1000;
                initParam.szHardwareCode = deviceCodeProvider.getHardwareCode();
                initParam.iStreamSource = playBackFile.remoteFileInfo != null ? 2 : 3;
                initParam.iStreamType = 1;
                initParam.iChannelNumber = getChannelNo();
                initParam.szDevSerial = getSerial();
                // The session id is read from the shared SessionManager at start time; an empty
                // one is sent as the literal "NULL".
                String sessionId = SessionManager.getInstance().sessionId;
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "NULL";
                }
                initParam.szClientSession = sessionId;
                initParam.iClnType = 338;
                if (getDevice() != null) {
                    initParam.iChannelCount = getDevice().getChannelCount();
                }
                // The report takes serial and channel from these parameters, since setCameraInfo
                // stored nothing when device or camera info is missing.
                reportInfo.serialNumber = initParam.szDevSerial;
                reportInfo.channelNo = initParam.iChannelNumber;
            }
        }

        // Listeners are attached before setDataSource and start, so callbacks from the start reach
        // this controller.
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setCompletionListener(completionListener);
        // Cloud playback needs a server address from the file's download path; HC streams skip
        // this because initParam is null for them.
        if (playBackFile != null && initParam != null) {
            CloudFile cloudFile = playBackFile.cloudFile;
            if (cloudFile != null) {
                String key = cloudFile.getDownLoadPath();
                if (TextUtils.isEmpty(key)) {
                    // An empty path triggers a detail lookup that copies fresh data into
                    // cloudFile; if the lookup fails the path stays empty and no server is set.
                    oblatixCode = searchCloudFileInfo(cloudFile, getDevice().getDeviceSerial());
                    if (oblatixCode == 0) {
                        key = cloudFile.getDownLoadPath();
                    }
                }
                if (!TextUtils.isEmpty(key)) {
                    String[] keys = key.split(":");
                    // Only a path that splits into exactly two parts on ':' is used, as host and
                    // port.
                    if (keys.length == 2) {
                        // When Utils.isIpAddress rejects the host part it is resolved through
                        // PlayerEnvironment first. The port is only set when Utils.isDigits accepts it.
                        if (!Utils.isIpAddress(keys[0])) {
                            initParam.szCloudServerIP = PlayerEnvironment.resolveHost(keys[0]);
                        } else {
                            initParam.szCloudServerIP = keys[0];
                        }
                        if (Utils.isDigits(keys[1])) {
                            initParam.iCloudServerPort = Integer.parseInt(keys[1]);
                        }
                    }
                }
            }
        }
        // The key check runs for private streams only. A result of 0 means no key matched and
        // message 207 with the file has been sent; the start then ends quietly with a player that
        // has listeners but no data source and was never started.
        if (initParam != null) {
            if (getLocalDevice() != null) {
                oblatixCode = checkSecretKey(getLocalDevice());
                if (oblatixCode == 0) {
                    return;
                }
            } else {
                oblatixCode = checkSecretKey(null);
                if (oblatixCode == 0) {
                    return;
                }
            }
        }

        // A surface still invalid after the wait aborts the start with 400041.
        if (!isSurfaceValid()) {
            waitForSurface();
            if (!isSurfaceValid()) {
                throw new InnerException("surface is null", 400041);
            }

        }

        // Binds and sets the display only if PlayerEnvironment does not already mark this surface
        // bound.
        if (!playerEnvironment.isSurfaceBound(playSurface)) {
            bindSurface(playSurface, true);
            player.setDisplay(playSurface);
        }

        boolean enableEncrypt;
        if (hcStreamParam != null) {
            // Encryption is on exactly when permanentKey holds a key; for HC streams
            // checkSecretKey is not called on this attempt, so the field keeps whatever an earlier
            // attempt left.
            enableEncrypt = permanentKey != null;
            player.setDataSource(hcStreamParam, enableEncrypt);
            LogUtil.debugLog("MediaPlayback", this + ":setDataSource:" + JsonUtils.toJson(hcStreamParam));
        } else {
            enableEncrypt = permanentKey != null;
            player.setDataSource(initParam, enableEncrypt);
            LogUtil.debugLog("MediaPlayback", this + ":setDataSource:" + initParam.szDevSerial + "/" + initParam.iChannelNumber);
        }

        player.setSecretKey(permanentKey);
        String startTime = null;
        String stopTime = null;
        // After a continuation, playBackFile.startTime is the offset OSD time rather than the
        // file's start.
        startTime = RemoteListUtil.formatPlaybackTime(playBackFile.startTime);
        // HC playback of a remote file stops at the end of that file's own record. All other cases
        // stop at playBackFile.stopTime.
        if (hcStreamParam != null && playBackFile.remoteFileInfo != null) {
            stopTime = RemoteListUtil.formatPlaybackTime(playBackFile.remoteFileInfo.stopTime);
        } else {
            stopTime = RemoteListUtil.formatPlaybackTime(playBackFile.stopTime);
        }
        // The file id is passed only for mode 1 cloud playback; otherwise null.
        player.setPlaybackRange(startTime, stopTime,
                playMode == 1 && playBackFile.cloudFile != null ? playBackFile.cloudFile.getFileId() : null);
        LogUtil.debugLog("MediaPlayback", this + ":startTime:" + startTime + ", stopTime:" + stopTime);

        // osdCalendar is seeded with the start time so getTimeWithOffset and getOSDTime have a
        // position before the player reports any OSD time.
        Calendar osdTime = playBackFile.startTime;
        if (osdTime != null) {
            if (osdCalendar == null) {
                osdCalendar = Calendar.getInstance();
            }
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " setOSDTime:" + osdTime.toString());
            osdCalendar.setTimeInMillis(osdTime.getTimeInMillis());
        }

        player.start();
        // The key frame request runs on a pool thread after start and only for HC streams,
        // choosing its call by iStreamType.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (null != hcStreamParam && !stopped) {
                    if (hcStreamParam.iStreamType == 1) {
                        playerEnvironment.netSdk.NET_DVR_MakeKeyFrame(hcStreamParam.iUserId, hcStreamParam.iChannelNumber);
                    } else if (hcStreamParam.iStreamType == 2) {
                        playerEnvironment.netSdk.NET_DVR_MakeKeyFrameSub(hcStreamParam.iUserId, hcStreamParam.iChannelNumber);
                    }
                }
            }
        });

        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " startPlay done");
    }

    /**
     * 校验回放文件的秘钥，通过返回1，不通过返回0
     */
    private int checkSecretKey(DeviceInfoEx deviceInfo) {
        // For a file marked encrypted with a checksum, the device's encrypt key and then its local
        // key are each hashed twice with MD5 and compared case-insensitively with the checksum.
        // The first match becomes permanentKey and the checksum goes into initParam; no match
        // sends 207 with the file object and returns 0.
        if (null != deviceInfo && playBackFile != null && null != initParam) {
            // Both key fields are cleared first, so an unencrypted file or a mismatch never keeps
            // a key from a previous file.
            permanentKey = null;
            initParam.szPermanetkey = null;
            CloudFile cloudFile = playBackFile.cloudFile;
            RemoteFileInfo remoteFileInfo = playBackFile.remoteFileInfo;
            if (cloudFile != null) {
                if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                    String verifyCode = deviceInfo.getEncryptKey();
                    String verifyCode1 = MD5Util.getMD5String(MD5Util.getMD5String(verifyCode));
                    String localCode = deviceInfo.getLocalEncryptKey();
                    String localCode1 = MD5Util.getMD5String(MD5Util.getMD5String(localCode));
                    if (!TextUtils.isEmpty(verifyCode) && verifyCode1.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        initParam.szPermanetkey = cloudFile.getKeyChecksum();
                        permanentKey = verifyCode;
                    } else if (!TextUtils.isEmpty(localCode) && localCode1.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        initParam.szPermanetkey = cloudFile.getKeyChecksum();
                        permanentKey = localCode;
                    } else {
                        sendMessageObject(cloudFile);
                        return 0;
                    }
                }
            } else if (remoteFileInfo != null) {
                if (remoteFileInfo.encrypt != 0 && !TextUtils.isEmpty(remoteFileInfo.keyChecksum)) {
                    String verifyCode = deviceInfo.getEncryptKey();
                    String verifyCode1 = MD5Util.getMD5String(MD5Util.getMD5String(verifyCode));

                    String localCode = deviceInfo.getLocalEncryptKey();
                    String localCode1 = MD5Util.getMD5String(MD5Util.getMD5String(localCode));

                    if (!TextUtils.isEmpty(verifyCode) && verifyCode1.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                        initParam.szPermanetkey = remoteFileInfo.keyChecksum;
                        permanentKey = verifyCode;
                    } else if (!TextUtils.isEmpty(localCode) && localCode1.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                        initParam.szPermanetkey = remoteFileInfo.keyChecksum;
                        permanentKey = localCode;
                    } else {
                        sendMessageObject(remoteFileInfo);
                        return 0;
                    }
                } else if (remoteFileInfo.encrypt == 0 && deviceInfo.getVideoEncrypt() == 1 && deviceInfo.getEncryptKey() != null) {
                    initParam.szPermanetkey = deviceInfo.getEncryptKeyChecksum();
                    permanentKey = deviceInfo.getEncryptKey();
                }
            }
        } else {
            permanentKey = null;
            initParam.szPermanetkey = null;
            CloudFile cloudFile = playBackFile.cloudFile;
            RemoteFileInfo remoteFileInfo = playBackFile.remoteFileInfo;
            if (cloudFile != null) {
                if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                    String verifyCode = null;
                    String verifyCode1 = MD5Util.getMD5String(MD5Util.getMD5String(verifyCode));
                    if (TextUtils.isEmpty(verifyCode) || !verifyCode1.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        sendMessageObject(cloudFile);
                        return 0;
                    } else {
                        initParam.szPermanetkey = cloudFile.getKeyChecksum();
                        permanentKey = verifyCode;
                    }
                }
            } else if (remoteFileInfo != null) {
                if (remoteFileInfo.encrypt != 0 && !TextUtils.isEmpty(remoteFileInfo.keyChecksum)) {
                    String verifyCode = null;
                    String verifyCode1 = MD5Util.getMD5String(MD5Util.getMD5String(verifyCode));
                    if (TextUtils.isEmpty(verifyCode) || !verifyCode1.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                        sendMessageObject(remoteFileInfo);
                        return 0;
                    } else {
                        initParam.szPermanetkey = remoteFileInfo.keyChecksum;
                        permanentKey = verifyCode;
                    }
                }
            }
        }
        return 1;
    }

    final void bindSurface(SurfaceHolder playSurface, boolean bindFlag) {
        // Always unmarks the previously bound surface; only with bindFlag true does the given
        // holder become pendingSurface and get marked. The holder argument has no effect when
        // bindFlag is false.
        playerEnvironment.setSurfaceBound(pendingSurface, false);
        if (bindFlag) {
            pendingSurface = playSurface;
            playerEnvironment.setSurfaceBound(pendingSurface, bindFlag);
        }
    }

    @Override
    public final synchronized void stopPlay() {
        // Does nothing without a player. Statistics are read from the player before release, and
        // the LAN session is released only after a login succeeded in doStartPlay and while device
        // and camera info exist.
        if (null != player) {
            Calendar calendar = getOSDTime();
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " stopPlay:" + (calendar != null ? calendar.toString() : "end"));
            if (null != streamDumpFile) {
                try {
                    streamDumpFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            player.stop();
            if (hcLoginDone && getDevice() != null && cameraInfo != null) {
                getDevice().releaseLanSession();
            }
            collectStatistics();
            player.release();
            // Unmarks the surface so it can be bound again; player stays non-null, which is why
            // restart paths clear it themselves.
            bindSurface(playSurface, false);
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " stopPlay release");
        }
    }

    private void collectStatistics() {
        // Statistics are collected only when initParam is set, which excludes HC attempts that
        // built no InitParam.
        if (null != initParam) {
            RootStatistics rootStatistics = player.getRootStatistics();

            LogUtil.debugLog("MediaPlayback", "rootStatistics:" + JsonUtils.toJson(rootStatistics));

            reportInfo.setVia(rootStatistics.mFirstVIA_OK);
            // A missing or "0" first-stream time is replaced by the report's own data time, which
            // then also becomes the stream time.
            if (!TextUtils.isEmpty(rootStatistics.mFirstStreamTime)
                    && !TextUtils.equals(rootStatistics.mFirstStreamTime, "0")) {
                reportInfo.dataTime = rootStatistics.mFirstStreamTime;
            } else {
                reportInfo.setDataTime();
                reportInfo.streamTime = reportInfo.dataTime;
            }

            DeviceModel deviceModel = null;
            if (null != getDevice()) {
                deviceModel = getDevice().getDeviceModel();
            }

            // Each direct, cloud and private-stream statistics entry becomes one report item
            // tagged with playMode and the device model; the flag passed to setDeviceModel is true
            // only for cloud items.
            for (int i = 0; i < rootStatistics.mDirectPlaybackStatisticsMaps.size(); ++i) {
                DirectPlaybackStatistics directStatistics = rootStatistics.mDirectPlaybackStatisticsMaps.valueAt(i);

                PlayBackCasInfo playBackCasInfo = new PlayBackCasInfo();
                playBackCasInfo.applyDirectStatistics(directStatistics);
                playBackCasInfo.playbackProtocol = playMode;
                playBackCasInfo.setDeviceModel(deviceModel, false);
                reportInfo.addPlayBackInfo(playBackCasInfo);
            }

            for (int i = 0; i < rootStatistics.mCloudPlaybackStatisticsMaps.size(); ++i) {
                CloudPlaybackStatistics cloudStatistics = rootStatistics.mCloudPlaybackStatisticsMaps.valueAt(i);

                PlayBackCloudInfo playBackCloudInfo = new PlayBackCloudInfo();
                playBackCloudInfo.applyCloudStatistics(cloudStatistics);
                playBackCloudInfo.playbackProtocol = playMode;
                playBackCloudInfo.setDeviceModel(deviceModel, true);

                reportInfo.addPlayBackInfo(playBackCloudInfo);
            }

            // Private-stream entries are walked from the last index down, so they reach the report
            // in reverse map order.
            for (int i = rootStatistics.mPrivateStreamPlaybackStatisticsMaps.size() - 1; i >= 0; --i) {
                PrivateStreamPlaybackStatistics streamStatistics = rootStatistics.mPrivateStreamPlaybackStatisticsMaps.valueAt(i);

                PlayBackStreamInfo streamInfo = new PlayBackStreamInfo();

                streamInfo.sequence = streamStatistics.seq;

                streamInfo.viaType = streamStatistics.via;
                streamInfo.playTimeInfo.connectTime = streamStatistics.b;
                streamInfo.playTimeInfo.playTime = streamStatistics.c;
                streamInfo.playTimeInfo.stopTime = streamStatistics.d;
                streamInfo.playTimeInfo.endTime = streamStatistics.e;
                streamInfo.playTimeInfo.setTotalTime(streamStatistics.t);
                streamInfo.startBufferTime = streamStatistics.sbt;
                streamInfo.startStreamTime = streamStatistics.sst;
                streamInfo.flow = streamStatistics.flow;
                streamInfo.decodeCode = EZStreamClientException.convertErrorCode(streamStatistics.decd);
                streamInfo.updateResult(EZStreamClientException.convertErrorCode(streamStatistics.r));
                streamInfo.clientType = streamStatistics.clienttype;
                streamInfo.connectionCount = streamStatistics.cn;
                streamInfo.deviceSerial = streamStatistics.devserial;
                streamInfo.slightDelay = streamStatistics.delaySlightRate;
                streamInfo.middleDelay = streamStatistics.delayMiddleRate;
                streamInfo.seriousDelay = streamStatistics.delaySeriousRate;
                // Empty IP strings are reported as "0".
                streamInfo.vtmIp = TextUtils.isEmpty(streamStatistics.vtmIP) ? "0" : streamStatistics.vtmIP;
                streamInfo.vtmPort = streamStatistics.vtmPort;
                streamInfo.thirdTime = streamStatistics.t3;
                streamInfo.resultThree = EZStreamClientException.convertErrorCode(streamStatistics.r3);
                streamInfo.vtduIp = TextUtils.isEmpty(streamStatistics.vtduIP) ? "0" : streamStatistics.vtduIP;
                streamInfo.vtduPort = streamStatistics.vtduPort;
                streamInfo.fourthTime = streamStatistics.t4;
                streamInfo.resultFour = EZStreamClientException.convertErrorCode(streamStatistics.r4);
                streamInfo.fifthTime = streamStatistics.t5;
                streamInfo.resultFive = EZStreamClientException.convertErrorCode(streamStatistics.r5);
                streamInfo.connectVtduTime = streamStatistics.connectvtdutime;
                streamInfo.vtduSignalTime = streamStatistics.vtdusignaltime;

                streamInfo.playbackProtocol = playMode;
                streamInfo.setDeviceModel(deviceModel, false);
                // The first stage's time and result come from the account manager, and the second
                // stage's time from the device, or 0 without one.
                streamInfo.firstTime = playbackAccount.getLastRequestTime();
                streamInfo.resultOne = playbackAccount.getLastErrorCode();
                streamInfo.secondTime = getDevice() != null ? getDevice().getStreamServerTime() : 0L;
                // resultFour is overwritten with 400035 when secondTime is non-zero and Utils.isIpAddress rejects
                // vtmIp.
                if (streamInfo.secondTime != 0L && !Utils.isIpAddress(streamInfo.vtmIp)) {
                    streamInfo.resultFour = 400035;
                }

                reportInfo.addPlayBackInfo(streamInfo);
            }
        }
    }

    private void reportRealTimeLog(final int error) {
        // Posts the real-time log entry to a pool thread so the caller does not wait on it.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                RealTimeLogUtil.log(getSerial(), 4, 1, error);
            }
        });
    }

    @Override
    public final synchronized void pausePlay() throws BaseException {
        // Ignored without a player or after abort; the logged OSD time also updates osdCalendar
        // through getOSDTime.
        if (null != player && !stopped) {
            Calendar calendar = getOSDTime();
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " pausePlay:" + (calendar != null ? calendar.toString() : "end"));
            player.pausePlayback();
        }
    }

    @Override
    public final synchronized void resumePlay() throws BaseException {
        // Same guards as pausePlay.
        if (null != player && !stopped) {
            LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " resumePlay");
            player.resumePlayback();
        }
    }

    /**
     * 得到OSD时间
     */
    @Override
    public final Calendar getOSDTime() {
        // Returns a copy, or null with no player. The last known time is kept when the player
        // reports none, and the value is never earlier than playBackFile.startTime.
        Calendar currentPlayTime = null;
        // Example: file start 10:00:00 and OSD 09:59:58 returns 10:00:00; if the player then
        // reports no OSD time, 10:00:00 is returned again from the cache.
        if (null != player) {
            EZMediaPlayer.EZOSDTime osdTime = player.getOSDTime();
            if (osdTime != null || osdCalendar != null) {
                if (osdCalendar == null) {
                    osdCalendar = Calendar.getInstance();
                }
                if (osdTime != null) {
                    // OSD months are 1-based and Calendar months 0-based.
                    osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
                }
                if (playBackFile != null && playBackFile.startTime != null
                        && playBackFile.startTime.getTimeInMillis() > osdCalendar.getTimeInMillis()) {
                    osdCalendar.setTimeInMillis(playBackFile.startTime.getTimeInMillis());
                }
                currentPlayTime = Calendar.getInstance();
                currentPlayTime.setTimeInMillis(osdCalendar.getTimeInMillis());
            }
        }
        return currentPlayTime;
    }

    /**
     * Prefers a copy of the cached osdCalendar over querying the player, so the cache itself is
     * not moved, then adds getTimeOffset in milliseconds. Example: mode 2 with OSD 10:00:00 gives
     * 10:00:02.
     */
    private Calendar getTimeWithOffset() {
        Calendar calendar = null;
        if (osdCalendar != null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(osdCalendar.getTimeInMillis());
        } else {
            calendar = getOSDTime();
        }
        if (calendar != null) {
            calendar.add(Calendar.MILLISECOND, getTimeOffset());
        }
        return calendar;
    }

    @Override
    public final synchronized void startRecord(String recordPath, String capturePath, Resources resources, int captureSize) throws BaseException {
        // Throws when there is no player or it is already recording; after abort it does nothing.
        if (null == player || player.isRecording()) {
            throw new InnerException("is recording", 400001);
        } else if (!stopped) {
            // A still picture is saved to capturePath before recording starts; if capturing
            // throws, recording is not started.
            capturePicture(capturePath, null, resources, captureSize);
            player.startRecording(recordPath, 2);
            // start recording.
        }
    }

    @Override
    public final synchronized void stopRecord() {
        if (null != player && player.isRecording()) {
            // stop recording.
            player.stopRecording();
        }
    }

    @Override
    public final boolean capturePicture(String capturePath, String captureFile, Resources resources, int captureSize) throws BaseException {
        // The frame comes from getPicture, which throws 400001 without a player; saving is left to
        // BitmapUtils.
        return BitmapUtils.saveCapture(capturePath, captureFile, this.getPicture(), resources, captureSize);
    }

    /**
     * 获取要抓拍的图片<br>
     *
     * @return 返回抓拍的Bitmap，可能会为null
     * @throws BaseException
     */
    @Override
    public final Bitmap getPicture() throws BaseException {
        if (null == player) {
            throw new InnerException("player is null", 400001);
        }
        return player.capture();
    }

    /**
     * 打开声音<br>
     *
     * @return true打开声音成功 false打开声音不成功
     * @see #closeSound()
     */
    @Override
    public final boolean openSound() {
        boolean allowSound = false;
        // Sound is wanted only while the player is playing, and is refused when the ringer is not
        // in normal mode or voice talk is active. An exception from the system service is printed
        // and leaves the wish as allowed.
        if (player != null && player.isPlaying() && !stopped) {
            allowSound = true;
            try {
                AudioManager mAudioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
                if (null != mAudioManager && (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)) {
                    allowSound = false;
                    LogUtil.debugLog("MediaPlayback", "openSound getRingerMode not normal");
                } else if (playerEnvironment.isVoiceTalking()) {
                    allowSound = false;
                    LogUtil.debugLog("MediaPlayback", "isVoiceTalking, openSound fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // State is checked again after the system-service call; if playback stopped meanwhile
            // the result is false and soundEnabled is left unchanged.
            if (player != null && player.isPlaying() && !stopped) {
                if (allowSound && !soundOn) {
                    player.playSound();
                    soundOn = true;
                } else if (!allowSound && soundOn) {
                    player.stopSound();
                    soundOn = false;
                }
                LogUtil.debugLog("MediaPlayback", "openSound playSound:" + allowSound);
                // soundEnabled becomes true even when sound was refused, so the next prepared
                // signal tries again.
                soundEnabled = true;
            } else {
                allowSound = false;
            }
        }
        return allowSound;
    }

    /**
     * 关闭声音<br>
     *
     * @return true关闭声音成功 false关闭声音不成功
     * @see #openSound()
     */
    @Override
    public final boolean closeSound() {
        boolean allowSound = false;
        // Returns true whenever a player is playing, even if sound was already off; clearing
        // soundEnabled keeps MEDIA_INFO_PLAY_PREPARED from reopening sound.
        if (player != null && player.isPlaying()) {
            allowSound = true;
            LogUtil.debugLog("MediaPlayback", "stopSound");
            if (soundOn) {
                player.stopSound();
                soundOn = false;
            }
            soundEnabled = false;
        }
        return allowSound;
    }

    @Override
    public final void setPlaySurface(SurfaceHolder playSurface) {
        // The FEC control always gets the new holder; the player itself is switched only when the
        // holder is null, there is no FEC control, or its correct type is -1.
        if (null != fecPlayer) {
            fecPlayer.setSurfaceHolder(playSurface);
        }
        this.playSurface = playSurface;
        if (player != null && !stopped && (playSurface == null || null == fecPlayer || fecPlayer.getCorrectType() == -1)) {
            // Switching runs on a pool thread under the controller lock, so it waits for any start
            // or stop in progress.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (PlaybackController.this) {
                        // Re-reads the field because setPlaySurface may have been called again
                        // before this task ran; the conditions are rechecked for the same reason.
                        SurfaceHolder currentSurface = PlaybackController.this.playSurface;
                        if (player != null && !stopped && (currentSurface == null || null == fecPlayer || fecPlayer.getCorrectType() == -1)) {
                            // A new holder is bound only if it is not already marked bound; a null
                            // holder detaches the display and unmarks the old surface.
                            if (null != currentSurface && !playerEnvironment.isSurfaceBound(currentSurface)) {
                                bindSurface(currentSurface, true);
                                player.setDisplay(currentSurface);
                            } else if (null == currentSurface) {
                                player.setDisplay(null);
                                bindSurface(null, false);
                            }
                            LogUtil.debugLog("MediaPlayback", PlaybackController.this + ":" + getSerial() + "/" + getChannelNo() + " setPlaySurface done");
                        }
                    }
                }
            });
        }
    }

    @Override
    public final SurfaceHolder getPlaySurface() {
        return playSurface;
    }

    @Override
    public final void setAbort() {
        // Only marks the session stopped and releases the FEC control; the player is stopped
        // separately by stopPlay.
        this.stopped = true;
        if (null != fecPlayer) {
            fecPlayer.release();
        }
    }

    @Override
    public final int getPlayBackType() {
        return playType;
    }

    @Override
    public final PlayBackReportInfo getPlayBackReportInfo() {
        return reportInfo;
    }

    @Override
    public final PlayBackInfo getPlayBackInfo() {
        return null;
    }

    @Override
    public final int getPlayBackMode() {
        return playMode;
    }

    @Override
    public final long getStreamFlow() {
        // 0 without a player.
        return player != null ? player.getStreamFlow() : 0;
    }

    @Override
    public final boolean setDisplayRegion(boolean info, CustomRect originalRect, CustomRect currentRect) throws BaseException {
        boolean ret = false;
        // Works only while playing. info false clears the region; otherwise zoomScale is original
        // width over current width, and the offsets are the rect displacement scaled to video
        // pixels.
        if (!(player == null || !player.isPlaying())) {
            if (!info) {
                ret = player.setDisplayRegion(null);
            } else if (originalRect == null || currentRect == null) {
                throw new InnerException("original/current is null", 400001);
            } else {
                int playerWidth = player.getVideoWidth();
                int playerHeight = player.getVideoHeight();

                // Example: original width 1000, current width 2000, video 1920x1080, current.left
                // -500 and original.left 0, current height 1125, current.top -250 and original.top
                // 0: zoomScale 0.5, offsetX 1920*500/2000 = 480, offsetY 1080*250/1125 = 240.
                float zoomScale = (float) (originalRect.getWidth() * (double) 1 / currentRect.getWidth());

                // Math.abs drops the direction of the displacement, so only its size counts.
                float offsetX = (float) (playerWidth * Math.abs((double) currentRect.left
                        - originalRect.left) * (double) 1 / currentRect.getWidth());
                float offsetY = (float) (playerHeight * Math.abs((double) currentRect.top
                        - originalRect.top) * (double) 1 / currentRect.getHeight());

                Player.MPRect playerRect = new Player.MPRect();
                // 设置为MPRect整个播放窗口
                playerRect.left = 0;
                playerRect.top = 0;
                playerRect.right = playerWidth;
                playerRect.bottom = playerHeight;

                // 设置区域
                Player.MPRect displayRect = new Player.MPRect();
                // 如果该区域超出播放窗口，需要进行适应播放窗口
                displayRect.left = (int) (offsetX);
                displayRect.top = (int) (offsetY);
                // With the numbers above the region is left 480, top 240, right 960+480 = 1440,
                // bottom 540+240 = 780.
                displayRect.right = (int) (playerWidth * zoomScale + offsetX);
                displayRect.bottom = (int) (playerHeight * zoomScale + offsetY);

                CustomRect.fitRegion(playerRect, displayRect);

                ret = player.setDisplayRegion(displayRect);
            }
        }
        return ret;
    }

    @Override
    public final void setStartTime() {
        // Resets the report's start time without touching the player.
        reportInfo.setStartTime(System.currentTimeMillis());
    }

    @Override
    public final int getTimeOffset() {
        // Offset in milliseconds added by getTimeWithOffset: 10000 for modes 0, 3 and 4, 2000 for
        // mode 2, and 500 for any other mode such as 1.
        int seekTime = 500;
        switch (playMode) {
            case 0:
            case 3:
            case 4:
                seekTime = 10 * 1000;
                break;

            case 2:
                seekTime = 2 * 1000;
                break;
            default:
                seekTime = 500;
                break;
        }
        return seekTime;
    }

    @Override
    public final void setSoundOpen(boolean isOpen) {
        // Only records the wish; sound is applied on the next MEDIA_INFO_PLAY_PREPARED.
        this.soundEnabled = isOpen;
    }

    @Override
    public final int searchCloudFileInfo(CloudFile cloudFile, String deviceSerial) {
        // Up to two lookups; a network exception leads to the second try, while any normal return,
        // even an empty list, ends the loop. The first result is copied into cloudFile in place.
        // Returns 0 on success and -1 otherwise, including when stopped before the first try.
        int errorCode = -1;
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(cloudFile.getFileId());
        cloudDetailInfo.setDeviceSerial(deviceSerial);

        List<CloudFile> cloudFiles = null;
        for (int i = 0; i < 2; i++) {
            if (stopped) {
                break;
            }
            try {
                cloudFiles = playbackAccount.getCloudFileDetail(cloudDetailInfo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        if (cloudFiles != null && cloudFiles.size() > 0) {
            cloudFile.copy(cloudFiles.get(0));
            errorCode = 0;
        }
        return errorCode;
    }

    @Override
    public final void setFECMediaPlayer(FecPlayerControl fecPlayer) {
        // Must be set before startPlay to take effect, since doStartPlay picks the player type
        // from it.
        this.fecPlayer = fecPlayer;
    }

    private void sendMessage(int what, int arg1, int arg2) {
        // Copied to a local so the null check and the send use the same handler even if setHandler
        // runs meanwhile.
        Handler handler = this.handler;
        if (handler == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:" + what);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            handler.sendMessage(msg);
        }
    }

    private void sendMessageObject(Object object) {
        Handler handler = this.handler;
        if (handler == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:207");
        } else {
            Message msg = handler.obtainMessage();
            // 207 with a file in obj is the key mismatch from checkSecretKey; the error listener
            // sends 207 through sendMessage instead, with a code in arg1.
            msg.what = 207;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    private void dispatchPlayError(final int errorCode) {
        // Each error family gets one retry guarded by its own flag; returning skips
        // handlePlayFail, while a repeat breaks out and fails. Of these flags this class resets
        // only fileRetried, in handlePlaySuccess. Unknown codes go straight to handlePlayFail.
        LogUtil.debugLog("MediaPlayback", this + ":" + getSerial() + "/" + getChannelNo() + " handlePlayFail:" + errorCode);
        switch (errorCode) {
            case 330004: {
                // 330004: the flag flips before recomputing the channel, so getStreamChannel sees
                // channelRetried true; only an HC stream is restarted, but the flag is used up
                // either way.
                if (!channelRetried) {
                    channelRetried = true;
                    if (null != player && hcStreamParam != null && !stopped) {
                        hcStreamParam.iChannelNumber = getStreamChannel();
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                restartPlay();
                            }
                        });
                    }
                    return;
                }
                break;
            }

            case 330102:
            case 330154: {
                // 330102 and 330154: log in to the device again once on a pool thread and restart
                // with the new user id; if login fails or there is no HC stream, fail with the
                // login error or 330000.
                if (!lanRetryFailed) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            int userId = -1;
                            int errorCode = 330000;
                            if (null != getDevice() && null != cameraInfo && !stopped) {
                                // setLanUserId(-1) is called before acquireLanSession() on the device, on every re-login
                                // attempt.
                                getDevice().setLanUserId(-1);
                                try {
                                    userId = getDevice().acquireLanSession();
                                } catch (HCNetSDKException e) {
                                    e.printStackTrace();
                                    errorCode = e.getErrorCode();
                                    userId = -1;
                                }

                                if (userId != -1 && null != player && null != hcStreamParam) {
                                    hcStreamParam.iUserId = userId;
                                    restartPlay();
                                } else {
                                    handlePlayFail(errorCode);
                                }
                            }
                        }
                    });
                    // Set on the calling thread right after posting, so an error arriving during
                    // the re-login falls through to handlePlayFail.
                    lanRetryFailed = true;
                    return;
                }
                break;
            }

            case 380422: {
                // 380422: refresh camera info once, then rebuild the player from scratch; a
                // refresh error fails the session with its code.
                if (!sdkRetried) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            if (!stopped) {
                                try {
                                    CameraMgtCtrl.refreshCameraInfo(cameraInfo.getDeviceSerial());
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                    handlePlayFail(e.getErrorCode());
                                    return;
                                }
                                if (stopped) {
                                    return;
                                }
                                synchronized (PlaybackController.this) {
                                    stopPlay();
                                    try {
                                        player = null;
                                        startPlay();
                                    } catch (BaseException e) {
                                        dispatchPlayError(e.getErrorCode());
                                    }
                                }
                            }
                        }
                    });
                    sdkRetried = true;
                    return;
                }
                break;
            }

            case 245402:
            case 240029:
            case 381101:
            case 381102:
            case 381103: {  // File error
                // File errors skip to the next file once; a successful display re-arms this.
                if (!fileRetried) {
                    playNextFile(errorCode);
                    fileRetried = true;
                    return;
                }
                break;
            }

            case 260007:
            case 245411:
            case 260008: {    // Token error
                // Token errors refresh tokens and restart once.
                if (!tokenRetried) {
                    refreshTokens(true);
                    tokenRetried = true;
                    return;
                }
                break;
            }
        }
        // Anything not retried, or already retried, fails the session, though mode 4 still gets
        // its one restart inside handlePlayFail.
        handlePlayFail(errorCode);
    }
}
