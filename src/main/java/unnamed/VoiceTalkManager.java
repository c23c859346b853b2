package unnamed;

import com.hikvision.netsdk.HCNetSDK;

/**
 * The voice talk with a local device: one talk at a time, opened on a channel of a logged-in
 * device and closed by stopVoiceTalk.
 */
public final class VoiceTalkManager {

    private static final VoiceTalkManager INSTANCE = new VoiceTalkManager();

    private int talkHandle = -1;

    private VoiceTalkManager() {
    }

    public static VoiceTalkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a talk with the device's channel, closing any talk still open. The type (1 for an IP
     * channel) is the one the caller mapped channelNo by.
     */
    public synchronized boolean startVoiceTalk(int userId, int channelNo, int type) {
        stopVoiceTalk();
        talkHandle = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(userId, channelNo);
        return talkHandle >= 0;
    }

    public synchronized boolean stopVoiceTalk() {
        if (talkHandle < 0) {
            return false;
        }
        boolean result = HCNetSDK.getInstance().NET_DVR_StopVoiceCom(talkHandle);
        talkHandle = -1;
        return result;
    }
}
