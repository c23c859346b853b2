package unnamed;

import android.content.Context;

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
}
