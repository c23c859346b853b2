// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_DISPLAY_INFO: one display command.
package com.hik.CASClient;

public class ST_DISPLAY_INFO {
    public String szCommand;
    public int iChannel;
    public String szRes;
}
