// Stand-in for the LAN device search SDK's structure com.hikvision.sadp.SADP_DEVICE_INFO: a device found on the LAN.
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    /** 0 when the device is activated, 1 when it still waits for its first password. */
    public byte byActivated;
    public byte byHCPlatform;
    public byte byEnableHCPlatform;
    public byte byModifyVerificationCode;
}
