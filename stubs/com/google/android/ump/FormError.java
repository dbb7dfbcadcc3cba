/*
 * Stand-in for the UMP consent SDK's error: a code and a message. The stand-in consent calls
 * always succeed, so nothing here makes one.
 */
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
