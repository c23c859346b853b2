// Stand-in for the device network SDK com.hikvision.netsdk.HCNetSDK: logs in to and commands the
// stand-in devices of devices.DeviceRegistry. A failed call leaves its reason in NET_DVR_GetLastError.
package com.hikvision.netsdk;

import devices.DeviceRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOTLOGIN = 3;
    public static final int NET_DVR_CHANNEL_ERROR = 4;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_USERNOTEXIST = 47;
    public static final int NET_DVR_ORDER_ERROR = 12;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_CREATEFILE_ERROR = 34;
    /** NET_DVR_FindNextFile_V30 results. */
    public static final int NET_DVR_FILE_SUCCESS = 1000;
    public static final int NET_DVR_FILE_NOFIND = 1001;
    public static final int NET_DVR_ISFINDING = 1002;
    public static final int NET_DVR_NOMOREFILE = 1003;
    /** NET_DVR_PlayBackControl commands: one step faster, one step slower (each step doubles or halves the speed). */
    public static final int NET_DVR_PLAYFAST = 5;
    public static final int NET_DVR_PLAYSLOW = 6;

    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private volatile int lastError;
    /** Open voice talks: handle to {userId, channel}. */
    private final Map<Integer, int[]> voiceComs = new ConcurrentHashMap<Integer, int[]>();
    private final AtomicInteger nextVoiceHandle = new AtomicInteger();
    /** Open file searches: handle to the recordings still to hand out (null entry: none was found). */
    private final Map<Integer, java.util.LinkedList<DeviceRegistry.Recording>> findings = java.util.Collections.synchronizedMap(new java.util.HashMap<Integer, java.util.LinkedList<DeviceRegistry.Recording>>());
    private final AtomicInteger nextFindHandle = new AtomicInteger();

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /** Returns the user id of the new session, or -1 (see NET_DVR_GetLastError). */
    public int NET_DVR_Login_V30(String address, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        DeviceRegistry.Device device = DeviceRegistry.find(address, port);
        if (device == null) {
            return fail(NET_DVR_NETWORK_FAIL_CONNECT);
        }
        if (!device.user.equals(user)) {
            return fail(NET_DVR_USERNOTEXIST);
        }
        if (!device.password.equals(password)) {
            return fail(NET_DVR_PASSWORD_ERROR);
        }
        if (deviceInfo != null) {
            deviceInfo.byChanNum = (byte) device.channels;
            deviceInfo.byStartChan = 1;
            byte[] serial = device.serial.getBytes();
            System.arraycopy(serial, 0, deviceInfo.sSerialNumber, 0, Math.min(serial.length, deviceInfo.sSerialNumber.length));
        }
        lastError = NET_DVR_NOERROR;
        return DeviceRegistry.login(device);
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return DeviceRegistry.logout(userId) || refuse(NET_DVR_NOTLOGIN);
    }

    /**
     * Takes the SDK's PTZ command codes only: light, wiper, fan, heater, aux 1 and 2 (2 to 7), zoom,
     * focus and iris (11 to 16), the eight directions and auto pan (21 to 29); others are refused.
     */
    public boolean NET_DVR_PTZControlWithSpeed_Other(int userId, int channel, int command, int stop, int speed) {
        if (!(command >= 2 && command <= 7 || command >= 11 && command <= 16 || command >= 21 && command <= 29)) {
            return refuse(NET_DVR_PARAMETER_ERROR);
        }
        return send(userId, channel, "ptz command=" + command + " stop=" + stop + " speed=" + speed);
    }

    /** Takes the SDK's preset codes only: SET_PRESET 8, CLE_PRESET 9, GOTO_PRESET 39. */
    public boolean NET_DVR_PTZPreset_Other(int userId, int channel, int presetCommand, int presetIndex) {
        if (presetCommand != 8 && presetCommand != 9 && presetCommand != 39) {
            return refuse(NET_DVR_PARAMETER_ERROR);
        }
        return send(userId, channel, "preset command=" + presetCommand + " index=" + presetIndex);
    }

    /** The fisheye mount type of the device's camera (3: no fisheye), or -1 (see NET_DVR_GetLastError). */
    public int NET_DVR_GetFishEyeMountType(int userId, int channel) {
        if (!send(userId, channel, "get fisheye mount type")) {
            return -1;
        }
        return DeviceRegistry.loggedIn(userId).fisheyeMountType;
    }

    public boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return send(userId, channel, "keyframe main");
    }

    public boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return send(userId, channel, "keyframe sub");
    }

    /**
     * Sets the compression of one stream (0 main, 1 sub) of a channel: resolution, frame rate and
     * bitrate, each as the device's index.
     */
    public boolean NET_DVR_SetCompressionCfg(int userId, int channel, int streamType, int resolution, int frameRate, int bitrate) {
        DeviceRegistry.Device device = DeviceRegistry.loggedIn(userId);
        // A device refuses settings its channels' ability does not offer.
        if (device != null && device.hasChannel(channel) && !offers(device, streamType, resolution, frameRate, bitrate)) {
            return refuse(NET_DVR_PARAMETER_ERROR);
        }
        if (!send(userId, channel, "compress stream=" + streamType + " resolution=" + resolution
                + " frameRate=" + frameRate + " bitrate=" + bitrate)) {
            return false;
        }
        device.compressions.put(channel + "/" + streamType, new int[] {resolution, frameRate, bitrate});
        return true;
    }

    /**
     * Reads the compression of one stream (0 main, 1 sub) of a channel: what it can be set to and
     * what it is set to. A stream the device lacks comes with no resolutions.
     */
    public boolean NET_DVR_GetCompressionAbility(int userId, int channel, int streamType, NET_DVR_COMPRESSION_ABILITY ability) {
        if (!send(userId, channel, "get compression stream=" + streamType)) {
            return false;
        }
        DeviceRegistry.Device device = DeviceRegistry.loggedIn(userId);
        java.util.List<DeviceRegistry.Encoding> encodings = streamType < device.encodings.size()
                ? device.encodings.get(streamType) : new java.util.ArrayList<DeviceRegistry.Encoding>();
        int n = fill(ability, encodings);
        int[] set = device.compressions.get(channel + "/" + streamType);
        if (set == null && n > 0) {
            set = new int[] {ability.resolutions[0], ability.frameRates[0][0], ability.bitrates[0][0]};
        }
        if (set != null) {
            ability.resolution = set[0];
            ability.frameRate = set[1];
            ability.bitrate = set[2];
        }
        return true;
    }

    /**
     * Reads what the device can convert its recordings to in playback: each resolution its streams
     * can be encoded at, with the frame rates and bitrates allowed at it; it converts to the first
     * unless told otherwise.
     */
    public boolean NET_DVR_GetPlayBackConvertAbility(int userId, NET_DVR_COMPRESSION_ABILITY ability) {
        DeviceRegistry.Device device = DeviceRegistry.loggedIn(userId);
        if (device == null) {
            return refuse(NET_DVR_NOTLOGIN);
        }
        java.util.List<DeviceRegistry.Encoding> encodings = new java.util.ArrayList<DeviceRegistry.Encoding>();
        for (java.util.List<DeviceRegistry.Encoding> stream : device.encodings) {
            encodings.addAll(stream);
        }
        if (fill(ability, encodings) > 0) {
            ability.resolution = ability.resolutions[0];
            ability.frameRate = ability.frameRates[0][0];
            ability.bitrate = ability.bitrates[0][0];
        }
        lastError = NET_DVR_NOERROR;
        return true;
    }

    /** Puts the encodings' resolutions with their frame rates and bitrates into the ability; returns how many. */
    private static int fill(NET_DVR_COMPRESSION_ABILITY ability, java.util.List<DeviceRegistry.Encoding> encodings) {
        int n = encodings.size();
        ability.resolutions = new int[n];
        ability.resolutionNames = new String[n];
        ability.frameRates = new int[n][];
        ability.bitrates = new int[n][];
        for (int i = 0; i < n; i++) {
            DeviceRegistry.Encoding encoding = encodings.get(i);
            ability.resolutions[i] = encoding.index;
            ability.resolutionNames[i] = encoding.name;
            ability.frameRates[i] = encoding.frameRates.clone();
            ability.bitrates[i] = encoding.bitrates.clone();
        }
        return n;
    }

    private static boolean offers(DeviceRegistry.Device device, int streamType, int resolution, int frameRate, int bitrate) {
        if (streamType < 0 || streamType >= device.encodings.size()) {
            return false;
        }
        for (DeviceRegistry.Encoding encoding : device.encodings.get(streamType)) {
            if (encoding.index == resolution) {
                return contains(encoding.frameRates, frameRate) && contains(encoding.bitrates, bitrate);
            }
        }
        return false;
    }

    private static boolean contains(int[] values, int value) {
        for (int one : values) {
            if (one == value) {
                return true;
            }
        }
        return false;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /** Opens a voice talk with a channel of a logged-in device; returns its handle, or -1. */
    public int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel) {
        if (!send(userId, channel, "voice talk start")) {
            return -1;
        }
        int handle = nextVoiceHandle.getAndIncrement();
        voiceComs.put(handle, new int[] {userId, channel});
        return handle;
    }

    /** Half-duplex talk: the phone speaks (true) or listens (false). */
    public boolean NET_DVR_SetVoiceComSpeaking(int handle, boolean speaking) {
        int[] talk = voiceComs.get(handle);
        return talk == null ? refuse(NET_DVR_ORDER_ERROR) : send(talk[0], talk[1], "voice talk speaking=" + speaking);
    }

    public boolean NET_DVR_StopVoiceCom(int handle) {
        int[] talk = voiceComs.remove(handle);
        return talk == null ? refuse(NET_DVR_ORDER_ERROR) : send(talk[0], talk[1], "voice talk stop");
    }

    /** Starts a search of the channel's recordings that overlap [start, stop]; returns its handle, or -1. */
    public int NET_DVR_FindFile_V30(int userId, int channel, java.util.Calendar start, java.util.Calendar stop) {
        if (!send(userId, channel, "find file")) {
            return -1;
        }
        DeviceRegistry.Device device = DeviceRegistry.loggedIn(userId);
        java.util.LinkedList<DeviceRegistry.Recording> found = new java.util.LinkedList<DeviceRegistry.Recording>();
        synchronized (device.recordings) {
            for (DeviceRegistry.Recording r : device.recordings) {
                if (r.channel == channel && r.stop.after(start) && r.start.before(stop)) {
                    found.add(r);
                }
            }
        }
        int handle = nextFindHandle.getAndIncrement();
        findings.put(handle, found.isEmpty() ? null : found);
        return handle;
    }

    /**
     * Hands out the next recording of the search: its start and stop go to startStop[0] and [1].
     * Returns NET_DVR_FILE_SUCCESS, NET_DVR_FILE_NOFIND (nothing was found), NET_DVR_NOMOREFILE or -1.
     */
    public int NET_DVR_FindNextFile_V30(int handle, java.util.Calendar[] startStop) {
        if (!findings.containsKey(handle)) {
            return fail(NET_DVR_ORDER_ERROR);
        }
        java.util.LinkedList<DeviceRegistry.Recording> found = findings.get(handle);
        if (found == null) {
            return NET_DVR_FILE_NOFIND;
        }
        DeviceRegistry.Recording r = found.poll();
        if (r == null) {
            return NET_DVR_NOMOREFILE;
        }
        startStop[0] = (java.util.Calendar) r.start.clone();
        startStop[1] = (java.util.Calendar) r.stop.clone();
        return NET_DVR_FILE_SUCCESS;
    }

    public boolean NET_DVR_FindClose_V30(int handle) {
        return findings.remove(handle) != null || refuse(NET_DVR_ORDER_ERROR);
    }

    /**
     * Has the device convert the channel's playback stream to the given resolution, frame rate and
     * bitrate indexes; resolution -1 plays the recording as stored again.
     */
    public boolean NET_DVR_PlayBackConvert(int userId, int channel, int resolution, int frameRate, int bitrate) {
        return send(userId, channel, resolution < 0 ? "playback convert off"
                : "playback convert resolution=" + resolution + " frameRate=" + frameRate + " bitrate=" + bitrate);
    }

    /** Has the device play the channel's recordings one step faster (NET_DVR_PLAYFAST) or slower (NET_DVR_PLAYSLOW). */
    public boolean NET_DVR_PlayBackControl(int userId, int channel, int command) {
        return send(userId, channel, command == NET_DVR_PLAYFAST ? "playback fast" : "playback slow");
    }

    /** Records the command on the logged-in device's channel. */
    private boolean send(int userId, int channel, String command) {
        DeviceRegistry.Device device = DeviceRegistry.loggedIn(userId);
        if (device == null) {
            return refuse(NET_DVR_NOTLOGIN);
        }
        if (!device.hasChannel(channel)) {
            return refuse(NET_DVR_CHANNEL_ERROR);
        }
        device.commands.add("channel=" + channel + " " + command);
        lastError = NET_DVR_NOERROR;
        return true;
    }

    private boolean refuse(int error) {
        lastError = error;
        return false;
    }

    private int fail(int error) {
        lastError = error;
        return -1;
    }
}
