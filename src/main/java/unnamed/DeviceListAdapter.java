/*
 * Adapts a list of cameras to a ListView, showing each camera's name in the platform's one-line
 * row. The list is held by reference, not copied, so the adapter reads whatever the caller's list
 * holds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.camera.CameraInfoEx;

import java.util.List;

/** The cameras to pick from for a live-view window, one row with each camera's name. */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CameraInfoEx> cameraList;

    public DeviceListAdapter(Context context, List<CameraInfoEx> cameraList) {
        this.context = context;
        this.cameraList = cameraList;
    }

    @Override
    public int getCount() {
        return cameraList.size();
    }

    @Override
    public CameraInfoEx getItem(int position) {
        return cameraList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so an id does not stay with its camera when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused from convertView; the cast below relies on simple_list_item_1 having
            // a TextView as its root.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getCameraName());
        return convertView;
    }
}
