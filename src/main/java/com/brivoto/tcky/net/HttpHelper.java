/*
 * Hooks the header listener and the error-code interceptor into the network library's static
 * registries. init has to run before the requests that rely on them.
 */
package com.brivoto.tcky.net;

import com.lib.net.HttpTask;
import com.lib.net.response.ResponseHandler;

public class HttpHelper {

    public static void init() {
        HttpTask.registerBeforeRequestListener(new BeforeRequestListener());
        ResponseHandler.registerResponseInterceptor(new ResponseIntercept());
    }

}
