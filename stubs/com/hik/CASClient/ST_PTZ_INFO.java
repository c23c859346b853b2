// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_PTZ_INFO: one PTZ command.
package com.hik.CASClient;

public class ST_PTZ_INFO {
    public String szCommand;
    public int iChannel;
    public String szAction;
    public int iSpeed;
    public int iPresetIndex;
}
