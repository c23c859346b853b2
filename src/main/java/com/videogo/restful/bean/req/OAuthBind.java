/*
 * Carries the account and third-party login details that OAuthBindReq sends, each under the
 * field's own name; a field left unset goes out as an empty value.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class OAuthBind extends BaseInfo {
    public String userName, password, oAuth, oAuthId, oAuthAccToken;

    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setOAuth(String oAuth) { this.oAuth = oAuth; }
    public void setOAuthId(String oAuthId) { this.oAuthId = oAuthId; }
    public void setOAuthAccToken(String oAuthAccToken) { this.oAuthAccToken = oAuthAccToken; }
}
