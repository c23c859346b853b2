// Stand-in for the player SDK's statistics structure com.oblatix.statistics.RootStatistics (filled by the player
// during a play): the first results and the statistics of each stream attempt.
package com.oblatix.statistics;

import android.util.SparseArray;

public class RootStatistics {
    public int mFirstVIA_OK;
    public String mFirstStreamTime = "0";
    public SparseArray<DirectPlaybackStatistics> mDirectPlaybackStatisticsMaps = new SparseArray<>();
    public SparseArray<CloudPlaybackStatistics> mCloudPlaybackStatisticsMaps = new SparseArray<>();
    public SparseArray<PrivateStreamPlaybackStatistics> mPrivateStreamPlaybackStatisticsMaps = new SparseArray<>();
}
