package com.videogo.pre.model.device.alarmhost;

/** A defence type of an alarm host, kept per host in LocalInfoManager. */
public class DefendTypeInfo {
}
