/*
 * Builds request URLs in two ways: it appends URL-encoded query parameters taken from a Map or a
 * JSONObject, and it joins a base prefix with a relative path. Both appendParams overloads share
 * getBuilder to choose the separator, add "key=value&" for each entry, then cut the final
 * character. The formatParams methods only forward to them.
 */
package com.lib.net.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlFormatter {
    private static final String UTF_8 = "utf-8";

    /**
     * 拼接url
     */
    public static String formatParams(String url, Map<String, Object> parameters) {
        return appendParams(url, parameters);
    }

    /**
     * 拼接url
     */
    public static String formatParams(String url, JSONObject jsonObject) {
        return appendParams(url, jsonObject);
    }


    /**
     * 拼接url
     */
    public static String appendParams(String url, Map<String, Object> parameters) {
        // With no parameters the URL comes back untouched, without a '?' added.
        if (parameters == null || parameters.size() == 0) {
            return url;
        }
        StringBuilder newUrl = getBuilder(url);

        for (Map.Entry<String, Object> item : parameters.entrySet()) {
            try {
                // Only the value is URL-encoded; the key is appended as given, and a null value
                // gives "key=".
                newUrl.append(item.getKey())
                        .append("=")
                        .append(item.getValue() == null ? "" : URLEncoder.encode(item.getValue().toString(), UTF_8))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, that pair is skipped and the loop carries on with the next
                // entry.
                e.printStackTrace();
            }
        }
        // Removes the trailing '&'; for example, "a" with {x:1} builds "a?x=1&" and returns
        // "a?x=1". If every entry was skipped, this removes the '?' or '&' that getBuilder added.
        return newUrl.substring(0, newUrl.length() - 1);
    }

    /**
     * 拼接url
     */
    public static String appendParams(String url, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return url;
        }
        StringBuilder newUrl = getBuilder(url);

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // getString turns non-string JSON values into text and throws JSONException for a
                // missing key; that pair is then skipped.
                String value = jsonObject.getString(key);
                newUrl.append(key)
                        .append("=")
                        .append(value == null ? "" : URLEncoder.encode(value, UTF_8))
                        .append("&");
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return newUrl.substring(0, newUrl.length() - 1);
    }

    private static StringBuilder getBuilder(String url) {
        // A URL that already ends in '?' or '&' is used as it is; any other URL gets '?' added.
        if (url.endsWith("?")) {
            return new StringBuilder(url);
        }
        if (url.endsWith("&")) {
            return new StringBuilder(url);
        }
        return new StringBuilder(url + "?");
    }

    /**
     * *需要对url首部拼接，防止url写得不规范
     *
     * @param httpUrlPrefix 一般是 http://203.0.113.6:8080/rfid
     * @param url 一般是 /haha 或者 haha
     */
    public static String getUrl(String httpUrlPrefix, String url) {
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {//是否以http开头
                // A slash is trimmed from each side of the join so the result has exactly one
                // separator, for example prefix "base/" and url "/haha" give "base/haha".
                if (httpUrlPrefix.endsWith("/")) {
                    httpUrlPrefix = httpUrlPrefix.substring(0, httpUrlPrefix.length() - 1);
                }
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                url = httpUrlPrefix + File.separator + url;
            }
        }
        return url;
    }



}
