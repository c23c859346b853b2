package com.videogo.exception;

/** Error of the LAN device SDK (login, PTZ, playback). */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
