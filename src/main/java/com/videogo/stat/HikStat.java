package com.videogo.stat;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's usage statistics: how often each action was taken, and the timed records of
 * operations (a record type, a flag, its time and its result code).
 */
public final class HikStat {
    private static final Map<HikAction, Integer> EVENTS = new ConcurrentHashMap<HikAction, Integer>();
    private static final List<long[]> RECORDS = new CopyOnWriteArrayList<long[]>();

    private HikStat() {
    }

    /** Counts one use of an action. */
    public static synchronized void onEvent(Context context, HikAction action) {
        Integer count = EVENTS.get(action);
        EVENTS.put(action, count == null ? 1 : count + 1);
    }

    /** Keeps one record of an operation of a type: a flag, the time it happened and its result code. */
    public static void recordStat(int type, int flag, long time, int result) {
        RECORDS.add(new long[]{type, flag, time, result});
    }

    /** How often an action was taken. */
    public static int getCount(HikAction action) {
        Integer count = EVENTS.get(action);
        return count == null ? 0 : count;
    }

    /** The records kept, each {type, flag, time, result}. */
    public static List<long[]> getRecords() {
        return RECORDS;
    }
}
