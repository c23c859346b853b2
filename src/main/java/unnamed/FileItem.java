package unnamed;

import java.util.Calendar;

/** One recording found on a local device's channel: when it starts and stops. */
public class FileItem {
    public Calendar startTime;
    public Calendar stopTime;

    public FileItem(Calendar startTime, Calendar stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }
}
