/*
 * Lists the phone's notification sounds from RingtoneManager as a single-choice list. Names and
 * URIs are kept in two lists that stay in step by position. A tap records the position, plays that
 * sound through one static Ringtone shared by every instance, and redraws so that only that row is
 * checked. stopRing must be called to silence the sound.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's notification rings to choose from; a tap selects a ring and plays it. The ring
 * named at the start is selected, otherwise none (-1).
 */
public class RingAdapter extends BaseAdapter {
    /**
     * Static, so starting a ring from any adapter stops the one already playing.
     */
    private static Ringtone playing;
    private final Context context;
    public final List<String> ringNames = new ArrayList<String>();
    public final List<String> ringUris = new ArrayList<String>();
    public int selectedPosition = -1;

    public RingAdapter(Context context, String ringName) {
        this.context = context;
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        // Each cursor row adds to both lists at once, so index i of ringNames and of ringUris
        // names the same sound.
        while (cursor != null && cursor.moveToNext()) {
            ringNames.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            ringUris.add(manager.getRingtoneUri(cursor.getPosition()).toString());
        }
        // indexOf gives -1 when the name is absent, and the first match when two sounds share a
        // title.
        selectedPosition = ringNames.indexOf(ringName);
    }

    public static synchronized void stopRing() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }

    private static synchronized void playRing(Context context, String uri) {
        stopRing();
        // getRingtone can return null for a URI it cannot play; then nothing plays and playing
        // stays null.
        playing = RingtoneManager.getRingtone(context, android.net.Uri.parse(uri));
        if (playing != null) {
            playing.play();
        }
    }

    @Override
    public int getCount() {
        return ringNames.size();
    }

    @Override
    public Object getItem(int position) {
        return ringNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_single_choice, null));
        view.setText(ringNames.get(position));
        view.setChecked(position == selectedPosition);
        // The listener is set on every bind, because a recycled row must act for its new position
        // and not for the one it was made for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                playRing(context, ringUris.get(position));
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
