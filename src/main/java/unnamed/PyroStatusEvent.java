package unnamed;

/** Posted on the EventBus when a Pyronix panel reports a new status. */
public class PyroStatusEvent {
    public final String deviceSerial;
    public final int status;

    public PyroStatusEvent(String deviceSerial, int status) {
        this.deviceSerial = deviceSerial;
        this.status = status;
    }
}
