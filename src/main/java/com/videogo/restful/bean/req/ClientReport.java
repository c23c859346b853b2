/*
 * Holds the phone's device and network details for a report request, on top of BaseInfo's client
 * type and version; each setter only assigns its field, and setClientVersion writes the field
 * inherited from BaseInfo.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class ClientReport extends BaseInfo {
    public String deviceModel, deviceOS, screenResolution, isp, netType, featureCode;
    public int rootFlag;
    /**
     * Doubles start at 0, so a location that is never set reads as 0, 0.
     */
    public double longitude, latitude;

    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceOS(String deviceOS) { this.deviceOS = deviceOS; }
    public void setScreenResolution(String screenResolution) { this.screenResolution = screenResolution; }
    public void setISP(String isp) { this.isp = isp; }
    public void setNetType(String netType) { this.netType = netType; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
    public void setFeatureCode(String featureCode) { this.featureCode = featureCode; }
    public void setRootFlag(int rootFlag) { this.rootFlag = rootFlag; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
}
