/*
 * Immutable apart from httpCodeError, which only the httpCode factory sets. In that case getCode
 * is an HTTP status; otherwise it is an application or network code.
 */
package com.lib.net.error;

/**
 * A failed request: an HTTP status, a network failure or an unreadable body. data is the raw
 * response body when there is one.
 */
public class Error {

    private final int code;
    private final String message;
    private final String data;
    private boolean httpCodeError;

    public Error(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Used by HttpTask for non-2xx replies, e.g. status 500 gives code 500 with isHttpCodeError
     * true.
     */
    public static Error httpCode(int status, String message, String body) {
        Error error = new Error(status, message, body);
        error.httpCodeError = true;
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public boolean isHttpCodeError() {
        return httpCodeError;
    }

    @Override
    public String toString() {
        return "Error{" + code + ", " + message + "}";
    }
}
