package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * The file a playback plays now: from a (start) to b (stop), either a device recording c or a cloud
 * recording d, e being its index in the list it came from.
 */
public class RemotePlayBackFile {
    public Calendar a;
    public Calendar b;
    public RemoteFileInfo c;
    public CloudFile d;
    public int e;
}
