package com.videogo.exception;

/** Error of the play SDK (display region, decoding). */
public class PlaySDKException extends BaseException {

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
