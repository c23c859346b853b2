/*
 * Declares three form-encoded POST calls to the cloud, each sending the panel's name and serial;
 * BizFactory.create turns this interface into working calls through the shared Retrofit instance.
 */
package com.videogo.pre.biz.device;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.BizCall;

/** The account's alarm panels on the cloud: add one, rename it, delete it. */
public interface IPyronixBiz {
    /**
     * The Java parameter deviceId goes out as the form field deviceSerial.
     */
    @FormUrlEncoded
    @POST("api/device/pyronix/add")
    BizCall<Object> addPyronixDevice(@Field("deviceName") String name, @Field("deviceSerial") String deviceId);

    @FormUrlEncoded
    @POST("api/device/pyronix/update")
    BizCall<Object> updatePyronixDevice(@Field("deviceName") String name, @Field("deviceSerial") String deviceId);

    @FormUrlEncoded
    @POST("api/device/pyronix/delete")
    BizCall<Object> deletePyronixDevice(@Field("deviceName") String name, @Field("deviceSerial") String deviceId);
}
