// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_SERVER_INFO: the server a request goes to.
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP;
    public int nServerPort;
}
