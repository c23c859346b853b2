package com.videogo.alarm;

/** One alarm of a device's channel: when it happened, and the alarm it is linked to, if any. */
public class AlarmLogInfo {
    public String deviceId;
    public int channelNo;
    public String alarmTime;
    public AlarmType alarmType;
    /** The camera alarm that this (detector) alarm triggered. */
    public AlarmLogInfo relatedAlarm;

    public AlarmType getAlarmType() {
        return alarmType;
    }
}
