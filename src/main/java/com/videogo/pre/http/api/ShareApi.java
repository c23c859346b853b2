package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.share.ShareCountResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.BizCall;

/** Devices shared with the account: how many shares wait for it, and leaving a share. */
public interface ShareApi {
    @POST("api/share/count")
    BizCall<ShareCountResp> getShareCount();

    @FormUrlEncoded
    @POST("api/share/quit")
    BizCall<Object> quitShare(@Field("shareId") String shareId);
}
