package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * One recording on a device: its type (1 is a record found on the device), start and stop time;
 * encrypt is not 0 when it is encrypted, and keyChecksum is then the checksum of the key that
 * decrypts it.
 */
public class RemoteFileInfo {
    public int type;
    public Calendar startTime;
    public Calendar stopTime;
    public int encrypt;
    public String keyChecksum;
}
