package com.videogo.exception;

/** Error of the CAS client (device operation code, capture). */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
