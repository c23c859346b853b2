package com.videogo.androidpn;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocalInfoManager;
import unnamed.RetrofitFactory2;

/**
 * Registers the phone's push id (from GCM) with the cloud for the signed-in account, so that the
 * cloud sends the account's alarms to it. Network calls: run off the main thread.
 */
public final class ServerRegisterUtil {
    private ServerRegisterUtil() {
    }

    /**
     * Registers the push id, or unregisters it; with retry a failed attempt is tried once more.
     * Keeps the id as the push token once registered. Returns whether the cloud accepted it.
     */
    public static boolean registerPushId(String pushId, boolean unregister, boolean retry) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pushId", pushId));
        try {
            RetrofitFactory2.getInstance().post(params, unregister ? "/api/push/unregister" : "/api/push/register");
            LocalInfoManager.getInstance().pushToken = unregister ? "" : pushId;
            return true;
        } catch (VideoGoNetSDKException e) {
            LogUtil.warnLog("ServerRegisterUtil", "registerPushId", e);
            return retry && registerPushId(pushId, unregister, false);
        }
    }

    public static boolean registerToServer(String pushId, boolean unregister, boolean retry) {
        return registerPushId(pushId, unregister, retry);
    }
}
