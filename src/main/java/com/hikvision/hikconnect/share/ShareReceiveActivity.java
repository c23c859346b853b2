package com.hikvision.hikconnect.share;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Shows one share offered to this account. The app only opens this screen; it holds no code of its own. */
public class ShareReceiveActivity extends BaseActivity {
}
