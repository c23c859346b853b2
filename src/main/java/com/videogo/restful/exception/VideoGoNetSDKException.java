package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/** A failed cloud call: the server's result code, or 0 for a request the client refused. */
public class VideoGoNetSDKException extends BaseException {

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
