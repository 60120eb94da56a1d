/*
 * Opens the named file from assets and reads it whole through IOUtil.readString.
 */
package com.brivoto.tcky.util;

import android.content.Context;

import com.lib.utils.IOUtil;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * 读取 assets 中的 json 文件
 */
public class GetJsonDataUtil {

    /**
     * @return 文件全文；读不到时返回空串
     */
    public String getJson(Context context, String fileName) {
        try {
            return IOUtil.readString(context.getAssets().open(fileName));
        } catch (IOException | UncheckedIOException e) {
            // Both checked and unchecked I/O failures are logged and turned into the empty result,
            // so callers must treat "" as failure.
            e.printStackTrace();
            return "";
        }
    }
}
