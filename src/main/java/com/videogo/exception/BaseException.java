package com.videogo.exception;

/** Base of the app's errors: a message and the app's error code. */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + errorCode + ")";
    }
}
