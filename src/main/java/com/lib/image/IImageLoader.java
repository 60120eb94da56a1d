/*
 * Either binds a URL to an ImageView, optionally with per-call ImageConfig, or fetches the image
 * through a LoadListener without any view.
 */
package com.lib.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载
 */
public interface IImageLoader {

    void displayImage(ImageView view, String url);

    void displayImage(ImageView view, String url, ImageConfig config);

    /**
     * 只取图片数据，不显示到控件
     */
    void loadImageData(Context context, String url, LoadListener listener);
}
