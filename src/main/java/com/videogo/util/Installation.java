/*
 * Reads the id from the INSTALLATION file in the app's files folder, writing a new random UUID
 * there first when it is missing, and caches it for later calls.
 */
package com.videogo.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** A random id made once per installation and kept in the app's files. */
public final class Installation {
    private static String id;

    private Installation() {
    }

    /**
     * Synchronized so that concurrent first calls do not race on creating the file; once cached,
     * the id spares later calls the disk.
     */
    public static synchronized String getId(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                in.read(bytes);
                in.close();
                id = new String(bytes, "UTF-8");
            } catch (IOException e) {
                // An I/O failure becomes an unchecked RuntimeException, so the caller gets an
                // exception and never a null id.
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
