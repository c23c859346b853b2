package unnamed;

import java.util.ArrayList;

/** A group of the playback channel list: a device with its channels. */
public class ChannelGroup {
    public final ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

    public int getChannelCount() {
        return channels.size();
    }

    public boolean isAllSelected() {
        for (ChannelItem item : channels) {
            if (!item.selected) {
                return false;
            }
        }
        return true;
    }

    /** Selects channels in order until count of them are selected. */
    public void selectUpTo(int count) {
        int selected = 0;
        for (ChannelItem item : channels) {
            if (item.selected) {
                selected++;
            }
        }
        for (ChannelItem item : channels) {
            if (selected >= count) {
                break;
            }
            if (!item.selected) {
                item.selected = true;
                selected++;
            }
        }
    }
}
