/*
 * Declares one Retrofit call: a form-encoded POST of optType to api/user/config, answered with
 * UserConfigResp.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.user.UserConfigResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.BizCall;

public interface UserApi {
    @FormUrlEncoded
    @POST("api/user/config")
    BizCall<UserConfigResp> fetchUserConfig(@Field("optType") int optType);
}
