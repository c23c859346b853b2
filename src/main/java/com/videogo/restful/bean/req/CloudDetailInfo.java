package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Asks for the details of cloud recordings: their file ids (comma separated) on a device. */
public class CloudDetailInfo extends BaseInfo {
    public String fileIds;
    public String deviceSerial;

    public void setFileIds(String fileIds) { this.fileIds = fileIds; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
}
