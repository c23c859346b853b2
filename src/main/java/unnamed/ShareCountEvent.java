package unnamed;

/** Posted on the EventBus with the number of devices shared to the user. */
public class ShareCountEvent {
    public final int count;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
