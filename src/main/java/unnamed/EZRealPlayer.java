/*
 * Drives one live play of a cloud channel from setup to teardown. The session hands over the
 * camera with setCameraInfo, the window with setPlayModeAndWindow and a surface, then calls
 * startPlay; the player's callbacks later post the outcome through the stored handler unless the
 * play was aborted. stopPlay ends recording and the stream, then turns the player's per-stream
 * statistics into details of the report. Sound, capture, recording and the zoomed display region
 * all act on one EZMediaPlayer, built with the shared stream client manager and reused across
 * plays.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.statistics.PrivateStreamPlaybackStatistics;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.report.realplay.RealPlayInfo;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.report.realplay.RealPlayRtspInfo;
import com.videogo.widget.CustomRect;

import org.MediaPlayer.PlayM4.Player;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

/**
 * The RealPlayer of a PlaySession: plays the session's cloud camera live through the player SDK's
 * EZMediaPlayer over the app's stream client, and posts the result to the session's handler
 * (102 with the picture's width and height on success, 103 with the error code on failure, 112 when
 * the stream's encryption key, the device's verification code, is missing or wrong).
 */
public class EZRealPlayer implements RealPlayer {
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_FAIL = 103;
    /** The stream's encryption key is missing or wrong: the controller asks for it. */
    private static final int MSG_ENCRYPT_KEY_ERROR = 112;

    /**
     * Created with the instance and never replaced, so every start and stop of this RealPlayer
     * works on the same player and on the statistics it accumulates.
     */
    private final EZMediaPlayer player = new EZMediaPlayer(PlayerEnvironment.getInstance().streamClientManager);
    private SurfaceHolder surface;
    private Handler handler;
    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    private FecPlayerControl fecPlayer;
    /**
     * Written by setAbort, stopPlay and startPlay and read inside the player's callbacks; volatile
     * so a callback sees the latest value.
     */
    private volatile boolean aborted;
    private boolean hard;
    /**
     * Remembered so the prepared callback can start sound once the first picture arrives, even
     * when openSound was called before the stream was ready.
     */
    private boolean soundOpen;
    private boolean preRealPlay;
    private int playMode;
    private int windowIndex;
    /**
     * One report per RealPlayer, keyed by a random id made at construction; repeated plays on this
     * object add to the same report.
     */
    private final RealPlayReportInfo reportInfo = new RealPlayReportInfo(UUID.randomUUID().toString());
    private final RealPlayInfo realPlayInfo = new RealPlayInfo();
    /** How many of the player's streams are already details of the report. */
    private int reportedStreams;

    public EZRealPlayer() {
        player.setOnInfoListener(new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo info) {
                // Other media infos are ignored, and a prepared event arriving after setAbort or
                // stopPlay posts nothing.
                if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED && !aborted) {
                    // The first picture shows: the result 0 counts only once the display time is set.
                    reportInfo.setDisplayTime();
                    reportInfo.setResult(0);
                    if (soundOpen) {
                        player.playSound();
                    }
                    send(MSG_PLAY_SUCCESS, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                }
                return true;
            }
        });
        player.setOnErrorListener(new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaError error, int detailErrorCode) {
                // The error code reaches the report even after an abort, so a stopped play still
                // records why it failed; only the message is held back.
                setReportErrorCode(detailErrorCode);
                if (!aborted) {
                    // A secret-key error gets its own message so the controller can ask for the
                    // verification code; every other error posts 103 with the detail code in arg1
                    // and 0 in arg2.
                    send(error == EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY ? MSG_ENCRYPT_KEY_ERROR : MSG_PLAY_FAIL, detailErrorCode, 0);
                }
                return true;
            }
        });
    }

    private void send(int what, int arg1, int arg2) {
        // Read once into a local so the field cannot turn null between the check and the send;
        // with no handler the message is dropped.
        Handler target = handler;
        if (target != null) {
            target.sendMessage(target.obtainMessage(what, arg1, arg2));
        }
    }

    @Override
    public void setPlaySurface(SurfaceHolder holder) {
        surface = holder;
        player.setDisplay(holder);
        // The FEC player follows the same surface; one set later through setFECMediaPlayer gets it
        // only on the next call here.
        if (fecPlayer != null) {
            fecPlayer.setSurfaceHolder(holder);
        }
    }

    @Override
    public void startPlay() throws BaseException {
        // Both come from setCameraInfo, which must run first; otherwise the play fails with error
        // code 400002.
        if (cameraInfo == null || deviceInfo == null) {
            throw new BaseException("no camera to play", 400002);
        }
        // Cleared so the results of this new play are posted again after an earlier stop or abort.
        aborted = false;
        InitParam param = new InitParam();
        param.szDevSerial = cameraInfo.getDeviceSerial();
        param.iChannelNumber = cameraInfo.getChannelNo();
        param.iStreamType = cameraInfo.getVideoLevel();
        param.szHardwareCode = LocalInfoManager.getInstance().getHardwareCode();
        // The source is marked encrypted exactly when the device has an encryption key, and that
        // same key, null or not, goes to the player; a missing or wrong key shows up later as
        // message 112.
        player.setDataSource(param, deviceInfo.getEncryptKey() != null);
        player.setSecretKey(deviceInfo.getEncryptKey());
        player.start();
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Results of a play that is being given up are no longer posted. */
    @Override
    public void setAbort() {
        aborted = true;
    }

    @Override
    public void stopPlay() {
        // Set before stopping so callbacks raised while the player shuts down post nothing to the
        // handler.
        aborted = true;
        // Any recording is closed before the stream stops, and the stop time is stamped before
        // statistics are collected so the report holds both.
        player.stopRecording();
        player.stop();
        reportInfo.setStopTime();
        collectStatistics();
    }

    @Override
    public void pausePlay() {
        player.pausePlayback();
    }

    @Override
    public void resumePlay() {
        player.resumePlayback();
    }

    @Override
    public boolean isSurfaceValid() {
        // True only when a holder was set and its Surface exists and is still valid.
        return surface != null && surface.getSurface() != null && surface.getSurface().isValid();
    }

    @Override
    public boolean openSound() {
        // The flag is set even when playSound fails, so sound is tried again when the first
        // picture shows.
        soundOpen = true;
        return player.playSound();
    }

    @Override
    public boolean closeSound() {
        soundOpen = false;
        return player.stopSound();
    }

    @Override
    public void setSoundOpen(boolean open) {
        if (open) {
            openSound();
        } else {
            closeSound();
        }
    }

    /** Software decoding only here: asking for hardware decoding is refused. */
    @Override
    public boolean switchToHard(boolean hard) {
        // A request for hardware decoding returns false and leaves the flag as it is; false clears
        // it and reports success.
        if (hard) {
            return false;
        }
        this.hard = false;
        return true;
    }

    @Override
    public boolean isHard() {
        return hard;
    }

    @Override
    public Bitmap getPictrue() throws BaseException {
        Bitmap bitmap = player.capture();
        if (bitmap == null) {
            throw new BaseException("no picture", 400003);
        }
        return bitmap;
    }

    @Override
    public long getStreamFlow() {
        return player.getStreamFlow();
    }

    @Override
    public boolean setDisplayRegion(boolean enable, CustomRect originalRect, CustomRect currentRect) throws BaseException {
        // Null clears any region, showing the whole picture.
        if (!enable) {
            return player.setDisplayRegion(null);
        }
        // The part of the picture on screen, in the picture's own pixels.
        float width = currentRect.right - currentRect.left;
        float height = currentRect.bottom - currentRect.top;
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        Player.MPRect region = new Player.MPRect();
        // Offsets of the on-screen rectangle against the zoomed one, scaled to video pixels.
        // Example: currentRect from -500 to 1500 (width 2000), originalRect from 0 to 1000, video
        // 1920 wide: left = 500/2000×1920 = 480, right = 1500/2000×1920 = 1440, so the middle half
        // is shown. Top and bottom work the same with heights.
        region.left = (int) ((originalRect.left - currentRect.left) / width * videoWidth);
        region.top = (int) ((originalRect.top - currentRect.top) / height * videoHeight);
        region.right = (int) ((originalRect.right - currentRect.left) / width * videoWidth);
        region.bottom = (int) ((originalRect.bottom - currentRect.top) / height * videoHeight);
        return player.setDisplayRegion(region);
    }

    @Override
    public void startRecord(String filePath, String thumbnailPath, Resources resources, int resourceId) throws BaseException {
        // The thumbnail is taken first; if no picture can be captured the exception is thrown and
        // recording never begins. A recording that fails to start gives 400004.
        saveThumbnail(thumbnailPath);
        if (!player.startRecording(filePath, 0)) {
            throw new BaseException("record failed", 400004);
        }
    }

    @Override
    public boolean capturePicture(String filePath, String thumbnailPath, Resources resources, int resourceId) throws BaseException {
        // Throws 400003 when the player has no picture; saveThumbnail takes its own second
        // capture. Returns true whenever nothing is thrown.
        Bitmap bitmap = getPictrue();
        save(bitmap, filePath);
        saveThumbnail(thumbnailPath);
        return true;
    }

    private void saveThumbnail(String thumbnailPath) throws BaseException {
        if (thumbnailPath != null) {
            Bitmap bitmap = getPictrue();
            // A quarter of each side, at least 1 pixel: 1920×1080 becomes 480×270, and a picture 3
            // pixels wide becomes 1 wide. With a null path nothing is captured or written.
            save(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true),
                    thumbnailPath);
        }
    }

    private static void save(Bitmap bitmap, String path) throws BaseException {
        // Written as JPEG at quality 90; try-with-resources closes the stream, and any IOException
        // becomes error 400005 carrying its message.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new BaseException(e.getMessage(), 400005);
        }
    }

    @Override
    public void stopRecord() {
        player.stopRecording();
    }

    @Override
    public void setCameraInfo(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        // cameraInfo must not be null, as its serial, channel and video level are copied into the
        // report at once.
        reportInfo.serialNumber = cameraInfo.getDeviceSerial();
        reportInfo.channelNumber = cameraInfo.getChannelNo();
        reportInfo.setVideoLevel(cameraInfo.getVideoLevel());
    }

    @Override
    public void setPlayModeAndWindow(int playMode, int windowIndex) {
        this.playMode = playMode;
        this.windowIndex = windowIndex;
        reportInfo.setPlayMode(playMode);
        reportInfo.setPlayWindow(windowIndex);
    }

    @Override
    public Calendar getOSDTime() {
        EZMediaPlayer.EZOSDTime osd = player.getOSDTime();
        if (osd == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // The OSD month is 1-based and Calendar months are 0-based, hence the minus one; fields
        // not set here, such as milliseconds, keep the current time's value.
        calendar.set(osd.year, osd.month - 1, osd.day, osd.hour, osd.min, osd.sec);
        return calendar;
    }

    @Override
    public void setIsPreRealPlay(boolean preRealPlay) {
        this.preRealPlay = preRealPlay;
    }

    @Override
    public boolean isPreRealPlay() {
        return preRealPlay;
    }

    @Override
    public void setReportErrorCode(int errorCode) {
        reportInfo.setResult(errorCode);
    }

    @Override
    public RealPlayReportInfo getRealPlayReportInfo() {
        return reportInfo;
    }

    @Override
    public RealPlayInfo getRealPlayInfo() {
        return realPlayInfo;
    }

    /** How the stream is fetched: by the stream client's type (see EZMediaPlayer.getClientType). */
    @Override
    public String getPlayType() {
        return String.valueOf(player.getClientType());
    }

    @Override
    public void setFECMediaPlayer(FecPlayerControl fecPlayer) {
        this.fecPlayer = fecPlayer;
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    @Override
    public void setStartTime() {
        reportInfo.setStartTime(System.currentTimeMillis());
    }

    /** The window the session plays in. */
    @Override
    public int getRealPlayType() {
        return windowIndex;
    }

    /**
     * Each stream the player fetched since the last stop becomes a detail of the report. The live
     * stream comes through the stream server (client type 0), the play that the RTSP detail describes.
     */
    private void collectStatistics() {
        SparseArray<PrivateStreamPlaybackStatistics> streams = player.getRootStatistics().mPrivateStreamPlaybackStatisticsMaps;
        // The counter lives across stops, so each collection adds only streams that appeared since
        // the previous one, walking the SparseArray in key order. Example: with 2 already reported
        // and 3 present, only index 2 is added.
        for (; reportedStreams < streams.size(); reportedStreams++) {
            PrivateStreamPlaybackStatistics stream = streams.valueAt(reportedStreams);
            RealPlayRtspInfo info = new RealPlayRtspInfo();
            info.sequence = stream.seq;
            info.via = stream.via;
            info.bufferStartTime = stream.sbt;
            info.showStartTime = stream.sst;
            // Integer division by 1024, so a flow of 3000 becomes 2.
            info.flow = stream.flow / 1024;
            // Each raw result code goes through the stream client's error conversion before it
            // enters the report.
            info.decodeCode = EZStreamClientException.convertErrorCode(stream.decd);
            info.setResultCode(EZStreamClientException.convertErrorCode(stream.r));
            info.clientType = stream.clienttype;
            info.channelNumber = stream.cn;
            info.deviceSerial = stream.devserial;
            info.vtmIp = stream.vtmIP;
            info.vtmPort = stream.vtmPort;
            info.vtduIp = stream.vtduIP;
            info.vtduPort = stream.vtduPort;
            info.timestamp3 = stream.t3;
            info.result3 = EZStreamClientException.convertErrorCode(stream.r3);
            info.timestamp4 = stream.t4;
            info.result4 = EZStreamClientException.convertErrorCode(stream.r4);
            info.timestamp5 = stream.t5;
            info.result5 = EZStreamClientException.convertErrorCode(stream.r5);
            reportInfo.addInfo(info);
        }
    }
}
