package com.lib.net.request;

import com.lib.net.cache.CacheMode;
import com.lib.net.parser.Parser;

import java.io.File;
import java.util.Map;

/**
 * Everything HttpTask needs to send one request. The maps are live: BeforeRequestListener adds
 * headers to them.
 */
public interface Params {

    String url();

    Map<String, String> extras();

    Map<String, Object> params();

    boolean json();

    Map<String, String> headers();

    Map<String, File> files();

    HttpMethod method();

    Parser parser();

    int tag();

    boolean noRepeat();

    CacheMode cacheMode();

    boolean autoCancel();
}
