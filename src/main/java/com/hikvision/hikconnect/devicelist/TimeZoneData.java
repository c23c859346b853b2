package com.hikvision.hikconnect.devicelist;

/** One time zone of the device's list: its code, its value (e.g. "GMT+08:00"), its name and whether it can be chosen. */
public class TimeZoneData {
    private int tzCode;
    private String tzValue;
    private String disPlayName;
    private boolean enable;

    public TimeZoneData(int tzCode, String tzValue, String disPlayName, boolean enable) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.disPlayName = disPlayName;
        this.enable = enable;
    }

    public int getTzCode() {
        return tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    public String getDisPlayName() {
        return disPlayName;
    }
}
