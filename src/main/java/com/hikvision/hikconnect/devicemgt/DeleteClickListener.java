/*
 * Opens a cancelable confirmation dialog when the delete view is tapped; tapping outside the
 * dialog also dismisses it. Confirming hands the device to QuitShareConfirmListener, which leaves
 * the share, while Cancel only closes the dialog.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;

import unnamed.AlertDialogBuilder;

final class DeleteClickListener implements View.OnClickListener {
    final ShareDeviceSettingActivity activity;

    DeleteClickListener(ShareDeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The device is read at tap time, so the dialog works on whatever deviceInfo the activity
        // holds then.
        final DeviceInfoEx deviceInfo = this.activity.deviceInfo;
        AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this.activity);
        builder.message = this.activity.getString(R.string.quite_share_tips);
        AlertDialogBuilder.DialogBuilder dialogBuilder = builder.setPositiveButton(R.string.kConfirm, new QuitShareConfirmListener(this.activity, deviceInfo)).setNegativeButton(R.string.kCancel, null);
        dialogBuilder.cancelable = true;
        dialogBuilder.canceledOnTouchOutside = true;
        dialogBuilder.create().show();
    }
}
