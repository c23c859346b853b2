package com.mcu.iVMS.ui.control.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.mcu.iVMS.R;

import unnamed.ErrorCodeManager;

/** Dialogs and toasts shared by the device screens. */
public class WidgetHelper {

    /** Told the database id of the device the user confirmed deleting. */
    public interface OnDeleteListener {
        void onDelete(long deviceDbId);
    }

    /** A dialog asking to confirm deleting the device; confirming tells the listener. */
    public static Dialog createDeleteDialog(final OnDeleteListener listener, Context context, final long deviceDbId) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.kConfirmDeleteDevice)
                .setNegativeButton(R.string.kCancel, null)
                .setPositiveButton(R.string.kDelete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDelete(deviceDbId);
                    }
                })
                .create();
    }

    /** Toasts the failure: the app's own message for its codes, else the error code. */
    public static void showErrorInfo(Context context, int errorCode) {
        Toast.makeText(context, ErrorCodeManager.getInstance().getErrorString(errorCode), Toast.LENGTH_SHORT).show();
    }

    /** A dialog showing the warning with an OK button. */
    public static void showWarning(Context context, String warning) {
        new AlertDialog.Builder(context).setMessage(warning).setPositiveButton(R.string.kOk, null).show();
    }
}
