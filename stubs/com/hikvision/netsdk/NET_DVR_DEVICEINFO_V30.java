// Stand-in for the device network SDK's structure com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30:
// what NET_DVR_Login_V30 reports of the device it logged in to.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan;
}
