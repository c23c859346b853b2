/*
 * Keeps a running count per event name in a private preferences file, through one lazily created
 * instance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** Counts the user's capture and record actions, kept in the phone's preferences. */
public final class EventTracker {
    public static final String CAPTURE = "capture";
    /**
     * Aliases share one string, so counts made under any of these names land on one key.
     */
    public static final String CAPTURE_EVENT = CAPTURE;
    public static final String EVENT_CAPTURE = CAPTURE;
    public static final String RECORD = "record";
    public static final String EVENT_RECORD = RECORD;
    public static final String RECORD_START_EVENT = "record_start";
    public static final String RECORD_STOP_EVENT = "record_stop";
    public static final String RECORD_FILE_EVENT = "record_file";

    private static EventTracker instance;
    private final SharedPreferences counts;

    private EventTracker(Application app) {
        counts = app.getSharedPreferences("event_tracker", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's Application is used; later arguments are ignored.
     */
    public static synchronized EventTracker getInstance(Application app) {
        if (instance == null) {
            instance = new EventTracker(app);
        }
        return instance;
    }

    /**
     * Synchronized so concurrent read-increment-write steps lose no count.
     */
    public synchronized void onEvent(String event) {
        counts.edit().putInt(event, getCount(event) + 1).apply();
    }

    public void track(String event) {
        onEvent(event);
    }

    public int getCount(String event) {
        // An event never counted reads as 0.
        return counts.getInt(event, 0);
    }
}
