package com.hikvision.hikconnect.main;

import android.app.Activity;
import android.app.Application;

import unnamed.LocalInfoManager;

/** The app: sets up the stored settings at start and knows the running main screen. */
public class CustomApplication extends Application {
    public Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        LocalInfoManager.init(this);
    }
}
