// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_CAPTURE_PIC_INFO: what picture to capture and where the picture server is.
package com.hik.CASClient;

public class ST_CAPTURE_PIC_INFO {
    public boolean bEncrypted;
    public int iChannel;
    public String szPmsAddr;
    public int iPmsPort;
    public int iQuality;
    public int iResolution;
    public String szType;
}
