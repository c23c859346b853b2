// Stand-in for the player SDK's statistics structure com.oblatix.statistics.PrivateStreamPlaybackStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class PrivateStreamPlaybackStatistics extends BasePlaybackStatistics {
    public int seq, clienttype, cn, vtmPort, vtduPort, r3, r4, r5, connectvtdutime = -1, vtdusignaltime = -1;
    public long t3, t4, t5;
    public String devserial, vtmIP, vtduIP;
    public float delaySlightRate, delayMiddleRate, delaySeriousRate;
}
