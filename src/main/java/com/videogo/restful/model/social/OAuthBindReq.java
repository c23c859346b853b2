/*
 * Builds the bind form from an OAuthBind, each field under its own name, unset ones as empty
 * values.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class OAuthBindReq extends BaseRequest {
    public List<NameValuePair> buidParams(OAuthBind b) {
        add("userName", b.userName);
        add("password", b.password);
        add("oAuth", b.oAuth);
        add("oAuthId", b.oAuthId);
        add("oAuthAccToken", b.oAuthAccToken);
        return nvps;
    }
}
