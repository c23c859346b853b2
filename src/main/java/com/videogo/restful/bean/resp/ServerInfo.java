/*
 * Keeps the addresses and ports of the cloud's services; nothing changes them after construction,
 * as there are only getters.
 */
package com.videogo.restful.bean.resp;

/** The cloud's service addresses: the event log's server and the picture (capture) server. */
public class ServerInfo {
    private String dcLogAddr;
    private int dcLogPort;
    private String pmsAddr;
    private int pmsPort;

    /**
     * Leaves the picture server unset, so pmsAddr stays null and pmsPort 0.
     */
    public ServerInfo(String dcLogAddr, int dcLogPort) {
        this.dcLogAddr = dcLogAddr;
        this.dcLogPort = dcLogPort;
    }

    /**
     * Sets the log server through the two-argument constructor first, then adds the picture
     * server.
     */
    public ServerInfo(String dcLogAddr, int dcLogPort, String pmsAddr, int pmsPort) {
        this(dcLogAddr, dcLogPort);
        this.pmsAddr = pmsAddr;
        this.pmsPort = pmsPort;
    }

    public String getDcLogAddr() { return dcLogAddr; }
    public int getDcLogPort() { return dcLogPort; }
    public String getPmsAddr() { return pmsAddr; }
    public int getPmsPort() { return pmsPort; }
}
