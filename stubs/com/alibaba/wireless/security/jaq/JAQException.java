/* Stand-in for the security SDK's exception type: a failed encryption or decryption. */
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    public JAQException(String message, Throwable cause) {
        super(message, cause);
    }
}
