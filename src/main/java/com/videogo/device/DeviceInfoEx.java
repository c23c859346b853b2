package com.videogo.device;

import java.util.HashMap;
import java.util.Map;

/** A device of the account. */
public class DeviceInfoEx {
    public String deviceCategory;
    /** "pyronix" for an alarm panel. */
    public String deviceType;
    private String deviceSerial;
    private String deviceName;
    private String encryptKey;
    private boolean encryptKeyVerified;
    /** The device's abilities by name ("support_modify_pwd"), 1 when it has one. */
    public final Map<String, Integer> supports = new HashMap<String, Integer>();

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /** The stream key; verified when it came from the cloud after a verification code. */
    public void setEncryptKey(String encryptKey, boolean verified) {
        this.encryptKey = encryptKey;
        this.encryptKeyVerified = verified;
    }

    public int getSupportValue(String name) {
        Integer value = supports.get(name);
        return value == null ? 0 : value;
    }
}
