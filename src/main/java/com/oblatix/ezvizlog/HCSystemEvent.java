/*
 * Adds the client type to a system event: fill lets SystemEvent write its fields first through
 * super, then puts clientType, so the JSON holds both.
 */
package com.oblatix.ezvizlog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** SystemEvent of the HC client, which also carries the client type. */
class HCSystemEvent extends SystemEvent {

    private final int clientType;

    HCSystemEvent(Context context, int clientType, String systemName, String deviceId,
                  String userId, String sessionId) {
        super(context, systemName, deviceId, userId, sessionId);
        this.clientType = clientType;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        super.fill(json);
        json.put("clientType", clientType);
    }
}
