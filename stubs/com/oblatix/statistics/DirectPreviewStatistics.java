// Stand-in for the player SDK's statistics structure com.oblatix.statistics.DirectPreviewStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class DirectPreviewStatistics extends BasePreviewStatistics {
    public String deviceIP, casIP;
    public int devicePort, casPort, r1, r3;
    public long t1, t3;
}
