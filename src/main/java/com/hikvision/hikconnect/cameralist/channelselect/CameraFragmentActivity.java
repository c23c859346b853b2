package com.hikvision.hikconnect.cameralist.channelselect;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Picks channels for playback or favourites. The app only opens this screen; it holds no code of its own. */
public class CameraFragmentActivity extends BaseActivity {
}
