package com.hikvision.hikconnect.devicemgt;

import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.camera.CameraInfoEx;

import java.util.List;

/**
 * Information of a device with several channels. The app only opens this screen; its channel list
 * is shared with MultiChanelDeviceInfoEditActivity, which writes it back after a successful save.
 */
public class MultiChanelDeviceInfoActivity extends BaseActivity {
    public static List<CameraInfoEx> cameraInfoList;
}
