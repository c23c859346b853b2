/*
 * Keeps the devices added by address on the LAN in an SQLite database of two tables, device and
 * channel, and mirrors them in an in-memory list that is filled once, when the single instance is
 * built. Reads come from that list, while writes go to the database first and then to the list, so
 * the two stay in step. addLocalDevice logs in through the device SDK to learn the first channel
 * and channel count, then saveDevice inserts a new row or hands an existing one to updateDevice,
 * which rewrites the device row and replaces all its channel rows. Every method that reads or
 * changes the list runs under the instance lock; the SDK login in addLocalDevice and checkDevice
 * runs outside it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.eventbus.UpdateLocalDeviceListEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The devices added by address on the LAN, kept on the phone in an SQLite database with their
 * channels, and held in memory in the order they were added.
 */
public final class LocalDeviceManager2 {
    /**
     * Created lazily by the first getInstance call.
     */
    private static LocalDeviceManager2 instance;
    /**
     * Opens local_device.db at schema version 1; onCreate runs only when the file does not exist
     * yet.
     */
    private final SQLiteOpenHelper helper;
    /**
     * The device table's rows in id order; every access holds the instance lock, and callers only
     * ever get copies of the list.
     */
    private final ArrayList<LocalDevice> devices = new ArrayList<LocalDevice>();

    LocalDeviceManager2(Context context) {
        helper = new SQLiteOpenHelper(context, "local_device.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT the ids of deleted devices are not handed out again; the id
                // that insert returns becomes the device's database id.
                db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, reg_mode INTEGER,"
                        + " address TEXT, port INTEGER, serial_no TEXT, server_address TEXT, domain TEXT, server_port INTEGER,"
                        + " device_key TEXT, user_name TEXT, password TEXT, encryption_password TEXT, start_channel_no INTEGER,"
                        + " start_digital_channel_no INTEGER, alarm_output_count INTEGER, talk_channel_num INTEGER,"
                        + " ptz_speed INTEGER, display_mode INTEGER)");
                // Channel rows point at their device only through device_id, with no foreign key,
                // so deleteDevice and writeChannels remove them themselves.
                db.execSQL("CREATE TABLE channel (device_id INTEGER NOT NULL, channel_type INTEGER, channel_no INTEGER,"
                        + " name TEXT, stream_type INTEGER, default_stream_type INTEGER, audio_enabled INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database is read only here; afterwards saveDevice, updateDevice and deleteDevice
        // change the list and the rows together.
        load();
    }

    /**
     * Synchronized so that two threads calling at once build a single instance; LocalInfoManager's
     * appContext must already be set.
     */
    public static synchronized LocalDeviceManager2 getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager2(LocalInfoManager.getInstance().appContext);
        }
        return instance;
    }

    private void load() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The index reads below follow this column order, so a new column must be added here, in
        // toValues and in the reads; ORDER BY id gives the order the devices were added.
        Cursor cursor = db.rawQuery("SELECT id, name, reg_mode, address, port, serial_no, server_address, domain, server_port,"
                + " device_key, user_name, password, encryption_password, start_channel_no, start_digital_channel_no,"
                + " alarm_output_count, talk_channel_num, ptz_speed, display_mode FROM device ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                LocalDevice device = new LocalDevice();
                device.setDbId(cursor.getLong(0));
                device.setName(cursor.getString(1));
                // reg_mode holds getModeValue of the enum, turned back into the enum by getMode.
                device.regMode = REG_MODE_TYPE_ENUM.getMode(cursor.getInt(2));
                device.ipDomainAddress = cursor.getString(3);
                device.port = cursor.getInt(4);
                device.serialNo = cursor.getString(5);
                device.serverAddress = cursor.getString(6);
                device.domain = cursor.getString(7);
                device.serverPort = cursor.getInt(8);
                device.deviceKey = cursor.getString(9);
                device.setUserName(cursor.getString(10));
                device.setPassword(cursor.getString(11));
                device.encryptionPassword = cursor.getString(12);
                device.startChannelNo = cursor.getInt(13);
                device.startDigitalChannelNo = cursor.getInt(14);
                device.alarmOutputCount = cursor.getInt(15);
                device.talkChannelNum = cursor.getInt(16);
                device.ptzSpeed = cursor.getInt(17);
                device.displayMode = cursor.getInt(18);
                // Each device's channels come from a second query, run while the device cursor is
                // still open.
                readChannels(db, device);
                devices.add(device);
            }
        } finally {
            cursor.close();
        }
    }

    private static void readChannels(SQLiteDatabase db, LocalDevice device) {
        Cursor cursor = db.rawQuery("SELECT channel_type, channel_no, name, stream_type, default_stream_type, audio_enabled"
                + " FROM channel WHERE device_id = ? ORDER BY rowid", new String[]{String.valueOf(device.getDbId())});
        try {
            while (cursor.moveToNext()) {
                LocalChannel channel = new LocalChannel();
                channel.deviceId = device.getDbId();
                channel.channelType = cursor.getInt(0);
                channel.setChannelNo(cursor.getInt(1));
                channel.name = cursor.getString(2);
                channel.streamType = cursor.getInt(3);
                channel.defaultStreamType = cursor.getInt(4);
                // audio_enabled is written as 1 or 0; any other stored value reads as false.
                channel.audioEnabled = cursor.getInt(5) == 1;
                device.getChannelList().add(channel);
            }
        } finally {
            cursor.close();
        }
    }

    /** The devices in the order they were added. */
    public synchronized ArrayList<LocalDevice> getDevices() {
        // The copy can be iterated without the lock, but it holds the same LocalDevice objects, so
        // changing one changes the in-memory device before it is saved.
        return new ArrayList<LocalDevice>(devices);
    }

    public ArrayList<LocalDevice> getDeviceList() {
        return getDevices();
    }

    public ArrayList<LocalDevice> getLocalDevices() {
        return getDevices();
    }

    public ArrayList<LocalDevice> getLocalDeviceList() {
        return getDevices();
    }

    public synchronized int getDeviceCount() {
        return devices.size();
    }

    /** The channels of all devices, device by device. */
    public synchronized ArrayList<LocalChannel> getLocalChannels() {
        // For example, devices with 2 and 3 channels give 5 channels, the first device's two
        // first.
        ArrayList<LocalChannel> channels = new ArrayList<LocalChannel>();
        for (LocalDevice device : devices) {
            channels.addAll(device.getChannelList());
        }
        return channels;
    }

    /** The device with this database id, or null. */
    public synchronized LocalDevice getDevice(long dbId) {
        // A linear search; at most one device matches, since ids come from the primary key.
        for (LocalDevice device : devices) {
            if (device.getDbId() == dbId) {
                return device;
            }
        }
        return null;
    }

    /** The device whose database id this text holds (a favourite keeps it so), or null. */
    public LocalDevice getDevice(String dbId) {
        try {
            // Text that is not a number, such as "abc" or null, makes parseLong throw and gives
            // null.
            return getDevice(Long.parseLong(dbId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public LocalDevice getDeviceByDbId(long dbId) {
        return getDevice(dbId);
    }

    public LocalDevice getLocalDevice(long dbId) {
        return getDevice(dbId);
    }

    /** Whether a device with this one's database id is stored. */
    public boolean containsDevice(LocalDevice device) {
        return getDevice(device.getDbId()) != null;
    }

    /**
     * Stores the device: a new one is added and gets its database id, an existing one (by its
     * database id) is written over. Returns false when nothing was stored; a device reached by
     * IP/domain with no address or a port outside 1 to 65535 is refused with its error code in
     * ErrorCodeManager.
     */
    public synchronized boolean saveDevice(LocalDevice device, boolean isNew) {
        // Only devices reached by IP/domain are checked; other registration modes are written as
        // they are.
        if (device.regMode == REG_MODE_TYPE_ENUM.IP_DOMAIN) {
            if (device.ipDomainAddress == null || device.ipDomainAddress.isEmpty()) {
                ErrorCodeManager.getInstance().setLastErrorCode(ErrorCodeManager.ERROR_DEVICE_ADDRESS_NULL);
                return false;
            }
            // For example, a port of 0 or 70000 is refused and 8000 passes.
            if (device.port < 1 || device.port > 65535) {
                ErrorCodeManager.getInstance().setLastErrorCode(ErrorCodeManager.ERROR_DEVICE_PORT_RANGE);
                return false;
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (isNew) {
            // insert returns -1 on failure; then no channel rows are written and the list is
            // unchanged.
            long dbId = db.insert("device", null, toValues(device));
            if (dbId == -1L) {
                return false;
            }
            // The id is set before writeChannels, so the channel rows carry it.
            device.setDbId(dbId);
            writeChannels(db, device);
            devices.add(device);
            return true;
        }
        // updateDevice refuses an id that is not in the list, so a device is never created under
        // an id the caller chose.
        return updateDevice(device, false);
    }

    /**
     * Writes a stored device's settings and channels (quality, PTZ speed, name...) and puts this
     * object in the list in place of the one with its database id. A changed name asks the local
     * device lists to reload. Returns false when no device has its database id.
     */
    public synchronized boolean updateDevice(LocalDevice device, boolean nameChanged) {
        LocalDevice stored = getDevice(device.getDbId());
        if (stored == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The device row and its channel rows change together: if anything throws before
        // setTransactionSuccessful, endTransaction rolls both back, and the list is left
        // untouched.
        db.beginTransaction();
        try {
            db.update("device", toValues(device), "id = ?", new String[]{String.valueOf(device.getDbId())});
            writeChannels(db, device);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The passed object takes the stored one's place and keeps its position in the order.
        devices.set(devices.indexOf(stored), device);
        if (nameChanged) {
            // The event carries the device's serial number.
            EventBus.getDefault().post(new UpdateLocalDeviceListEvent(device.getSerialNo()));
        }
        return true;
    }

    /**
     * Logs in to the device to read its channels, logs out, and stores it (a new one when its
     * database id is not stored yet). Returns false when the login or the store failed; the SDK's
     * error is then in ErrorCodeManager.
     */
    public boolean addLocalDevice(LocalDevice device) {
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        // On success login has filled info with the first channel and channel count, and the
        // session is already closed.
        if (!login(device, info)) {
            return false;
        }
        device.startChannelNo = info.byStartChan;
        // Channels the device already has are kept; only a device with none gets new ones, e.g.
        // byStartChan 1 and byChanNum 4 give channels 1, 2, 3 and 4.
        if (device.getChannelList().isEmpty()) {
            for (int i = 0; i < info.byChanNum; i++) {
                LocalChannel channel = new LocalChannel();
                channel.setChannelNo(info.byStartChan + i);
                device.getChannelList().add(channel);
            }
        }
        // containsDevice picks insert or update, so adding an already stored device again updates
        // it.
        return saveDevice(device, !containsDevice(device));
    }

    /** Whether the device can be logged in to with its address and credentials (logs out again). */
    public boolean checkDevice(LocalDevice device) {
        // Passing null for the device info means only the login's success is used.
        return login(device, null);
    }

    private static boolean login(LocalDevice device, NET_DVR_DEVICEINFO_V30 info) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // A negative user id means failure; a successful session is closed at once, so each call
        // is a fresh login.
        int userId = sdk.NET_DVR_Login_V30(device.ipDomainAddress, device.port, device.getUserName(), device.getPassword(), info);
        if (userId < 0) {
            ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
            return false;
        }
        sdk.NET_DVR_Logout_V30(userId);
        return true;
    }

    /** Removes a device with its channels. Returns whether it was stored. */
    public synchronized boolean deleteDevice(long dbId) {
        LocalDevice device = getDevice(dbId);
        if (device == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[]{String.valueOf(dbId)};
        // Channel rows are removed first, since nothing in the schema deletes them with the
        // device.
        db.delete("channel", "device_id = ?", args);
        db.delete("device", "id = ?", args);
        devices.remove(device);
        return true;
    }

    /**
     * No id column is written: an insert gets a new id from AUTOINCREMENT and an update keeps the
     * row's id; regMode must not be null here.
     */
    private static ContentValues toValues(LocalDevice device) {
        ContentValues values = new ContentValues();
        values.put("name", device.getName());
        values.put("reg_mode", device.regMode.getModeValue());
        values.put("address", device.ipDomainAddress);
        values.put("port", device.port);
        values.put("serial_no", device.serialNo);
        values.put("server_address", device.serverAddress);
        values.put("domain", device.domain);
        values.put("server_port", device.serverPort);
        values.put("device_key", device.deviceKey);
        values.put("user_name", device.getUserName());
        values.put("password", device.getPassword());
        values.put("encryption_password", device.encryptionPassword);
        values.put("start_channel_no", device.startChannelNo);
        values.put("start_digital_channel_no", device.startDigitalChannelNo);
        values.put("alarm_output_count", device.alarmOutputCount);
        values.put("talk_channel_num", device.talkChannelNum);
        values.put("ptz_speed", device.ptzSpeed);
        values.put("display_mode", device.displayMode);
        return values;
    }

    private static void writeChannels(SQLiteDatabase db, LocalDevice device) {
        // Every channel row of the device is deleted and rewritten from the list, so channels
        // dropped from the list disappear, and an empty list leaves none; each channel's deviceId
        // in memory is also set to the device's id.
        db.delete("channel", "device_id = ?", new String[]{String.valueOf(device.getDbId())});
        for (LocalChannel channel : device.getChannelList()) {
            channel.deviceId = device.getDbId();
            ContentValues values = new ContentValues();
            values.put("device_id", device.getDbId());
            values.put("channel_type", channel.channelType);
            values.put("channel_no", channel.getChannelNo());
            values.put("name", channel.name);
            values.put("stream_type", channel.streamType);
            values.put("default_stream_type", channel.defaultStreamType);
            values.put("audio_enabled", channel.audioEnabled ? 1 : 0);
            db.insert("channel", null, values);
        }
    }
}
