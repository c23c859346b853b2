/*
 * The logout form carries only the client type taken from the given BaseInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class LogoutReq extends BaseRequest {
    public List<NameValuePair> buidParams(BaseInfo info) {
        add("clientType", info.clientType);
        return nvps;
    }
}
