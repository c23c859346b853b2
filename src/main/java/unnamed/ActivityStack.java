/*
 * Keeps at most one Activity per string key in a lazily created singleton. putActivity finishes
 * and drops any Activity already stored under the key before it stores the new one. finishAll
 * finishes every stored Activity and empties the map.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActivityStack {
    private static ActivityStack instance;
    public final HashMap<String, Activity> activityMap = new HashMap<>();
    public List<Activity> activities   = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public final void putActivity(String fragmentName, Activity act) {
        // A null key or a null Activity is ignored, so nothing is stored or finished.
        if (fragmentName == null || act == null) {
            return;
        }
        Activity activity = activityMap.get(fragmentName);
        if (activity != null) {
            activityMap.remove(fragmentName);
            activity.finish();
        }
        activityMap.put(fragmentName, act);
    }

    public final void finishAll() {
        Activity activity;
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            activity = entry.getValue();
            if (activity != null) {
                activity.finish();
            }
        }
        // The map is cleared after the loop rather than entry by entry, so it is not changed while
        // its entry set is being iterated.
        activityMap.clear();
    }
}
