// Stand-in for the player SDK's statistics structure com.oblatix.statistics.P2PPreviewStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class P2PPreviewStatistics extends BasePreviewStatistics {
    public String tid, casIP, des;
    public int casPort, r1;
    public long t1;
}
