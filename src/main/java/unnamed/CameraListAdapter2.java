package unnamed;

import android.widget.BaseAdapter;

/** Base of the adapters that show the cloud cameras of the playback channel picker. */
public abstract class CameraListAdapter2 extends BaseAdapter {
}
