package com.videogo.eventbus;

/** Posted when loading the camera list finished; 0 in errorCode/result is success. */
public class CameraDoneEvent {
    public int errorCode;
    public int result;

    public CameraDoneEvent(int errorCode) {
        this.errorCode = errorCode;
        this.result = errorCode;
    }
}
