package com.hikvision.hikconnect.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oblatix.ezvizlog.OblatixLog;

import unnamed.LocalInfoManager;

/** The app: sets up the stored settings, the event log and the image loader at start and knows the running main screen. */
public class CustomApplication extends com.mcu.iVMS.app.CustomApplication {
    public Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        LocalInfoManager.init(this);
        OblatixLog.init(this, LocalInfoManager.getInstance().getHardwareCode());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The home lists show or hide their network error bar on this action at each network change.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendBroadcast(new Intent("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION"));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
