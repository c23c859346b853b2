// Stand-in for the LAN device search SDK com.hikvision.sadp.Sadp: a search reports each stand-in device
// of devices.DeviceRegistry to the callback, as the devices answer a search on the LAN.
package com.hikvision.sadp;

import devices.DeviceRegistry;

public class Sadp {
    public static final int SADP_NOERROR = 0;
    public static final int SADP_NOT_START = 2003;

    private static final Sadp INSTANCE = new Sadp();
    private volatile boolean started;
    private volatile int lastError;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    /** Starts the search; every device found is reported to the callback. */
    public boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        started = true;
        lastError = SADP_NOERROR;
        for (DeviceRegistry.Device device : DeviceRegistry.all()) {
            if (!started) {
                break;
            }
            SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
            byte[] serial = device.serial.getBytes();
            System.arraycopy(serial, 0, info.szSerialNO, 0, Math.min(serial.length, info.szSerialNO.length));
            info.byActivated = (byte) (device.activated ? 0 : 1);
            callBack.fDeviceFindCallBack(info);
        }
        return true;
    }

    public boolean SADP_Stop() {
        if (!started) {
            lastError = SADP_NOT_START;
            return false;
        }
        started = false;
        lastError = SADP_NOERROR;
        return true;
    }

    public int SADP_GetLastError() {
        return lastError;
    }
}
