package com.videogo.restful.bean.resp;

/** The cloud's service addresses; the event log's server among them. */
public class ServerInfo {
    private String dcLogAddr;
    private int dcLogPort;

    public ServerInfo(String dcLogAddr, int dcLogPort) {
        this.dcLogAddr = dcLogAddr;
        this.dcLogPort = dcLogPort;
    }

    public String getDcLogAddr() { return dcLogAddr; }
    public int getDcLogPort() { return dcLogPort; }
}
