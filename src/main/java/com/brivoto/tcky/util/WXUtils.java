/*
 * Helpers for WeChat sharing requests. One builds a transaction tag from an optional prefix plus
 * the current time. The other turns a bitmap into PNG bytes and can recycle the bitmap.
 */
package com.brivoto.tcky.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtils {
    public static String buildTransaction(final String type) {
        // For example, type "webpage" gives "webpage" followed by the epoch milliseconds, while
        // null gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect, and recycling only after
        // compress keeps the pixels available while encoding.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
