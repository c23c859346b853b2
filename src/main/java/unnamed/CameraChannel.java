package unnamed;

/**
 * A channel shown in the channel lists: a local device's channel (device type 0, device id its
 * database id) or a cloud camera (device type 1, device id its serial), with its list selection.
 */
public interface CameraChannel {
    String getDeviceId();

    int getDeviceType();

    int getChannelNo();

    String getChannelName();

    int getChannelType();

    int getChannelState();

    int getStreamType();

    int getPlaybackPermission();

    boolean isOnline();

    boolean isSharing();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isFavoriteSelected();

    void setFavoriteSelected(boolean selected);

    default String getDeviceSerial() {
        return getDeviceId();
    }

    default String getChannelId() {
        return getDeviceId();
    }

    default int getType() {
        return getDeviceType();
    }

    default String getName() {
        return getChannelName();
    }
}
