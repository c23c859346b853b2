/*
 * Keeps an ordered list of MemoryChannel entries in memory and mirrors it as one JSON array string
 * under the key "channels" in private preferences. The single instance is created lazily and reads
 * that string once when it is built. After that, each append or clear rewrites the whole string.
 * Methods that touch the list lock on the instance, and readers get a copy of the list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mcu.iVMS.entity.MemoryChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The channels chosen in the channel list for the live view, in window order. Kept in memory and
 * on the phone (shared preferences), so the choice outlasts the app.
 */
public final class MemoryChannelManager {
    private static MemoryChannelManager instance;
    private final SharedPreferences preferences;
    private final ArrayList<MemoryChannel> channels = new ArrayList<MemoryChannel>();

    MemoryChannelManager(Context context) {
        preferences = context.getSharedPreferences("memory_channel", Context.MODE_PRIVATE);
        try {
            // A missing key reads as "[]", so a first run starts with no channels.
            JSONArray array = new JSONArray(preferences.getString("channels", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // deviceId and channelName may be absent and then come back null, because
                // JSONObject.put drops null values when storing. A missing numeric field throws
                // JSONException.
                MemoryChannel channel = new MemoryChannel(item.getInt("deviceType"), item.getLong("deviceDbId"),
                        item.optString("deviceId", null), item.getInt("channelType"), item.getInt("channelNo"), item.getInt("windowIndex"));
                channel.channelName = item.optString("channelName", null);
                channels.add(channel);
            }
        } catch (JSONException e) {
            // One malformed entry drops the whole list, not just that entry; the bad string stays
            // in preferences until the next store overwrites it.
            channels.clear();
        }
    }

    /**
     * LocalInfoManager's appContext is read only on the first call, when the instance is built.
     */
    public static synchronized MemoryChannelManager getInstance() {
        if (instance == null) {
            instance = new MemoryChannelManager(LocalInfoManager.getInstance().appContext);
        }
        return instance;
    }

    public synchronized ArrayList<MemoryChannel> getChannels() {
        // Adding to or removing from the returned list leaves the kept one unchanged, but the
        // MemoryChannel objects are shared.
        return new ArrayList<MemoryChannel>(channels);
    }

    /** Adds the channels after those already kept. */
    public synchronized void saveChannels(ArrayList<MemoryChannel> channelList) {
        // Nothing checks for duplicates, so saving the same channel twice keeps it twice.
        channels.addAll(channelList);
        store();
    }

    /** Forgets every kept channel. */
    public synchronized void clear() {
        channels.clear();
        store();
    }

    public void clearChannels() {
        clear();
    }

    public void clearSelected() {
        clear();
    }

    /**
     * Runs under the instance lock of its callers; apply writes the preferences asynchronously.
     */
    private void store() {
        JSONArray array = new JSONArray();
        try {
            for (MemoryChannel channel : channels) {
                JSONObject item = new JSONObject();
                item.put("deviceType", channel.deviceType);
                item.put("deviceDbId", channel.deviceDbId);
                item.put("deviceId", channel.deviceId);
                item.put("channelType", channel.channelType);
                item.put("channelNo", channel.channelNo);
                item.put("channelName", channel.channelName);
                item.put("windowIndex", channel.windowIndex);
                array.put(item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString("channels", array.toString()).apply();
    }
}
