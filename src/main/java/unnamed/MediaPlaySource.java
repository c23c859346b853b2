package unnamed;

/** A live-view screen that plays the channels chosen in the channel list (kept by MemoryChannelManager). */
public interface MediaPlaySource extends ChannelInfo {
    void reloadChannels();

    default void play() {
        reloadChannels();
    }
}
