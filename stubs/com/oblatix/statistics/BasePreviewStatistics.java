// Stand-in for the player SDK's statistics structure com.oblatix.statistics.BasePreviewStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class BasePreviewStatistics {
    public int seq, via, decd, r, clienttype, cn, b, c, d, e, t;
    public String sbt = "0", sst = "0", devserial;
    public long flow;
    public float delaySlightRate, delayMiddleRate, delaySeriousRate;
}
