/*
 * Stand-in for the video cloud SDK's download error reason: carries the cause (never null).
 */
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

    private final Throwable cause;

    public PolyvDownloaderErrorReason(Throwable cause) {
        this.cause = cause != null ? cause : new Exception("download failed");
    }

    public Throwable getCause() {
        return cause;
    }
}
