package unnamed;

/** A local device's channel in the playback channel list. */
public class DeviceChannelItem extends ChannelItem {
    public long deviceDbId;
    public int channelType;
    public int channelNo;

    public DeviceChannelItem(long deviceDbId, int channelType, int channelNo) {
        this.deviceDbId = deviceDbId;
        this.channelType = channelType;
        this.channelNo = channelNo;
    }
}
