package com.lib.config;

/**
 * 微信开放平台的应用信息。这里是占位值：发布时换成自己申请的。
 */
public class AppConfig {

    /** 微信 AppID */
    public static final String APP_ID = "wx0000000000000000";

    /** 微信 AppSecret */
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /** 小程序原始 id */
    public static final String WxMINI = "gh_000000000000";
}
