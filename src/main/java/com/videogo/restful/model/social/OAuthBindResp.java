/*
 * Ignores the answer's body and returns Boolean.TRUE once the bind succeeded.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.model.BaseResponse;

import org.json.JSONObject;

public class OAuthBindResp extends BaseResponse {
    @Override
    public Object paser(JSONObject json) {
        return Boolean.TRUE;
    }
}
