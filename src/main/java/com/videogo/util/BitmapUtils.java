package com.videogo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saving captured pictures and sizing pictures for the covers. */
public final class BitmapUtils {
    /** Covers are decoded at most this wide and this high. */
    public static final int COVER_WIDTH = 640;
    public static final int COVER_HEIGHT = 360;

    private BitmapUtils() {
    }

    /** The power of two that brings the picture's bounds within the cover size. */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        while (options.outWidth / sampleSize > COVER_WIDTH
                || options.outHeight / sampleSize > COVER_HEIGHT) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Saves the bitmap as a JPEG at the path, making its folders; false when it can't be written. */
    public static boolean saveJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.errorLog("BitmapUtils", "save " + path + " failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves a captured picture at capturePath and, when thumbnailPath is given, a copy scaled to
     * thumbnailWidth pixels wide there. False when there is no picture or it can't be written.
     */
    public static boolean saveCapture(String capturePath, String thumbnailPath, Bitmap bitmap, Resources resources,
                            int thumbnailWidth) {
        if (bitmap == null || !saveJpeg(bitmap, capturePath)) {
            return false;
        }
        if (thumbnailPath != null && thumbnailWidth > 0) {
            int height = Math.max(1, bitmap.getHeight() * thumbnailWidth / Math.max(1, bitmap.getWidth()));
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, thumbnailWidth, height, true);
            return saveJpeg(thumbnail, thumbnailPath);
        }
        return true;
    }
}
