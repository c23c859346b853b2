/*
 * Handler that refers to its owner only through a WeakReference; isContextFinished tells
 * message-handling code whether that owner has been collected or is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private WeakReference<Object> contextRef;

    public WeakHandler(Object context) {
        super();
        contextRef = new WeakReference<Object>(context);
    }

    public final boolean isContextFinished() {
        Object context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else if (context instanceof Fragment) {
            Activity activity = ((Fragment) context).getActivity();
            if (activity != null) {
                return activity.isFinishing();
            }
        }
        // A Fragment with no Activity attached, or any other live object, counts as not finished.
        return false;
    }
}
