// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_DEV_INFO: a device and its operation code.
package com.hik.CASClient;

public class ST_DEV_INFO {
    public String szDevSerial;
    public String szOperationCode;
    public String szKey;
    public int enEncryptType;
}
