package com.hikvision.hikconnect.pyronix;

/** First step of adding an alarm panel: a hint and a text field. */
public class AddPyroOneActivity extends PyroInputActivity {
}
