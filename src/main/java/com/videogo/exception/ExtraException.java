package com.videogo.exception;

/** Error that a call reports beside its network result. */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }
}
