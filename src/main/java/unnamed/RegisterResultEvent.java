package unnamed;

/** Posted on the EventBus when the device register-mode request has finished. */
public class RegisterResultEvent {
    public final boolean success;

    public RegisterResultEvent(boolean success) {
        this.success = success;
    }
}
