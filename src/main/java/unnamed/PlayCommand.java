package unnamed;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One playback command on a surface: plays a channel of a local device through its player, and
 * reports how it goes, the picture time, captures and recordings to its listeners (on the player's
 * threads; PlayBackCmdManager's listeners take the reports to the UI thread).
 */
public abstract class PlayCommand {

    /** Told the picture time (getPlayInfo().osdTime) once a second while playing. */
    public interface OsdTimeCallback {
        void onOsdTime(PlayCommand cmd);
    }

    /** Told how logging in, searching, starting and playing went. */
    public interface UiListener {
        void onLoginFinish(PlayCommand cmd);

        void onSearchFinish(PlayCommand cmd, boolean isSucc, int errorCode);

        void onStartFinish(PlayCommand cmd, boolean isSucc, int errorCode);

        void onStopFinish(PlayCommand cmd);

        void onPlayFinished(PlayCommand cmd);

        void onPlayException(PlayCommand cmd, int errorCode);
    }

    /** Told the file a capture or a recording was saved to. */
    public interface FileListener {
        void onFileSaved(PlayCommand cmd, String fileName);
    }

    /** What plays now. */
    public static final class PlayInfo {
        /** The picture time in milliseconds; 0 until the first picture. */
        public volatile long osdTime;
        public volatile boolean paused;
        /** Decode level of fast play (1: key frames only, from four times speed), -1 when not fast. */
        public volatile int fastLevel = -1;
        /** Times the recorded speed the picture plays at (4: four seconds of recording a second). */
        public volatile float speed = 1;
    }

    public final SurfaceView surfaceView;
    public final LocalDevice device;
    public final LocalChannel channel;
    public final EZFECMediaPlayer player = new EZFECMediaPlayer(null);
    public final boolean needAudio;
    /** Login id of the device session; -1 until logged in. */
    public volatile int userId = -1;

    public UiListener uiListener;
    public OsdTimeCallback timeListener;
    public FileListener captureListener;
    public FileListener recordListener;

    protected volatile boolean stopped;
    private final PlayInfo playInfo = new PlayInfo();
    private Timer osdTimer;

    protected PlayCommand(SurfaceView surfaceView, LocalDevice device, LocalChannel channel, boolean needAudio) {
        this.surfaceView = surfaceView;
        this.device = device;
        this.channel = channel;
        this.needAudio = needAudio;
    }

    /** Does the command's work; PlayBackCmdManager runs it on a worker thread. */
    public abstract void run();

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void pause() {
        player.pausePlayback();
        playInfo.paused = true;
    }

    public void resume() {
        player.resumePlayback();
        playInfo.paused = false;
    }

    /** Plays one step (twice) faster: the device's playback control and then the player are told. */
    public void startFastPlay(int fastLevel) {
        if (changeSpeed(HCNetSDK.NET_DVR_PLAYFAST, 2)) {
            playInfo.fastLevel = fastLevel;
        }
    }

    /** Plays one step (half as) slower: the device's playback control and then the player are told. */
    public void stopFastPlay(int fastLevel) {
        if (changeSpeed(HCNetSDK.NET_DVR_PLAYSLOW, 0.5f)) {
            playInfo.fastLevel = fastLevel;
        }
    }

    private boolean changeSpeed(int command, float factor) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (!sdk.NET_DVR_PlayBackControl(userId, channel.getChannelNo(), command)) {
            return fail(sdk.NET_DVR_GetLastError());
        }
        playInfo.speed *= factor;
        player.setPlaybackRate(playInfo.speed);
        return true;
    }

    /** Stops the player and the time reports; the device session stays open for the device's other windows. */
    public synchronized void stop() {
        stopped = true;
        if (osdTimer != null) {
            osdTimer.cancel();
            osdTimer = null;
        }
        player.release();
        if (uiListener != null) {
            uiListener.onStopFinish(this);
        }
    }

    /** Saves the picture shown now as a JPEG and reports its file to captureListener. */
    public boolean capture() {
        Bitmap bitmap = player.capture();
        if (bitmap == null) {
            return fail(HCNetSDK.NET_DVR_ORDER_ERROR);
        }
        File file = newFile("CaptureImage", ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return fail(HCNetSDK.NET_DVR_CREATEFILE_ERROR);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.debugLog("PlayCommand", "capture close : " + e);
                }
            }
        }
        if (captureListener != null) {
            captureListener.onFileSaved(this, file.getPath());
        }
        return true;
    }

    /** Writes the stream into a new file from now on and reports the file to recordListener. */
    public boolean startRecord() {
        if (!player.isPlaying() || player.isRecording()) {
            return fail(HCNetSDK.NET_DVR_ORDER_ERROR);
        }
        File file = newFile("Record", ".mp4");
        if (!player.startRecording(file.getPath(), 0)) {
            return fail(HCNetSDK.NET_DVR_CREATEFILE_ERROR);
        }
        if (recordListener != null) {
            recordListener.onFileSaved(this, file.getPath());
        }
        return true;
    }

    public boolean stopRecord() {
        if (!player.isRecording()) {
            return fail(HCNetSDK.NET_DVR_ORDER_ERROR);
        }
        player.stopRecording();
        return true;
    }

    /** Plays from start to stop of the channel's recordings on the surface; the player's reports go to uiListener. */
    protected final void play(Calendar start, Calendar stop) {
        player.setOnErrorListener(new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaError error, int detailErrorCode) {
                if (stopped || uiListener == null) {
                    return true;
                }
                if (player.getOSDTime() == null) {
                    uiListener.onStartFinish(PlayCommand.this, false, detailErrorCode);
                } else {
                    uiListener.onPlayException(PlayCommand.this, detailErrorCode);
                }
                return true;
            }
        });
        player.setOnInfoListener(new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo info) {
                if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED && !stopped) {
                    if (needAudio && channel.audioEnabled) {
                        player.playSound();
                    }
                    startOsdTimer();
                    if (uiListener != null) {
                        uiListener.onStartFinish(PlayCommand.this, true, 0);
                    }
                }
                return true;
            }
        });
        player.setCompletionListener(new EZMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(EZMediaPlayer mediaPlayer) {
                if (!stopped && uiListener != null) {
                    uiListener.onPlayFinished(PlayCommand.this);
                }
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        player.setDataSource(newStreamParam(), device.verificationCode != null);
        player.setSecretKey(device.verificationCode);
        player.setPlaybackRange(format.format(start.getTime()), format.format(stop.getTime()), null);
        player.setDisplay(surfaceView.getHolder());
        player.start();
    }

    private com.oblatix.hcnetsdk.EZHCNetStreamParam newStreamParam() {
        com.oblatix.hcnetsdk.EZHCNetStreamParam param = new com.oblatix.hcnetsdk.EZHCNetStreamParam();
        param.iUserId = userId;
        param.iChannelNumber = channel.getChannelNo();
        param.iStreamType = channel.streamType;
        return param;
    }

    private synchronized void startOsdTimer() {
        if (stopped) {
            return;
        }
        osdTimer = new Timer("PlayCommand-osd", true);
        osdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EZMediaPlayer.EZOSDTime time = player.getOSDTime();
                if (time == null || playInfo.paused || stopped) {
                    return;
                }
                Calendar osd = Calendar.getInstance();
                osd.clear();
                osd.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
                playInfo.osdTime = osd.getTimeInMillis();
                if (timeListener != null) {
                    timeListener.onOsdTime(PlayCommand.this);
                }
            }
        }, 1000, 1000);
    }

    /** A new file in the app's storage folder, named after the device, channel and time. */
    private File newFile(String folder, String suffix) {
        File dir = new File(LocalInfoManager.getInstance().storageDir, folder);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, device.getDeviceSerial() + "_" + channel.getChannelNo() + "_" + time + suffix);
    }

    protected final boolean fail(int errorCode) {
        ErrorCodeManager.getInstance().setLastErrorCode(errorCode);
        return false;
    }
}
