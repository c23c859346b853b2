// Stand-in for the real cameras and recorders on the network: the one registry of stand-in devices that
// the device SDK stand-ins (HCNetSDK, CASClient, Sadp) and the player stand-ins reach. A test or a try fills it.
package devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceRegistry {
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<Integer, Device> logins = new HashMap<>();
    private static int nextUserId;

    private DeviceRegistry() {
    }

    /** A stand-in device: where it answers, its account, its channels and recordings, and what it was told. */
    public static final class Device {
        public final String serial;
        public final String address;
        public final int port;
        public final String user;
        public final String password;
        public final int channels;
        public final List<Recording> recordings = Collections.synchronizedList(new ArrayList<Recording>());
        /** Every PTZ, preset, display and key-frame command the device received, in order. */
        public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
        /** The key its streams are encrypted with; null for an unencrypted device. */
        public String verificationCode;
        public boolean activated = true;
        /** Operation code the cloud handed out for this device, checked on every relayed command. */
        public String operationCode;
        /** How a fisheye camera is mounted (0 ceiling, 1 wall, 2 desktop); 3 for a camera that is no fisheye. */
        public int fisheyeMountType = 3;
        /**
         * The resolutions every channel's main stream (0) and sub stream (1) can be set to; an empty sub
         * list: the channels have no sub stream. Plain defaults; a test may change them.
         */
        public final List<List<Encoding>> encodings = new ArrayList<List<Encoding>>(Arrays.asList(
                new ArrayList<Encoding>(Arrays.asList(new Encoding(27, "1920*1080", new int[] {15, 10}, new int[] {4096, 2048}),
                        new Encoding(19, "1280*720", new int[] {25, 15, 10}, new int[] {2048, 1024}))),
                new ArrayList<Encoding>(Arrays.asList(new Encoding(16, "640*480", new int[] {25, 15}, new int[] {512, 256})))));
        /** What a channel's stream is set to, by "channel/stream": {resolution, frame rate, bitrate}; unset: the first of each. */
        public final Map<String, int[]> compressions = Collections.synchronizedMap(new HashMap<String, int[]>());

        Device(String serial, String address, int port, String user, String password, int channels) {
            this.serial = serial;
            this.address = address;
            this.port = port;
            this.user = user;
            this.password = password;
            this.channels = channels;
        }

        public boolean hasChannel(int channel) {
            return channel >= 1 && channel <= channels;
        }

        /** The recording of the channel that overlaps [start, stop], or null. */
        public Recording findRecording(int channel, Calendar start, Calendar stop) {
            synchronized (recordings) {
                for (Recording r : recordings) {
                    if (r.channel == channel && r.stop.after(start) && (stop == null || r.start.before(stop))) {
                        return r;
                    }
                }
            }
            return null;
        }

        public Recording addRecording(int channel, Calendar start, Calendar stop) {
            Recording recording = new Recording(channel, start, stop);
            recordings.add(recording);
            return recording;
        }
    }

    /** A resolution (the device's index and name) with the frame rates (fps) and bitrates (Kbps) allowed at it. */
    public static final class Encoding {
        public final int index;
        public final String name;
        public final int[] frameRates;
        public final int[] bitrates;

        public Encoding(int index, String name, int[] frameRates, int[] bitrates) {
            this.index = index;
            this.name = name;
            this.frameRates = frameRates;
            this.bitrates = bitrates;
        }
    }

    /** A stretch of recorded video of one channel. */
    public static final class Recording {
        public final int channel;
        public final Calendar start;
        public final Calendar stop;

        Recording(int channel, Calendar start, Calendar stop) {
            this.channel = channel;
            this.start = start;
            this.stop = stop;
        }
    }

    public static synchronized Device add(String serial, String address, int port, String user, String password, int channels) {
        Device device = new Device(serial, address, port, user, password, channels);
        devices.put(serial, device);
        return device;
    }

    public static synchronized Device find(String serial) {
        return serial == null ? null : devices.get(serial);
    }

    public static synchronized Device find(String address, int port) {
        for (Device device : devices.values()) {
            if (device.address.equals(address) && device.port == port) {
                return device;
            }
        }
        return null;
    }

    public static synchronized List<Device> all() {
        return new ArrayList<>(devices.values());
    }

    /** Opens a login session on the device and returns its user id. */
    public static synchronized int login(Device device) {
        int userId = nextUserId++;
        logins.put(userId, device);
        return userId;
    }

    public static synchronized Device loggedIn(int userId) {
        return logins.get(userId);
    }

    public static synchronized boolean logout(int userId) {
        return logins.remove(userId) != null;
    }

    public static synchronized void clear() {
        devices.clear();
        logins.clear();
    }
}
