package com.videogo.pre.http.bean.share;

/** The number of device shares offered to the account and not yet answered. */
public class ShareCountResp {
    public int count;
}
