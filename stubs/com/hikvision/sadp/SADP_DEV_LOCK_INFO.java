// Stand-in for the LAN device search SDK's structure com.hikvision.sadp.SADP_DEV_LOCK_INFO: how a device locks out wrong passwords.
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    public byte byRetryTime;
    public byte bySurplusLockTime;
}
