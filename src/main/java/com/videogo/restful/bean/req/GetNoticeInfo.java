package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Asks for the system notices that suit this phone ("mediaType:mediaFormat"). */
public class GetNoticeInfo extends BaseInfo {
    public String requirement;

    public GetNoticeInfo(String requirement) {
        this.requirement = requirement;
    }
}
