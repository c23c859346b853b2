// Stand-in for the player SDK's structure com.oblatix.hcnetsdk.EZHCNetStreamParam: a stream straight from a device
// that HCNetSDK logged in to (iUserId).
package com.oblatix.hcnetsdk;

public class EZHCNetStreamParam {
    public int iUserId;
    public int iChannelNumber;
    public int iStreamType;
    public int iStreamTimeOut;
}
