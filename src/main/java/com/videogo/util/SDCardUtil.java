package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

/** The external storage that captures and recordings are saved on. */
public final class SDCardUtil {
    private SDCardUtil() {
    }

    /** True when the external storage is mounted and writable. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it is not mounted. */
    public static long getAvailableSize() {
        if (!isAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
