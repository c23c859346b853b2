package com.hikvision.hikconnect.devicemgt.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.hikvision.hikconnect.R;

/** Builds the dialog shown when a device refuses login because it is not activated yet (error 250). */
public class ActivateDeviceDialogBuilder {

    public static Dialog create(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.device_not_activated_title)
                .setMessage(R.string.device_not_activated_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
