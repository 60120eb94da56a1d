/*
 * Sends one GET to a WeChat open API address on the Executors worker, after rewriting the API
 * root, and hands either the response text or the caught exception to the listener; the connection
 * is disconnected in every case.
 */
package com.brivoto.tcky.wxapi;

import com.lib.utils.Executors;
import com.lib.utils.IOUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信开放接口（api.weixin.qq.com）的 GET 请求：在后台线程发出，结果也在后台线程交给 listener。
 * 系统属性 tcky.wx.api 可把这个地址指向别处（例如本机的服务）。
 */
public class HttpUtil {
    private static final String WX_API_ROOT = "https://api.weixin.qq.com";

    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        Executors.exec(() -> {
            HttpURLConnection connection = null;
            try {
                // Every occurrence of the root is replaced, so with no property set the address
                // stays unchanged.
                String url = address.replace(WX_API_ROOT, System.getProperty("tcky.wx.api", WX_API_ROOT));
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read may each wait up to 8 seconds; a timeout arrives as an
                // exception in onError. An exception thrown inside onFinish is caught too and also
                // passed to onError.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                listener.onFinish(IOUtil.readString(connection.getInputStream()));
            } catch (Exception e) {
                listener.onError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
