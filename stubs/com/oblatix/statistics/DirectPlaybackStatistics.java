// Stand-in for the player SDK's statistics structure com.oblatix.statistics.DirectPlaybackStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class DirectPlaybackStatistics extends BasePlaybackStatistics {
    public String deviceIP, casIP;
    public int devicePort, casPort, a;
}
