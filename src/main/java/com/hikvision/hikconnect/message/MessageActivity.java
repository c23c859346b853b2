package com.hikvision.hikconnect.message;

import com.videogo.main.RootActivity;

/** Only navigated to by the first commit: a screen with no content of its own. */
public class MessageActivity extends RootActivity {
}
