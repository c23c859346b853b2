package com.videogo.pre.biz.device;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.BizCall;

/** The door lock of a video intercom device, opened through the cloud. */
public interface IVideoIntercomBiz {
    /** Opens lock number lockNo of a device's channel. */
    @FormUrlEncoded
    @POST("api/device/intercom/unlock")
    BizCall<Object> unlock(@Field("lockNo") int lockNo, @Field("deviceSerial") String deviceSerial,
                           @Field("channelNo") int channelNo);
}
