package com.hikvision.hikconnect.share;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Lists the shares offered to this account. The app only opens this screen; it holds no code of its own. */
public class ShareReceiveListActivity extends BaseActivity {
}
