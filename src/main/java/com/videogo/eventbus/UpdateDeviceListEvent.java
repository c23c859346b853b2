package com.videogo.eventbus;

/** Posted when the first page of the device list arrived. */
public class UpdateDeviceListEvent {
}
