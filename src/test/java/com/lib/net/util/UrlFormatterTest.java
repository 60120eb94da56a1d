/*
 * Checks URL building: a base and a path join with exactly one slash whichever side carries it, an
 * absolute path is returned unchanged, and query parameters are appended URL-encoded.
 */
package com.lib.net.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UrlFormatterTest {

    @Test
    public void joinsHostAndPathWithOneSlash() {
        assertEquals("http://h/app/user/find", UrlFormatter.getUrl("http://h/app/", "/user/find"));
        assertEquals("http://h/app/user/find", UrlFormatter.getUrl("http://h/app", "user/find"));
        // an absolute url is kept as it is
        assertEquals("https://x/y", UrlFormatter.getUrl("http://h/app/", "https://x/y"));
    }

    @Test
    public void appendsEncodedQueryParams() {
        // LinkedHashMap keeps insertion order, which the expected query string follows; the null
        // value is expected to give an empty value rather than the word null.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "感冒 药");
        params.put("page", 2);
        params.put("empty", null);
        // Each non-ASCII character is expected as its UTF-8 bytes in %XX form, and the space as a
        // plus sign.
        assertEquals("http://h/s?name=%E6%84%9F%E5%86%92+%E8%8D%AF&page=2&empty=",
                UrlFormatter.formatParams("http://h/s", params));
        // A base that already has a query and ends in & gets the new pair with no second
        // separator.
        assertEquals("http://h/s?a=1&page=2", UrlFormatter.formatParams("http://h/s?a=1&", Map.of("page", 2)));
        assertEquals("http://h/s", UrlFormatter.formatParams("http://h/s", new LinkedHashMap<>()));
    }
}
