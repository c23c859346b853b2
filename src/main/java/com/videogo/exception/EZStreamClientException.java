package com.videogo.exception;

/**
 * Error of the stream client. Its raw codes are reported in the app's range: BASE plus the raw
 * code; 0 (success) stays 0.
 */
public class EZStreamClientException extends BaseException {

    public static final int BASE = 380000;

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    public static int convertErrorCode(int rawCode) {
        return rawCode == 0 ? 0 : BASE + rawCode;
    }
}
