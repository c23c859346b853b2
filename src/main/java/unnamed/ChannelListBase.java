package unnamed;

/** The view roles of the channel and device list screens. */
public final class ChannelListBase {
    private ChannelListBase() {
    }

    /** A screen's view, driven by its presenter. */
    public interface BaseView {
    }

    /** The view of a screen that lists channels or devices. */
    public interface ChannelListView extends BaseView {
    }
}
