/*
 * Holds the logging settings that LogCore consults: which event names may be stored, how often a
 * name may be reported, the upload timer period and the client type. LogCore calls reportable
 * before storing and getReportInterval when throttling.
 */
package com.oblatix.ezvizlog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LogOptions {

    boolean log;
    long timerInterval;
    Set<String> blacklist;
    int clientType;
    boolean isHC;
    Map<String, Integer> detailConfig;
    Map<String, Long> reportInterval;

    /**
     * The built options keep the builder's set and maps by reference, so later calls on that
     * builder, or on a builder made from these options, change these options too.
     */
    private LogOptions(LogOptions.Builder builder) {
        log = builder.log;
        timerInterval = builder.timerInterval;
        blacklist = builder.blacklist;
        clientType = builder.clientType;
        isHC = builder.isHC;
        detailConfig = builder.detailConfig;
        reportInterval = builder.reportInterval;
    }

    /**
     * A null map or a missing entry counts as 1, so only an explicit 0 turns a name off.
     */
    private int getDetailConfig(String systemName) {
        if (detailConfig == null) {
            return 1;
        } else {
            Integer value = detailConfig.get(systemName);
            return value == null ? 1 : value;
        }
    }

    private boolean isBlacklist(String systemName) {
        return blacklist != null && blacklist.contains(systemName);
    }

    /**
     * Zero means no throttling; checkReportTime treats any value of 0 or less as always
     * reportable.
     */
    final long getReportInterval(String systemName) {
        if (reportInterval == null) {
            return 0;
        } else {
            Long value = reportInterval.get(systemName);
            return value == null ? 0 : value;
        }
    }

    /**
     * Example: with detailConfig {"a":0} and blacklist {"b"}, names a and b are rejected and any
     * other name is accepted.
     */
    final boolean reportable(String systemName) {
        return !isBlacklist(systemName) && getDetailConfig(systemName) != 0;
    }

    public final static class Builder {

        boolean log;
        long timerInterval;
        Set<String> blacklist;
        int clientType;
        boolean isHC;
        Map<String, Integer> detailConfig;
        Map<String, Long> reportInterval;

        /**
         * Defaults are a 60000 ms upload period, an empty blacklist and interval map, client type
         * -1 and no detail config, so every name is reportable and none is throttled.
         */
        Builder() {
            timerInterval = 60000;
            blacklist = new HashSet<>();
            clientType = -1;
            reportInterval = new HashMap<>();
        }

        Builder(LogOptions options) {
            log = options.log;
            timerInterval = options.timerInterval;
            blacklist = options.blacklist;
            clientType = options.clientType;
            isHC = options.isHC;
            detailConfig = options.detailConfig;
            reportInterval = options.reportInterval;
        }

        public final Builder timerInterval(long timerInterval) {
            this.timerInterval = timerInterval;
            return this;
        }

        public final Builder log(boolean log) {
            this.log = log;
            return this;
        }

        public final Builder blacklist(String key) {
            blacklist.add(key);
            return this;
        }

        public final Builder blacklist(String[] keys) {
            for (String key : keys) {
                blacklist.add(key);
            }
            return this;
        }

        public final Builder clientType(int clientType, boolean isHC) {
            this.clientType = clientType;
            this.isHC = isHC;
            return this;
        }

        /**
         * Keeps the caller's map itself, so later edits to that map change which names are
         * reportable.
         */
        public final Builder detailConfig(Map<String, Integer> detailConfig) {
            this.detailConfig = detailConfig;
            return this;
        }

        public final Builder reportInterval(String systemName, long interval) {
            reportInterval.put(systemName, interval);
            return this;
        }

        public final LogOptions build() {
            return new LogOptions(this);
        }
    }
}
