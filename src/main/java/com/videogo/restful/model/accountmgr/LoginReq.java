/*
 * Builds the login form from a LoginInfo, with one pair per field in a fixed order; null fields
 * are sent as empty values.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/** Login form; the second parameter is the client type. */
public class LoginReq extends BaseRequest {
    /**
     * smCode is sent under the name smsCode, and each call appends to nvps, so a fresh instance is
     * needed per login.
     */
    public List<NameValuePair> buidParams(LoginInfo info) {
        add("account", info.account);
        add("clientType", info.clientType);
        add("password", info.password);
        add("oAuth", info.oAuth);
        add("featureCode", info.featureCode);
        add("smsCode", info.smCode);
        add("cuName", info.cuName);
        add("imageCode", info.imageCode);
        return nvps;
    }
}
