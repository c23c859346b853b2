package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * One recording on a device: its kind (a; 1 is a record found on the device), start b and stop c;
 * f is not 0 when it is encrypted, and g is then the checksum of the key that decrypts it.
 */
public class RemoteFileInfo {
    public int a;
    public Calendar b;
    public Calendar c;
    public int f;
    public String g;
}
