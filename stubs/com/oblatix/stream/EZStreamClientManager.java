// Stand-in for the stream client SDK's manager com.oblatix.stream.EZStreamClientManager: holds the session's
// stream tokens that the players spend on cloud streams.
package com.oblatix.stream;

public class EZStreamClientManager {
    private volatile String[] tokens = new String[0];

    public void setTokens(String[] tokens) {
        this.tokens = tokens == null ? new String[0] : tokens;
    }

    public String[] getTokens() {
        return tokens;
    }
}
