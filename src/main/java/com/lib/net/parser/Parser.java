/*
 * HttpTask calls it on the worker thread, passing the response headers as extras and its own
 * 15-second timeout.
 */
package com.lib.net.parser;

import java.io.InputStream;
import java.util.Map;

/**
 * Turns a response body into the object handed to the callback; values for the callback's map go
 * into extras.
 */
public interface Parser {

    Object parse(InputStream body, Map<String, String> extras, long timeoutMillis) throws ParseException;
}
