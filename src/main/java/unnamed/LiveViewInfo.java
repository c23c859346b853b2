package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;

/**
 * One live view window's player as the screens see it: the device and channel it plays (a cloud
 * DeviceInfoEx and CameraInfoEx, or a LocalDevice and LocalChannel) and its recording.
 */
public abstract class LiveViewInfo {
    protected final Context context;
    private final Object device;
    private final Object channel;
    /** The file being recorded to; null while not recording. */
    protected String recordPath;
    /** Receives this window's play, talk, record and display events; may be null. */
    protected LiveViewListener listener;

    protected LiveViewInfo(Context context, Object device, Object channel) {
        this.context = context;
        this.device = device;
        this.channel = channel;
    }

    public Object getDevice() {
        return device;
    }

    public Object getDeviceData() {
        return getDevice();
    }

    public Object getChannel() {
        return channel;
    }

    public Object getCamera() {
        return getChannel();
    }

    public Object getChannelData() {
        return getChannel();
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    public void setLiveViewListener(LiveViewListener listener) {
        this.listener = listener;
    }

    /** Starts play; the code is the device's verification code, or null for the saved one. */
    public abstract boolean startPlay(String verificationCode);

    public abstract boolean stopPlay();

    public abstract LiveViewEnum getPlayState();

    public abstract boolean stopRecord();

    public abstract boolean startVoiceTalk(int talkMode);

    public abstract boolean stopVoiceTalk();

    /** Stops everything and frees the player. */
    public abstract boolean release();
}
