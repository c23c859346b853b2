/*
 * Holds the values of one login form, set one by one, for LoginReq to send; the clientType it also
 * sends comes from BaseInfo.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class LoginInfo extends BaseInfo {
    /**
     * A field left unset stays null, and LoginReq sends it as an empty value; smCode goes out
     * under the name smsCode.
     */
    public String account, password, oAuth, featureCode, smCode, cuName, imageCode;

    public void setAccount(String account) { this.account = account; }
    public void setPassword(String password) { this.password = password; }
    public void setOAuth(String oAuth) { this.oAuth = oAuth; }
    public void setFeatureCode(String featureCode) { this.featureCode = featureCode; }
    public void setSmCode(String smCode) { this.smCode = smCode; }
    public void setCuName(String cuName) { this.cuName = cuName; }
    public void setImageCode(String imageCode) { this.imageCode = imageCode; }
}
