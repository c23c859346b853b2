package unnamed;

/**
 * A channel kept in a favourite: the device it belongs to (type 0 a local device by its database id,
 * type 1 a cloud device by its serial) and the channel's type and number.
 */
public class ChannelRef {
    public long favoriteId;
    public String deviceSerial;
    public int deviceType;
    public long deviceDbId;
    public int channelType;
    public int channelNo;
    public String channelName;

    public ChannelRef(long favoriteId, String deviceSerial, int deviceType, long deviceDbId, int channelType, int channelNo) {
        this.favoriteId = favoriteId;
        this.deviceSerial = deviceSerial;
        this.deviceType = deviceType;
        this.deviceDbId = deviceDbId;
        this.channelType = channelType;
        this.channelNo = channelNo;
    }

    public ChannelRef(long favoriteId, String deviceSerial, int deviceType, long deviceDbId, int channelNo, String channelName) {
        this.favoriteId = favoriteId;
        this.deviceSerial = deviceSerial;
        this.deviceType = deviceType;
        this.deviceDbId = deviceDbId;
        this.channelNo = channelNo;
        this.channelName = channelName;
    }
}
