package com.mcu.iVMS.business.hikonline;

import com.mcu.iVMS.base.constant.HikOnlineConstant.DEVICE_STATUS_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.RetrofitFactory2;

/** Questions to the cloud's DDNS service about local devices. */
public final class HikOnlineBusiness {
    private static final String DEVICE_STATUS_PATH = "/api/ddns/device/status";
    private static final HikOnlineBusiness INSTANCE = new HikOnlineBusiness();

    public static HikOnlineBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the DDNS service whether the device (by serial, or by its DDNS domain) is registered in
     * the current area and stores the answer in the device's hikOnlineStatus. False when the
     * service could not be asked.
     */
    public boolean checkDeviceStatus(LocalDevice device) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceSerial", device.serialNo));
        params.add(new BasicNameValuePair("domain", device.domain));
        try {
            JSONObject answer = RetrofitFactory2.getInstance().post(params, DEVICE_STATUS_PATH);
            device.hikOnlineStatus = DEVICE_STATUS_ENUM.valueOf(answer.getString("status"));
            return true;
        } catch (VideoGoNetSDKException | JSONException | IllegalArgumentException e) {
            return false;
        }
    }
}
