/*
 * Stand-in for the Mobile Ads SDK's load error. The stand-in loaders never fail, so nothing here
 * makes one; it holds what a failure would report.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;
    private final String domain;
    private final LoadAdError cause;

    LoadAdError(int code, String message, String domain, LoadAdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    public LoadAdError getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return code + " " + domain + ": " + message;
    }
}
