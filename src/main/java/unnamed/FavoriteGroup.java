package unnamed;

import java.util.ArrayList;

/** A named favourite: a list of channels of local and cloud devices, selectable as a whole in the lists. */
public class FavoriteGroup {
    public long id = -1L;
    public String name;
    public boolean selected;
    public final ArrayList<ChannelRef> channelRefs = new ArrayList<ChannelRef>();

    public FavoriteGroup(String name) {
        this.name = name;
    }

    public ArrayList<ChannelRef> getChannels() {
        return channelRefs;
    }

    public ArrayList<ChannelRef> getChannelRefs() {
        return channelRefs;
    }

    /** The favourite's channels that still exist: local ones by device and channel, cloud ones by serial and number. */
    public ArrayList<CameraChannel> getCameraChannels() {
        ArrayList<CameraChannel> channels = new ArrayList<CameraChannel>();
        for (ChannelRef ref : channelRefs) {
            CameraChannel channel = null;
            if (ref.deviceType == 0) {
                com.mcu.iVMS.entity.LocalDevice device = LocalDeviceManager2.getInstance().getDevice(ref.deviceDbId);
                if (device != null) {
                    channel = device.getChannel(ref.channelType, ref.channelNo);
                }
            } else if (ref.deviceType == 1) {
                channel = CameraInfoManager.getInstance().getChannel(ref.deviceSerial, ref.channelNo);
            }
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    public void addChannel(ChannelRef channelRef) {
        channelRefs.add(channelRef);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public boolean isAllSelected() {
        return selected;
    }
}
