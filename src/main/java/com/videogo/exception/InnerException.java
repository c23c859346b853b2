package com.videogo.exception;

/** Error inside the app itself (player missing, bad arguments). */
public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
