/*
 * Keeps events in a local SQLite database until they are uploaded. Every DbSession opens the one
 * helper kept per application context. insert writes the event row and, in the same call,
 * overwrites that name's last report time; selectAll reads waiting rows in insertion order and
 * detele drops the ones that were sent. beginTransaction, commit and endTransaction wrap a group
 * of calls: commit only marks the transaction as successful, and the writes are kept only when
 * endTransaction follows it.
 */
package com.oblatix.ezvizlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local store of the event log: table event holds the rows waiting for upload, table report_time
 * the last stored time of each system name (kept after upload, for throttling).
 */
final class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "event_log.db";
    /**
     * Keyed by the context that get() resolves, so a session opened from an activity finds the
     * same helper as one opened from the Application.
     */
    private static final Map<Context, DbHelper> sInstances = new HashMap<>();

    private DbHelper(Context context) {
        // Version 1: onCreate makes both tables when the file is first created; while the version
        // stays 1, onUpgrade is not called.
        super(context, DB_NAME, null, 1);
    }

    /** One helper per application context, so every session shares its connection. */
    private static synchronized DbHelper get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbHelper helper = sInstances.get(app);
        if (helper == null) {
            helper = new DbHelper(app);
            sInstances.put(app, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ORDER BY _id in selectAll
        // returns rows oldest first.
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, system_name TEXT, content TEXT)");
        // With system_name as the primary key there is one row per name, which the
        // CONFLICT_REPLACE insert overwrites.
        db.execSQL("CREATE TABLE report_time (system_name TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    static final class EventModel {
        long id;
        String content;
    }

    static final class DbSession {

        private final SQLiteDatabase db;

        DbSession(Context context) {
            db = get(context).getWritableDatabase();
        }

        /** Drops report times later than now (clock set back), which would throttle for ever. */
        void clearDirty() {
            // For example, a row stamped 5000 stays while now is 6000, but is removed once the
            // clock has gone back to 4000.
            db.delete("report_time", "time > ?", new String[]{String.valueOf(System.currentTimeMillis())});
        }

        /** The shared connection stays open for the other sessions. */
        void release() {}

        void beginTransaction() {
            db.beginTransaction();
        }

        void commit() {
            db.setTransactionSuccessful();
        }

        void endTransaction() {
            db.endTransaction();
        }

        /** Stores the event, sets its id, and records its time for throttling. */
        long insert(BaseEvent event) {
            // A CommonEvent's construction time goes into report_time, so the stored time is when
            // the event was made rather than when it was written here.
            long time = event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis();
            long id = insert(event.getSystemName(), event.toJson(), time);
            event.setId(id);
            return id;
        }

        long insert(String systemName, String json) {
            return insert(systemName, json, System.currentTimeMillis());
        }

        /**
         * The event row and the report_time row are two separate writes; only a caller's open
         * transaction makes them land together.
         */
        private long insert(String systemName, String json, long time) {
            ContentValues row = new ContentValues();
            row.put("system_name", systemName);
            row.put("content", json);
            long id = db.insert("event", null, row);
            ContentValues last = new ContentValues();
            last.put("system_name", systemName);
            last.put("time", time);
            // This replaces the name's earlier row: two app_startup events stored at 1000 and then
            // 2000 leave a single row with time 2000.
            db.insertWithOnConflict("report_time", null, last, SQLiteDatabase.CONFLICT_REPLACE);
            return id;
        }

        void delete(long id) {
            db.delete("event", "_id = ?", new String[]{String.valueOf(id)});
        }

        /**
         * Wraps the per-row deletes in one transaction so they are written together; inside a
         * caller's transaction it nests, and it is kept only when the outer one succeeds.
         */
        void detele(List<EventModel> list) {
            db.beginTransaction();
            try {
                for (EventModel model : list) {
                    delete(model.id);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** 0 when nothing of this name was stored yet. */
        long selectLastReportTime(String systemName) {
            Cursor c = db.rawQuery("SELECT time FROM report_time WHERE system_name = ?", new String[]{systemName});
            try {
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                // Closed in finally, so the cursor is freed even when reading the row throws.
                c.close();
            }
        }

        List<EventModel> selectAll() {
            List<EventModel> list = new ArrayList<>();
            Cursor c = db.rawQuery("SELECT _id, content FROM event ORDER BY _id", null);
            try {
                while (c.moveToNext()) {
                    EventModel model = new EventModel();
                    // Column indexes follow the SELECT order: 0 is _id, 1 is content.
                    model.id = c.getLong(0);
                    model.content = c.getString(1);
                    list.add(model);
                }
            } finally {
                c.close();
            }
            return list;
        }
    }
}
