package unnamed;

import java.util.List;

/** A playback screen that is given the channels chosen in the channel list. */
public interface PlaybackSource extends ChannelInfo {
    void onChannelsSelected(List<CameraChannel> channels);

    default void setSelectedChannels(List<CameraChannel> channels) {
        onChannelsSelected(channels);
    }
}
