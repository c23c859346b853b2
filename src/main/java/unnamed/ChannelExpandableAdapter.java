package unnamed;

import android.widget.BaseExpandableListAdapter;

/** Base of the adapters that show the playback channel groups (ChannelGroup) with their channels. */
public abstract class ChannelExpandableAdapter extends BaseExpandableListAdapter {
}
