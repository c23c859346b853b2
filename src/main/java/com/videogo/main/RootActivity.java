package com.videogo.main;

import android.app.Activity;

/** The base of the app's screens. */
public class RootActivity extends Activity {
}
