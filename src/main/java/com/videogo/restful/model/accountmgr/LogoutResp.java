/*
 * Reads nothing from the answer and returns Boolean.TRUE once logout succeeded.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseResponse;

import org.json.JSONObject;

public class LogoutResp extends BaseResponse {
    @Override
    public Object paser(JSONObject json) {
        return Boolean.TRUE;
    }
}
