package com.videogo.pre.biz.device;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.BizCall;

/** Settings of a cloud device kept by the cloud: names, the HiDDNS domain and port mapping, PTZ presets; finding, adding and deleting it. */
public interface IDeviceBiz {
    /** Looks a device up by its serial number; the cloud refuses a serial it does not know (102000). */
    @FormUrlEncoded
    @POST("api/device/search")
    BizCall<Object> searchDevice(@Field("deviceSerial") String deviceSerial);

    /** Adds a device to the account; the cloud refuses one an account already holds (105000). */
    @FormUrlEncoded
    @POST("api/device/add")
    BizCall<Object> addDevice(@Field("deviceSerial") String deviceSerial);

    /** Renames a device and its channels; channelNames is "channelNo#name" entries joined by commas. */
    @FormUrlEncoded
    @POST("api/device/name/update")
    BizCall<Object> batchUpdateName(@Field("deviceName") String deviceName, @Field("deviceSerial") String deviceSerial,
                                    @Field("channelNames") String channelNames);

    /** Sets the device's HiDDNS domain and its port mapping (mode 0 automatic, otherwise manual ports). */
    @FormUrlEncoded
    @POST("api/device/hiddns/set")
    BizCall<Object> setHiddnsConfig(@Field("deviceSerial") String deviceSerial, @Field("domain") String domain,
                                    @Field("mappingMode") int mappingMode, @Field("port") int port,
                                    @Field("httpPort") int httpPort);

    /** Sets (SET_PRESET), clears (CLE_PRESET) or goes to (GOTO_PRESET) a PTZ preset of a channel. */
    @FormUrlEncoded
    @POST("api/device/preset/config")
    BizCall<Object> setPresetConfig(@Field("action") String action, @Field("channelNo") int channelNo,
                                    @Field("deviceSerial") String deviceSerial, @Field("presetNo") int presetNo);

    /** Deletes one of the account's devices. */
    @FormUrlEncoded
    @POST("api/device/delete")
    BizCall<Object> deleteDevice(@Field("deviceSerial") String deviceSerial);
}
