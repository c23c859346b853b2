package com.hikvision.hikconnect.pyronix;

/** First step of verifying the panel's user: a hint and a text field. */
public class VerifyUserOneActivity extends PyroInputActivity {
}
