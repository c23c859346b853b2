package com.hikvision.hikconnect.devicemgt.guest;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Device settings for a guest user (extra com.videogo.EXTRA_DEVICE_ID). The app only opens this screen; it holds no code of its own. */
public class GuestSettingActivity extends BaseActivity {
}
