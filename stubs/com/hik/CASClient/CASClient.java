// Stand-in for the cloud access client SDK com.hik.CASClient.CASClient: hands out device operation
// codes, relays PTZ, display and capture commands to the stand-in devices of devices.DeviceRegistry
// (found by serial) and searches their recordings. A failed call leaves its reason in getLastError;
// callers add 380000.
package com.hik.CASClient;

import devices.DeviceRegistry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CASClient {
    public static final int ERROR_PARAMETER = 1;
    public static final int ERROR_DEVICE_OFFLINE = 3;
    public static final int ERROR_CHANNEL = 5;
    public static final int ERROR_BUFFER_TOO_SMALL = 9;
    public static final int ERROR_OPERATION_CODE = 42;

    private static final CASClient INSTANCE = new CASClient();
    private volatile int lastError;

    public static CASClient getInstance() {
        return INSTANCE;
    }

    /** Fills devInfos with an operation code and key for each known serial; false when none is known. */
    public boolean getDevOperationCodeEx(ST_SERVER_INFO serverInfo, String session, String key, String[] serials, int count, List<ST_DEV_INFO> devInfos) {
        if (serverInfo == null || isEmpty(serverInfo.szServerIP) || isEmpty(session) || serials == null) {
            return fail(ERROR_PARAMETER);
        }
        for (int i = 0; i < count && i < serials.length; i++) {
            DeviceRegistry.Device device = DeviceRegistry.find(serials[i]);
            if (device == null) {
                continue;
            }
            synchronized (device) {
                if (device.operationCode == null) {
                    device.operationCode = UUID.randomUUID().toString().replace("-", "");
                }
            }
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = device.serial;
            info.szOperationCode = device.operationCode;
            info.szKey = device.operationCode.substring(0, 16);
            info.enEncryptType = device.verificationCode == null ? 0 : 1;
            devInfos.add(info);
        }
        return devInfos.isEmpty() ? fail(ERROR_DEVICE_OFFLINE) : ok();
    }

    public boolean ptzCtrl(String session, ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, ST_PTZ_INFO ptzInfo, boolean forward) {
        DeviceRegistry.Device device = reach(serverInfo, devInfo, ptzInfo.iChannel);
        if (device == null) {
            return false;
        }
        device.commands.add("channel=" + ptzInfo.iChannel + " ptz " + ptzInfo.szCommand + " " + ptzInfo.szAction
                + " speed=" + ptzInfo.iSpeed + " preset=" + ptzInfo.iPresetIndex);
        return ok();
    }

    public boolean displayCtrl(String session, ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, ST_DISPLAY_INFO displayInfo, boolean forward) {
        DeviceRegistry.Device device = reach(serverInfo, devInfo, displayInfo.iChannel);
        if (device == null) {
            return false;
        }
        device.commands.add("channel=" + displayInfo.iChannel + " display " + displayInfo.szCommand + " " + displayInfo.szRes);
        return ok();
    }

    /**
     * Takes a JPEG picture of the channel. Straight from the device (cas false) the picture's bytes go
     * into buffer; through the cloud (cas true) buffer gets the picture's path on the picture server.
     */
    public boolean capturePicture(String session, ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, ST_CAPTURE_PIC_INFO picInfo, byte[] buffer, int bufferSize, boolean cas) {
        DeviceRegistry.Device device = reach(serverInfo, devInfo, picInfo.iChannel);
        if (device == null) {
            return false;
        }
        byte[] data = cas ? ("/pms/" + device.serial + "/" + picInfo.iChannel + ".jpg").getBytes() : picture(device.serial, picInfo.iChannel);
        if (data.length > bufferSize || data.length > buffer.length) {
            return fail(ERROR_BUFFER_TOO_SMALL);
        }
        System.arraycopy(data, 0, buffer, 0, data.length);
        return ok();
    }

    /**
     * Marks in days (indexed by day of month) each day of the month (1-12) on which the device holds a
     * recording of the channel.
     */
    public boolean searchRecordDays(String session, ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, int channel, int year, int month, boolean[] days) {
        DeviceRegistry.Device device = reach(serverInfo, devInfo, channel);
        if (device == null) {
            return false;
        }
        synchronized (device.recordings) {
            for (DeviceRegistry.Recording recording : device.recordings) {
                if (recording.channel != channel) {
                    continue;
                }
                java.util.Calendar day = (java.util.Calendar) recording.start.clone();
                while (day.before(recording.stop)) {
                    if (day.get(java.util.Calendar.YEAR) == year && day.get(java.util.Calendar.MONTH) + 1 == month
                            && day.get(java.util.Calendar.DAY_OF_MONTH) < days.length) {
                        days[day.get(java.util.Calendar.DAY_OF_MONTH)] = true;
                    }
                    day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                    day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                    day.set(java.util.Calendar.MINUTE, 0);
                    day.set(java.util.Calendar.SECOND, 0);
                    day.set(java.util.Calendar.MILLISECOND, 0);
                }
            }
        }
        return ok();
    }

    /**
     * Adds to records, in time order, each recording of the channel that overlaps [start, stop]. An
     * encrypted device's recordings carry the checksum of its key: MD5 of the MD5 of the code, in hex.
     */
    public boolean searchRecordFile(String session, ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, int channel, java.util.Calendar start, java.util.Calendar stop, List<ST_RECORD_INFO> records) {
        DeviceRegistry.Device device = reach(serverInfo, devInfo, channel);
        if (device == null) {
            return false;
        }
        List<ST_RECORD_INFO> found = new java.util.ArrayList<ST_RECORD_INFO>();
        synchronized (device.recordings) {
            for (DeviceRegistry.Recording recording : device.recordings) {
                if (recording.channel == channel && recording.stop.after(start) && recording.start.before(stop)) {
                    ST_RECORD_INFO info = new ST_RECORD_INFO();
                    info.startTime = (java.util.Calendar) recording.start.clone();
                    info.stopTime = (java.util.Calendar) recording.stop.clone();
                    info.iEncrypt = device.verificationCode == null ? 0 : 1;
                    info.szKeyChecksum = device.verificationCode == null ? null : md5(md5(device.verificationCode));
                    found.add(info);
                }
            }
        }
        java.util.Collections.sort(found, new java.util.Comparator<ST_RECORD_INFO>() {
            @Override
            public int compare(ST_RECORD_INFO a, ST_RECORD_INFO b) {
                return a.startTime.compareTo(b.startTime);
            }
        });
        records.addAll(found);
        return ok();
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getLastError() {
        return lastError;
    }

    /** A small real JPEG standing for the channel's current picture: 64x36, shaded by channel. */
    public static byte[] picture(String serial, int channel) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Math.abs((serial + channel).hashCode()) & 0xFFFFFF));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The device behind the serial when the server is given, the operation code is current and the channel exists. */
    private DeviceRegistry.Device reach(ST_SERVER_INFO serverInfo, ST_DEV_INFO devInfo, int channel) {
        if (serverInfo == null || isEmpty(serverInfo.szServerIP) || devInfo == null) {
            fail(ERROR_PARAMETER);
            return null;
        }
        DeviceRegistry.Device device = DeviceRegistry.find(devInfo.szDevSerial);
        if (device == null) {
            fail(ERROR_DEVICE_OFFLINE);
            return null;
        }
        if (device.operationCode == null || !device.operationCode.equals(devInfo.szOperationCode)) {
            fail(ERROR_OPERATION_CODE);
            return null;
        }
        if (!device.hasChannel(channel)) {
            fail(ERROR_CHANNEL);
            return null;
        }
        return device;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private boolean ok() {
        lastError = 0;
        return true;
    }

    private boolean fail(int error) {
        lastError = error;
        return false;
    }
}
