package com.videogo.pre.biz.weakUser;

import retrofit2.http.POST;
import unnamed.BizCall;

/** The guest ("weak") account: open one, or validate the session of the saved one. */
public interface IWeakUserBiz {
    @POST("api/user/weak/open")
    BizCall<Object> openWeakUser();

    @POST("api/user/weak/validate")
    BizCall<Object> weakValidate();
}
