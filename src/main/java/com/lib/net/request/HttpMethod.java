package com.lib.net.request;

/**
 * Http Method
 */

public enum HttpMethod {
    /**
     * Builder.get(), post() and delete() set the method while building.
     */
    GET, POST, DELETE
}
