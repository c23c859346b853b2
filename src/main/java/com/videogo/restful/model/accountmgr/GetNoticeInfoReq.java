/*
 * Turns a GetNoticeInfo into the notice request's form: the inherited clientType first, then the
 * requirement text.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.req.GetNoticeInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetNoticeInfoReq extends BaseRequest {
    /**
     * Each call appends to this instance's nvps, so one instance serves one request.
     */
    public List<NameValuePair> buidParams(GetNoticeInfo info) {
        add("clientType", info.clientType);
        add("requirement", info.requirement);
        return nvps;
    }
}
