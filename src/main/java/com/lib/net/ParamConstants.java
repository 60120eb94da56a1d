package com.lib.net;

/**
 * Keys of Params.extras() (the values are the strings HttpParam writes).
 */
public class ParamConstants {

    /** "true": interceptors do not see this request's error */
    public static final String DISABLE_INTERCEPT = "ParamExtraConstants.DISABLE_INTERCEPT";
}
