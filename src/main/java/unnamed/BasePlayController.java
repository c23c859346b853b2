package unnamed;

import android.content.Context;

/** Base of the live view players of cloud (RealPlayController) and local (LiveViewPlayer) channels. */
public abstract class BasePlayController extends LiveViewInfo {

    protected BasePlayController(Context context, Object device, Object channel) {
        super(context, device, channel);
    }
}
