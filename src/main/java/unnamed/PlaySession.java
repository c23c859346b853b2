package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.P2PPreConnectInfo;
import com.videogo.report.P2PScenarizedReport;
import com.videogo.widget.CustomRect;

import java.util.UUID;

/**
 * One play of one camera: the device and camera it plays, the player that does it and the
 * report of its network pre-connect (netInfo).
 */
public class PlaySession {

    public final Context context;
    public DeviceInfoEx deviceInfo;
    public CameraInfoEx cameraInfo;
    /** The pre-connect report of this session, started when its camera is set. */
    public P2PPreConnectInfo netInfo;
    public RealPlayer realPlayer;
    /** Where the session's player and helper post their results. */
    public Handler handler;
    /** How the session plays (3 for live view). */
    private final int playType;
    /** The fish-eye correction of a fish-eye camera's picture; null for other cameras. */
    public FecPlayerControl fisheyeHelper;
    /** Open the stream's sound as soon as it starts (the notice sound is on). */
    private boolean soundOnStart;
    /** The play's report went to the event log (a window may be stopped twice). */
    private boolean playReported;

    public PlaySession(Context context) {
        this(context, 3, false);
    }

    public PlaySession(Context context, int playType, boolean fisheye) {
        this.context = context;
        this.playType = playType;
        this.realPlayer = new EZRealPlayer();
        if (fisheye) {
            fisheyeHelper = new FecPlayer(context);
            realPlayer.setFECMediaPlayer(fisheyeHelper);
        }
    }

    public void setSoundOnStart(boolean soundOnStart) {
        this.soundOnStart = soundOnStart;
    }

    public int getPlayType() {
        return playType;
    }

    /** Sets what the session plays and starts the pre-connect report for that device. */
    public void setCameraAndDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        setCameraInfo(cameraInfo, deviceInfo);
        netInfo = P2PScenarizedReport.startPreConnect(UUID.randomUUID().toString());
        netInfo.deviceSerial = deviceInfo.getDeviceSerial();
    }

    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        if (realPlayer != null) {
            realPlayer.setCameraInfo(deviceInfo, cameraInfo);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        realPlayer.setHandler(handler);
    }

    /** Binds the player to a surface, or unbinds it with null. */
    public void setSurfaceHolder(SurfaceHolder holder) {
        realPlayer.setPlaySurface(holder);
    }

    /** Keeps the error code of the play for its report. */
    public void setErrorCode(int errorCode) {
        realPlayer.setReportErrorCode(errorCode);
    }

    /** The frame on screen now. */
    public Bitmap captureFrame() throws BaseException {
        return realPlayer.getPictrue();
    }

    public boolean setDisplayRegion(boolean enable, CustomRect originalRect, CustomRect currentRect) throws BaseException {
        return realPlayer.setDisplayRegion(enable, originalRect, currentRect);
    }

    /** How the stream is fetched: the play type of the player. */
    public String getFetchMode() {
        return realPlayer.getPlayType();
    }

    /** Starts the player; a failure is kept as the result of the pre-connect report. */
    public void start(boolean preRealPlay) {
        realPlayer.setIsPreRealPlay(preRealPlay);
        realPlayer.setStartTime();
        try {
            realPlayer.startPlay();
            if (soundOnStart) {
                realPlayer.openSound();
            }
            if (netInfo != null) {
                netInfo.reportResult = 0;
            }
        } catch (BaseException e) {
            realPlayer.setReportErrorCode(e.getErrorCode());
            // Only a session started with setCameraAndDevice has a pre-connect report.
            if (netInfo != null) {
                netInfo.reportResult = e.getErrorCode();
                netInfo.description = String.valueOf(e.getMessage());
            }
        }
    }

    public void stop() {
        realPlayer.stopPlay();
    }

    public void pause() {
        realPlayer.pausePlay();
    }

    public void resume() {
        realPlayer.resumePlay();
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    /** Sends the session's reports to the event log. */
    public final class Reporter {
        /** The report of the finished live play, once; a pre-connect's play is reported as the pre-connect (report). */
        public void reportRealPlay() {
            if (!playReported && !realPlayer.isPreRealPlay()) {
                playReported = true;
                OblatixLog.log("app_realplay", realPlayer.getRealPlayReportInfo().toJson());
            }
        }

        /** The pre-connect report. */
        public void report() {
            if (netInfo != null) {
                OblatixLog.log("p2p_preconnect", netInfo.toJson());
            }
        }
    }
}
