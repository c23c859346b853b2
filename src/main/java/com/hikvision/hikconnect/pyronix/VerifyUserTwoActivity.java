package com.hikvision.hikconnect.pyronix;

/** Second step of verifying the panel's user: a hint and a text field. */
public class VerifyUserTwoActivity extends PyroInputActivity {
}
