/*
 * Fetches one device and its cameras from the cloud by serial, builds a DeviceInfoEx from the
 * reply and puts it into DeviceInfoManager's device list. While the request runs, the held copy's
 * cameraListState is 2. On failure it is set to 1 and the error goes to the caller: network errors
 * as they are, unreadable JSON as ExtraException. parseDevice turns the device JSON into the model
 * and copies device-level online and share state into each camera.
 */
package com.videogo.cameralist;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfoManager;
import unnamed.RetrofitFactory2;

/**
 * Fetches a device of the account with its cameras from the cloud and puts it into the account's
 * device list, in place of the copy it held. A network call: run it off the main thread.
 */
public final class CameraMgtCtrl {
    private CameraMgtCtrl() {
    }

    /** Refreshes one device and its cameras; returns the fresh device. A reply without a readable device fails with ExtraException. */
    public static DeviceInfoEx refreshCameraInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // The list and the held copy are both taken before the request; the held copy's position
        // is looked up only after the request returns.
        List<DeviceInfoEx> list = DeviceInfoManager.getInstance().getDeviceList();
        DeviceInfoEx held = DeviceInfoManager.getInstance().getDevice(deviceSerial);
        if (held != null) {
            held.cameraListState = 2;
        }
        DeviceInfoEx device;
        try {
            JSONObject json = RetrofitFactory2.getInstance().post(params, "/api/camera/info/get");
            device = parseDevice(json.getJSONObject("device"));
        } catch (JSONException e) {
            if (held != null) {
                held.cameraListState = 1;
            }
            // A missing device or a missing required field arrives here as a JSONException; its
            // message is kept, and 99999 is passed as the code.
            throw new ExtraException(e.getMessage(), 99999);
        } catch (VideoGoNetSDKException e) {
            if (held != null) {
                held.cameraListState = 1;
            }
            throw e;
        }
        // The list may have changed during the request: the held device is replaced where it is now.
        int index = list.indexOf(held);
        // When there was no held copy, or it has left the list meanwhile, indexOf gives -1 and the
        // fresh device is appended instead.
        if (index >= 0) {
            list.set(index, device);
        } else {
            list.add(device);
        }
        return device;
    }

    public static DeviceInfoEx parseDevice(JSONObject d) throws JSONException {
        DeviceInfoEx device = new DeviceInfoEx();
        // deviceId falls back to the serial when the reply has none; getString makes a missing
        // deviceSerial throw JSONException, which refreshCameraInfo turns into ExtraException.
        device.deviceId = d.optString("deviceId", d.getString("deviceSerial"));
        device.deviceSerial = d.getString("deviceSerial");
        device.deviceName = d.optString("deviceName");
        device.deviceType = d.optString("deviceType");
        device.deviceCategory = d.optString("deviceCategory");
        device.model = d.optString("model", null);
        device.deviceAddress = d.optString("deviceAddress", null);
        device.online = d.optBoolean("online");
        // With a null fallback, a reply without shareId leaves the field null, so isShared()
        // reports a device that is not shared.
        device.shareId = d.optString("shareId", null);
        device.shareSource = d.optString("shareSource", null);
        device.sharing = d.optBoolean("sharing");
        device.ptzSpeed = d.optInt("ptzSpeed");
        device.casIp = d.optString("casIp", null);
        device.casPort = d.optInt("casPort");
        // The device's LAN and public addresses (talk and playback log in there first), its login and the viewing limit.
        device.localIp = d.optString("localIp", null);
        device.localCmdPort = d.optInt("localCmdPort");
        device.inLan = d.optInt("inLan");
        device.netIp = d.optString("netIp", null);
        device.netCmdPort = d.optInt("netCmdPort");
        device.netReachable = d.optInt("netReachable");
        device.relationType = d.optInt("relationType");
        device.parentChannelNo = d.optInt("parentChannelNo");
        device.netType = d.optInt("netType");
        device.userName = d.optString("userName", null);
        device.password = d.optString("password", null);
        device.playLimitSeconds = d.optInt("playLimitSeconds");
        device.hiddnsInfo.domainName = d.optString("domain");
        device.hiddnsInfo.mappingMode = d.optInt("mappingMode");
        device.hiddnsInfo.serverPort = d.optInt("port");
        device.hiddnsInfo.httpPort = d.optInt("httpPort");
        device.hiddnsInfo.mappedServerPort = d.optInt("mappedPort");
        device.hiddnsInfo.mappedHttpPort = d.optInt("mappedHttpPort");
        JSONObject supports = d.optJSONObject("supports");
        // Without a supports object, keys stays null and the loop is skipped; a value that is not
        // an integer makes getInt throw and fails the whole parse.
        for (Iterator<String> keys = supports == null ? null : supports.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            device.supports.put(key, supports.getInt(key));
        }
        JSONArray cameras = d.optJSONArray("cameras");
        // Without channelNumber, the count of listed cameras is used: three cameras give 3, and no
        // cameras array gives 0.
        device.channelNumber = d.optInt("channelNumber", cameras == null ? 0 : cameras.length());
        // -1 (not fetched) when the reply had no cameras array, 0 when it had one, even an empty
        // one.
        device.cameraListState = cameras == null ? -1 : 0;
        device.defence = d.optInt("defence");
        for (int i = 0; cameras != null && i < cameras.length(); i++) {
            JSONObject c = cameras.getJSONObject(i);
            CameraInfoEx camera = new CameraInfoEx();
            camera.deviceId = device.deviceId;
            camera.deviceSerial = device.deviceSerial;
            // getInt makes a camera without channelNo fail the parse of the whole device.
            camera.channelNo = c.getInt("channelNo");
            // The id joins serial and channel: serial ABC and channel 2 give ABC_2.
            camera.cameraId = device.deviceSerial + "_" + camera.channelNo;
            camera.cameraName = c.optString("cameraName");
            camera.cameraType = c.optInt("cameraType");
            // A camera is online only when its device is; a camera with no online flag of its own
            // follows its device.
            camera.online = device.online && c.optBoolean("online", true);
            camera.displayed = c.optBoolean("displayed", true);
            // Share state comes from the device, so getPermission reads the permission flags only
            // for cameras of a shared device.
            camera.shared = device.isShared();
            camera.sharing = device.sharing;
            camera.permission = c.optString("permission");
            camera.videoLevel = c.optInt("videoLevel");
            camera.qualityVisibility = c.optString("qualityVisibility", null);
            camera.encrypted = c.optBoolean("encrypted");
            device.cameraInfoList.add(camera);
        }
        return device;
    }
}
