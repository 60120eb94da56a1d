/*
 * Banner image loader that hands each path to Glide with a center crop followed by rounded
 * corners.
 */
package com.brivoto.tcky.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载：铺满并裁成圆角
 */
public class MyImageLoader extends ImageLoader {
    private final int mRadius;

    /**
     * @param radius 圆角半径(px)
     */
    public MyImageLoader(float radius) {
        // RoundedCorners takes whole pixels, so the radius is rounded; for example 7.5f becomes 8.
        mRadius = Math.round(radius);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The crop runs before the rounding, so the corners are cut on the final cropped bounds.
        Glide.with(context).load(path).transform(new CenterCrop(), new RoundedCorners(mRadius)).into(imageView);
    }
}
