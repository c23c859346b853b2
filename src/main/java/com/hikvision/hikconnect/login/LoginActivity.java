package com.hikvision.hikconnect.login;

import com.videogo.main.RootActivity;

/** Only navigated to by the first commit: a screen with no content of its own. */
public class LoginActivity extends RootActivity {
}
