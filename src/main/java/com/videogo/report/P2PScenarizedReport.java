package com.videogo.report;

import java.util.UUID;

/**
 * The current P2P scenario: one lid shared by its pre-connect report and the preview details
 * (RealPlayPreP2PInfo) built while it lasts.
 */
public class P2PScenarizedReport {

    public static class Info {
        public String szLid = "";
    }

    public static Info currentInfo = new Info();

    /** The statistics the preview details read; the same scenario as currentInfo. */
    public static Info reportStatistics = currentInfo;

    /** Starts a new scenario and returns the report of its pre-connect. */
    public static P2PPreConnectInfo startPreConnect(String transactionId) {
        currentInfo.szLid = UUID.randomUUID().toString().replace("-", "");
        return new P2PPreConnectInfo(transactionId);
    }
}
