/*
 * Callback for one image load: success passes the bitmap and drawable, failure passes the error
 * drawable.
 */
package com.lib.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 加载结果回调
 */
public interface LoadListener {

    /**
     * @param bitmap 非位图资源时为 null，GIF 为首帧
     */
    void onLoadSuccess(Bitmap bitmap, Drawable drawable);

    void onLoadFailed(Drawable errorDrawable);
}
