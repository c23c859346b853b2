package com.videogo.remoteplayback;

import java.util.Calendar;

/** One recording on a device: its kind (a; 1 is a record found on the device), start b and stop c. */
public class RemoteFileInfo {
    public int a;
    public Calendar b;
    public Calendar c;
}
