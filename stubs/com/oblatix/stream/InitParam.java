// Stand-in for the stream client SDK's structure com.oblatix.stream.InitParam: which device channel a player
// streams through the cloud, and how.
package com.oblatix.stream;

public class InitParam {
    public String szDevSerial;
    public int iChannelNumber;
    public int iChannelCount;
    public int iStreamType;
    public int iStreamSource;
    public int iStreamInhibit;
    public int iStreamTimeOut;
    public String szHardwareCode;
    public String szClientSession;
    public int iClnType;
    public String szCloudServerIP;
    public int iCloudServerPort;
    public String szPermanetkey;
}
