/*
 * Stores favourite groups and their channel references in two SQLite tables joined by favorite_id.
 * Reads build fresh FavoriteGroup objects from the rows; getGroups also carries each group's
 * selected flag over from the objects it returned last time. Database work runs under the
 * instance's lock, so reads and writes do not interleave. getInstance needs LocalInfoManager's app
 * context on first use.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The favourites kept on the phone, in an SQLite database: groups and the channels in each. */
public final class FavoriteManager {
    private static FavoriteManager instance;
    private final SQLiteOpenHelper helper;
    /** The groups of the last read by id: the lists set a group's selected flag on the object they hold, and the next read keeps it. */
    private final java.util.Map<Long, FavoriteGroup> held = new java.util.HashMap<Long, FavoriteGroup>();

    private FavoriteManager(Context context) {
        // onCreate makes both tables the first time the file is opened. favorite_channel has no
        // key of its own, so its rows are ordered by rowid and deleted by their column values.
        helper = new SQLiteOpenHelper(context, "favorite.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
                db.execSQL("CREATE TABLE favorite_channel (favorite_id INTEGER NOT NULL, device_serial TEXT,"
                        + " device_type INTEGER, device_db_id INTEGER, channel_type INTEGER, channel_no INTEGER, channel_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager(LocalInfoManager.getInstance().appContext);
        }
        return instance;
    }

    /** All favourites with their channels, in the order they were made. */
    public synchronized ArrayList<FavoriteGroup> getGroups() {
        ArrayList<FavoriteGroup> groups = new ArrayList<FavoriteGroup>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, name FROM favorite ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                FavoriteGroup group = new FavoriteGroup(cursor.getString(1));
                group.id = cursor.getLong(0);
                readChannels(group);
                // Swaps in the new object while reading the old one's flag: a group selected in
                // the last list stays selected, and a group seen for the first time starts
                // unselected.
                FavoriteGroup before = held.put(group.id, group);
                group.selected = before != null && before.selected;
                groups.add(group);
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    public ArrayList<FavoriteGroup> getFavoriteGroups() {
        return getGroups();
    }

    /** The favourite with this id as stored now, or null. */
    public synchronized FavoriteGroup loadFavorite(long favoriteId) {
        // Unlike getGroups this does not consult the held groups, so the returned group's selected
        // flag is always false.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM favorite WHERE id = ?",
                new String[]{String.valueOf(favoriteId)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            FavoriteGroup group = new FavoriteGroup(cursor.getString(0));
            group.id = favoriteId;
            readChannels(group);
            return group;
        } finally {
            cursor.close();
        }
    }

    public FavoriteGroup getFavorite(long favoriteId) {
        return loadFavorite(favoriteId);
    }

    private void readChannels(FavoriteGroup group) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT device_serial, device_type, device_db_id, channel_type,"
                + " channel_no, channel_name FROM favorite_channel WHERE favorite_id = ? ORDER BY rowid", new String[]{String.valueOf(group.id)});
        try {
            while (cursor.moveToNext()) {
                ChannelRef ref = new ChannelRef(group.id, cursor.getString(0), cursor.getInt(1), cursor.getLong(2),
                        cursor.getInt(3), cursor.getInt(4));
                ref.channelName = cursor.getString(5);
                group.addChannel(ref);
            }
        } finally {
            cursor.close();
        }
    }

    /** A name is available when no other favourite has it. */
    public synchronized boolean isNameAvailable(FavoriteGroup group) {
        // The group's own id is excluded, so keeping its current name counts as available; an
        // unsaved group has id -1, which matches no row, so every favourite is checked.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id FROM favorite WHERE name = ? AND id <> ?",
                new String[]{group.name, String.valueOf(group.id)});
        try {
            return cursor.getCount() == 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores a new favourite with its channels and gives it its id. */
    public synchronized void addGroup(FavoriteGroup group) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The group and its channels are written in one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls all of it back. insert returns the new
        // row id, which each channel takes as favoriteId before it is written.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", group.name);
            group.id = db.insert("favorite", null, values);
            for (ChannelRef ref : group.getChannels()) {
                ref.favoriteId = group.id;
                insertChannel(db, ref);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds channels to the favourites their favoriteId names. */
    public synchronized void addChannels(List<ChannelRef> channelRefs) {
        // Each ref must already carry the id of a stored favourite; nothing here checks it. All
        // refs are written in one transaction.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChannelRef ref : channelRefs) {
                insertChannel(db, ref);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void insertChannel(SQLiteDatabase db, ChannelRef ref) {
        ContentValues values = new ContentValues();
        values.put("favorite_id", ref.favoriteId);
        values.put("device_serial", ref.deviceSerial);
        values.put("device_type", ref.deviceType);
        values.put("device_db_id", ref.deviceDbId);
        values.put("channel_type", ref.channelType);
        values.put("channel_no", ref.channelNo);
        values.put("channel_name", ref.channelName);
        db.insert("favorite_channel", null, values);
    }

    /**
     * Removes a channel from a favourite. The device is named by its serial (cloud) or its database
     * id (local). Returns whether a channel was removed.
     */
    public synchronized boolean deleteChannel(long favoriteId, String deviceKey, int channelNo) {
        // deviceKey is bound twice: matched against device_serial for cloud rows (type 1) and
        // against device_db_id for local rows (type 0). Example: deleteChannel(3, "17", 2) removes
        // channel 2 of local device 17 from favourite 3.
        return helper.getWritableDatabase().delete("favorite_channel",
                "favorite_id = ? AND channel_no = ? AND ((device_type = 1 AND device_serial = ?) OR (device_type = 0 AND device_db_id = ?))",
                new String[]{String.valueOf(favoriteId), String.valueOf(channelNo), deviceKey, deviceKey}) > 0;
    }

    /** Removes a favourite with its channels. Returns whether it existed. */
    public synchronized boolean deleteFavorite(long favoriteId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[]{String.valueOf(favoriteId)};
        // Channels go first, then the group row; the result reflects only whether the group row
        // existed.
        db.delete("favorite_channel", "favorite_id = ?", args);
        return db.delete("favorite", "id = ?", args) > 0;
    }

    /** Renames a favourite. Returns whether it existed. */
    public synchronized boolean updateFavoriteName(long favoriteId, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // True only when a row with this id was updated.
        return helper.getWritableDatabase().update("favorite", values, "id = ?", new String[]{String.valueOf(favoriteId)}) > 0;
    }
}
