package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Base of the pull-to-refresh header and footer views. */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }
}
