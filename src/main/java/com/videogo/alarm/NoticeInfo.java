package com.videogo.alarm;

/** A system notice of the cloud: its text and the page it links to. */
public class NoticeInfo {
    public String content;
    public String linkUrl;
}
