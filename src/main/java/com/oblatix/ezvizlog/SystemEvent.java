/*
 * Records a lifecycle or account event with the device, user and session ids passed in, plus the
 * app version and network type read from the context; fill writes them under short keys.
 */
package com.oblatix.ezvizlog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** App lifecycle and account events (app_startup, app_wakeup, user_login, net_switch...). */
class SystemEvent extends CommonEvent {

    private final String deviceId;
    private final String userId;
    private final String sessionId;
    private final String version;
    private final String netType;

    SystemEvent(Context context, String systemName, String deviceId, String userId, String sessionId) {
        super(systemName);
        this.deviceId = deviceId;
        this.userId = userId;
        this.sessionId = sessionId;
        // Both are read once here, so the JSON tells the version and network at the moment the
        // event was created.
        this.version = Utils.getVersionName(context);
        this.netType = Utils.getNetType(context);
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("did", deviceId);
        json.put("uid", userId);
        json.put("sid", sessionId);
        json.put("ver", version);
        json.put("net", netType);
    }
}
