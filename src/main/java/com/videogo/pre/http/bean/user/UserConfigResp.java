package com.videogo.pre.http.bean.user;

import java.util.Map;

/** The account's switches by option type (1 on), and the event log's upload interval in seconds. */
public class UserConfigResp {
    public Map<Integer, Integer> config;
    public int interval;
}
