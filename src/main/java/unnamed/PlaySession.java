package unnamed;

import android.content.Context;

import com.oblatix.ezvizlog.BaseEvent;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.P2PPreConnectInfo;
import com.videogo.report.P2PScenarizedReport;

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

    public PlaySession(Context context) {
        this.context = context;
    }

    /** Sets what the session plays and starts the pre-connect report for that device. */
    public void setCameraAndDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        netInfo = P2PScenarizedReport.startPreConnect(UUID.randomUUID().toString());
        netInfo.deviceSerial = deviceInfo.getDeviceSerial();
        if (realPlayer != null) {
            realPlayer.setCameraInfo(deviceInfo, cameraInfo);
        }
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
            netInfo.reportResult = 0;
        } catch (BaseException e) {
            realPlayer.setReportErrorCode(e.getErrorCode());
            netInfo.reportResult = e.getErrorCode();
            netInfo.description = String.valueOf(e.getMessage());
        }
    }

    public void stop() {
        realPlayer.stopPlay();
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    /** Sends the pre-connect report to the event log. */
    public final class Reporter {
        public void report() {
            final String json = netInfo.toJson();
            OblatixLog.log(new BaseEvent() {
                @Override
                public String getSystemName() {
                    return "p2p_preconnect";
                }

                @Override
                public String toJson() {
                    return json;
                }
            });
        }
    }
}
