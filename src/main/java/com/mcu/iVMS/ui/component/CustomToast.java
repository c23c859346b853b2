/*
 * Thin wrappers over Toast.makeText: the string form always uses the short duration, and showToast
 * builds and shows a resource toast in one call.
 */
package com.mcu.iVMS.ui.component;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the app. */
public class CustomToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }
}
