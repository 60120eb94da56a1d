/*
 * Development endpoints: API root, IM service root and H5 web root, held as reassignable static
 * strings.
 */
package com.lib.config.api;

public class debugUrl {
    /**
     * 开发服务器接口地址
     *
     */
    public  static String URL_ROOT_DEBUG ="http://dev.clinic-app.example/app/";//开发

    //IM
    public  static String URL_ROOT_IM="http://192.168.2.152:60011";
    /**
     * WEB网站H5地址
     */
    public  static String WEB_URL_DEBUG = "https://apph5.clinic-app.example/";
}
