/*
 * Ignores the answer's content and returns Boolean.TRUE once the report succeeded.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.model.BaseResponse;

import org.json.JSONObject;

public class ClientReportResp extends BaseResponse {
    @Override
    public Object paser(JSONObject json) {
        return Boolean.TRUE;
    }
}
