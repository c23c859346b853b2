package com.videogo.eventbus;

/** Posted when the account's own device list is loaded. */
public class MyDeviceDoneEvent {
}
