package com.hikvision.hikconnect.remoteplayback;

import com.hikvision.hikconnect.pre.BaseActivity;

/**
 * Plays one cloud camera's recording from an alarm's time. The app only opens this screen (from an
 * alarm, with the alarm time, device id and channel number); it holds no code of its own.
 */
public class RemotePlayBackActivity extends BaseActivity {
}
