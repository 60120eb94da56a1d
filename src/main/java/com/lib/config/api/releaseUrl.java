/*
 * Production endpoints: API root, IM service root and H5 web root, held as reassignable static
 * strings.
 */
package com.lib.config.api;

public class releaseUrl {
    /**
     * 生产服务器接口地址
     */
    public static String URL_ROOT_RELEASE = "https://apiv2.clinic-app.example/app/";//正式


    //IM
    public static String URL_ROOT_IM = "https://api.im-service.example";
    /**
     * WEB网站H5地址
     */
    public static String WEB_URL_RELEASE = "https://m.clinic-app.example/";
}
