package com.qiniu.android.http;

/** Stand-in for Qiniu's ResponseInfo: the outcome of one upload. */
public final class ResponseInfo {
    /** The HTTP status of the upload, or -1 when it could not be sent. */
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Only the status is checked in this stub; Qiniu's isOK also requires that no error was
     * recorded.
     */
    public boolean isOK() {
        return statusCode == 200;
    }
}
