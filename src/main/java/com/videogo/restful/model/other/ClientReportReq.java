/*
 * Turns a ClientReport into form parameters about the phone, its network and its location, one
 * pair per field in a fixed order.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class ClientReportReq extends BaseRequest {
    /**
     * BaseRequest.add sends null as an empty value and any other value as its String.valueOf text,
     * whatever the field's type.
     */
    public List<NameValuePair> buidParams(ClientReport r) {
        add("deviceModel", r.deviceModel);
        add("deviceOS", r.deviceOS);
        add("screenResolution", r.screenResolution);
        add("isp", r.isp);
        add("netType", r.netType);
        add("clientVersion", r.clientVersion);
        add("featureCode", r.featureCode);
        add("rootFlag", r.rootFlag);
        add("longitude", r.longitude);
        add("latitude", r.latitude);
        return nvps;
    }
}
