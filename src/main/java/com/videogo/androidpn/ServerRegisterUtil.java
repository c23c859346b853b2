package com.videogo.androidpn;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocalInfoManager;
import unnamed.RegisterResultEvent;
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
            // The home lists' push bar and its progress dialog wait for a registration's result.
            if (!unregister) EventBus.getDefault().post(new RegisterResultEvent(true));
            return true;
        } catch (VideoGoNetSDKException e) {
            LogUtil.warnLog("ServerRegisterUtil", "registerPushId", e);
            if (!unregister && !retry) EventBus.getDefault().post(new RegisterResultEvent(false));
            return retry && registerPushId(pushId, unregister, false);
        }
    }

    public static boolean registerToServer(String pushId, boolean unregister, boolean retry) {
        return registerPushId(pushId, unregister, retry);
    }
}
