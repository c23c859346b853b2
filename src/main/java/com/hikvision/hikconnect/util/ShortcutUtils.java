/*
 * Queries, disables and requests pinned launcher shortcuts through the platform ShortcutManager.
 * hasShortcut matches on the short label alone, while delShortcut needs both the label and the id.
 * addShortcut sets the id to the target activity's class name, so a shortcut added here can later
 * be matched by that name.
 */
package com.hikvision.hikconnect.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.hikvision.hikconnect.R;

import java.util.Collections;

/** The app's pinned launcher shortcuts, found by their label (and removed by label and the screen they open, their id). */
public final class ShortcutUtils {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private ShortcutUtils() {
    }

    public static boolean hasShortcut(Context context, String name) {
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            // String.valueOf turns a missing label into the text "null" instead of throwing; name
            // must not be null, since equals is called on it.
            if (name.equals(String.valueOf(info.getShortLabel()))) {
                return true;
            }
        }
        return false;
    }

    public static void delShortcut(Context context, String name, String className) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (name.equals(String.valueOf(info.getShortLabel())) && className.equals(info.getId())) {
                // Disabled rather than removed, because an app cannot unpin a shortcut through
                // ShortcutManager; it stays on the launcher but no longer launches.
                manager.disableShortcuts(Collections.singletonList(info.getId()));
            }
        }
    }

    public static void addShortcut(Context context, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(context, className));
        // Every shortcut made here is labelled with the app name; the null callback means the app
        // is never told whether the user accepted the pin.
        context.getSystemService(ShortcutManager.class).requestPinShortcut(new ShortcutInfo.Builder(context, className)
                .setShortLabel(context.getString(R.string.app_name)).setIntent(intent).build(), null);
    }
}
