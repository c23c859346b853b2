// Stand-in for the player SDK's statistics structure com.oblatix.statistics.BasePlaybackStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class BasePlaybackStatistics {
    public int via, b, c, d, e, t, decd, r;
    public String sbt = "0", sst = "0";
    public long flow;
}
