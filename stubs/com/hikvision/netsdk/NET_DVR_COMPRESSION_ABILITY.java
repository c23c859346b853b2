// Stand-in for the device SDK's compression configuration and ability of one stream of a channel: the
// resolutions it can be set to (the device's index and name of each) with the frame rates (fps) and
// bitrates (Kbps) allowed at each, and what the stream is set to now. It also carries what a device can
// convert its recordings to in playback (NET_DVR_GetPlayBackConvertAbility).
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_ABILITY {
    public int[] resolutions = new int[0];
    public String[] resolutionNames = new String[0];
    /** frameRates[i] and bitrates[i]: those allowed at resolutions[i]. */
    public int[][] frameRates = new int[0][];
    public int[][] bitrates = new int[0][];
    /** The resolution index, frame rate and bitrate the stream is set to. */
    public int resolution;
    public int frameRate;
    public int bitrate;
}
