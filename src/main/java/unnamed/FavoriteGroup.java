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
