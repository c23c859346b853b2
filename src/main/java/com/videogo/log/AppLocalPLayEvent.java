package com.videogo.log;

import com.oblatix.ezvizlog.CommonEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of opening a stream: its kind (1 local live view, 2 local playback, 3 cloud live
 * view, 4 cloud playback), the device's serial, a status (the local players post 0 on success
 * and 1 on failure) and an error code.
 */
public class AppLocalPLayEvent extends CommonEvent {

    private final int playType;
    private final String serial;
    private final int status;
    private final int errorCode;

    public AppLocalPLayEvent(int playType, String serial, int status, int errorCode) {
        super("app_local_play");
        this.playType = playType;
        this.serial = serial;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("type", playType);
        json.put("serial", serial);
        json.put("status", status);
        json.put("errorCode", errorCode);
    }
}
