package com.videogo.restful.exception;

/** A failed cloud call: the server's result code, or 0 for a request the client refused. */
public class VideoGoNetSDKException extends Exception {
    private final int errorCode;

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
