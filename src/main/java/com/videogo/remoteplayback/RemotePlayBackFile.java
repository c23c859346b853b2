package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * The file a playback plays now: from startTime to stopTime, either a device recording
 * (remoteFileInfo) or a cloud recording (cloudFile), index being its place in the list it came from.
 */
public class RemotePlayBackFile {
    public Calendar startTime;
    public Calendar stopTime;
    public RemoteFileInfo remoteFileInfo;
    public CloudFile cloudFile;
    public int index;
}
