package com.videogo.restful.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON answer of one cloud request once its resultCode was 0. */
public abstract class BaseResponse {
    public abstract Object paser(JSONObject json) throws JSONException;
}
