// Stand-in for the player SDK's statistics structure com.oblatix.statistics.CloudPlaybackStatistics
// (filled by the player after a play); holds only the fields the app reads.
package com.oblatix.statistics;

public class CloudPlaybackStatistics extends BasePlaybackStatistics {
    public String cloudIP;
    public int cloudPort;
}
