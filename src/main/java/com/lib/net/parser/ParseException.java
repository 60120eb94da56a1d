/*
 * Wraps an Error so that parsers and HttpTask.send can abort by throwing; HttpTask unwraps it with
 * getError, and the exception's message is the error's message. A null error makes the constructor
 * throw NullPointerException.
 */
package com.lib.net.parser;

import com.lib.net.error.Error;

/**
 * A body that is not a success: error says why (a BusinessError for a non-success code).
 */
public class ParseException extends Exception {

    private final Error error;

    public ParseException(Error error) {
        super(error.getMessage());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
