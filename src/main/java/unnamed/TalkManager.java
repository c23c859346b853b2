package unnamed;

import android.content.Context;
import android.os.Handler;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;

/**
 * One voice talk with a camera's device, half-duplex: the phone listens unless it speaks
 * (setSpeaking). Reports to the handler: 113 when the talk is open, 114 with the error code in
 * arg1 when it fails, 115 when it is stopped.
 */
public class TalkManager {

    private final HCNetSDK netSdk = PlayerEnvironment.getInstance().netSdk;
    private CameraInfoEx cameraInfo;
    private DeviceInfoEx deviceInfo;
    private Handler handler;
    private int talkHandle = -1;

    public TalkManager(Context context) {
    }

    /** The talk goes over the device's LAN session whatever the play type. */
    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, int playType) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Opens the talk on the device's LAN session. */
    public synchronized void startTalk() {
        int userId;
        try {
            userId = deviceInfo.acquireLanSession();
        } catch (HCNetSDKException e) {
            sendMessage(114, e.getErrorCode());
            return;
        }
        talkHandle = netSdk.NET_DVR_StartVoiceCom_MR_V30(userId, cameraInfo.getChannelNo());
        if (talkHandle < 0) {
            deviceInfo.releaseLanSession();
            sendMessage(114, 330000 + netSdk.NET_DVR_GetLastError());
            return;
        }
        PlayerEnvironment.getInstance().setVoiceTalking(true);
        sendMessage(113, 0);
    }

    public synchronized void setSpeaking(boolean speaking) {
        if (talkHandle >= 0) {
            netSdk.NET_DVR_SetVoiceComSpeaking(talkHandle, speaking);
        }
    }

    public synchronized void stopTalk() {
        if (talkHandle < 0) {
            return;
        }
        netSdk.NET_DVR_StopVoiceCom(talkHandle);
        talkHandle = -1;
        PlayerEnvironment.getInstance().setVoiceTalking(false);
        deviceInfo.releaseLanSession();
        sendMessage(115, 0);
    }

    private void sendMessage(int what, int errorCode) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, errorCode, 0).sendToTarget();
        }
    }
}
