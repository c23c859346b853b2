/*
 * List adapter for time zones that shows each TimeZoneData's tzValue as the title and its display
 * name below it. The row whose position equals selectedIndex gets a check icon and a selected
 * background.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.mcu.racsecurity.R;

import java.util.List;

public final class TimeZoneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TimeZoneData> timeZones;
    private int selectedIndex = 0;

    public TimeZoneAdapter(Context context, List<TimeZoneData> timeZones, int selectedIndex) {
        this.timeZones = timeZones;
        this.inflater = LayoutInflater.from(context);
        // selectedIndex is fixed at construction; a position outside the list marks no row.
        this.selectedIndex = selectedIndex;
    }

    public final int getCount() {
        return this.timeZones.size();
    }

    public final Object getItem(int i) {
        return this.timeZones.get(i);
    }

    /**
     * Every row reports id 0.
     */
    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.choose_timezone_item, (ViewGroup) null);
        }
        // Views are looked up on every bind because no holder is cached on the row.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.selected_img);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        titleView.setText(this.timeZones.get(i).getTzValue());
        nameView.setText(this.timeZones.get(i).getDisPlayName());
        // Both branches set the icon and the background because recycled rows keep their previous
        // state.
        if (i == this.selectedIndex) {
            imageView.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.language_bg_selected);
        } else {
            imageView.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.language_bg_selector);
        }
        return convertView;
    }
}
