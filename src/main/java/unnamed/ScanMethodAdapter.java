/*
 * Shows a list of ScanMethod entries, owned by the caller, as plain one-line rows of each entry's
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.iVMS.ui.control.devices.ScanMethod;

import java.util.List;

/** The "+" menu's ways to add a device, one row of display text each. */
public class ScanMethodAdapter extends BaseAdapter {
    private final Context context;
    private final List<ScanMethod> scanMethods;

    /**
     * The list is held, not copied, so the caller's later changes show after notifyDataSetChanged.
     */
    public ScanMethodAdapter(Context context, List<ScanMethod> scanMethods) {
        this.context = context;
        this.scanMethods = scanMethods;
    }

    /** The method at this position, or null outside the list. */
    public ScanMethod getScanMethod(int position) {
        // Out-of-range positions, including -1, return null instead of throwing, and getItem
        // returns the same.
        if (position < 0 || position >= scanMethods.size()) {
            return null;
        }
        return scanMethods.get(position);
    }

    @Override
    public int getCount() {
        return scanMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return getScanMethod(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is replaced; the list asks only for
        // positions below getCount, so the direct get stays in range.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(scanMethods.get(position).name);
        return convertView;
    }
}
