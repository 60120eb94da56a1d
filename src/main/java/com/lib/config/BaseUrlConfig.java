/*
 * Each root is resolved once, when the class is initialised, so a system property has to be set
 * before anything first touches BaseUrlConfig or a constant built from it.
 */
package com.lib.config;

import com.lib.config.api.debugUrl;
import com.lib.config.api.releaseUrl;

/**
 * 服务器根地址：DEBUG 时取开发地址，否则取生产地址。
 * 系统属性 tcky.url.root、tcky.url.root.im、tcky.web.url 可把它们指向别处（例如本机的服务）。
 */
public class BaseUrlConfig {

    /**
     * A compile-time false, so the release addresses are the defaults.
     */
    public static final boolean DEBUG = false;

    public static final String URL_ROOT = System.getProperty("tcky.url.root",
            DEBUG ? debugUrl.URL_ROOT_DEBUG : releaseUrl.URL_ROOT_RELEASE);

    public static final String URL_ROOT_IM = System.getProperty("tcky.url.root.im",
            DEBUG ? debugUrl.URL_ROOT_IM : releaseUrl.URL_ROOT_IM);

    public static final String WEB_URL = System.getProperty("tcky.web.url",
            DEBUG ? debugUrl.WEB_URL_DEBUG : releaseUrl.WEB_URL_RELEASE);
}
