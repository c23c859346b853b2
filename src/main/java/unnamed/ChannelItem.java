package unnamed;

/** A row of the playback channel list that can be selected. */
public class ChannelItem {
    public boolean selected;
}
