package unnamed;

import com.videogo.device.IDeviceInfo;

import java.util.List;

/**
 * How the channel list adapter shows a device's channels and their check marks; one kind per list
 * type (live, playback, favourite editing).
 */
public abstract class CameraAdapterPresent {

    /** The device's channels, one child row each. */
    public List<CameraChannel> getChannels(IDeviceInfo deviceInfo) {
        return deviceInfo.getChannels();
    }

    public int getChildCount(IDeviceInfo deviceInfo) {
        return getChannels(deviceInfo).size();
    }

    public Object getChild(IDeviceInfo deviceInfo, int childPosition) {
        return getChannels(deviceInfo).get(childPosition);
    }

    /** Whether the device row shows as checked. */
    public abstract boolean isDeviceChecked(IDeviceInfo deviceInfo);

    /** Whether the channel row shows as checked. */
    public abstract boolean isChannelChecked(CameraChannel channel);
}
