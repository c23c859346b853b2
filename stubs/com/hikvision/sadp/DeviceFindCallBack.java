// Stand-in for the LAN device search SDK's callback com.hikvision.sadp.DeviceFindCallBack: told of each device found.
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo);
}
