package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for Banner 1.x's ImageLoaderInterface: makes a page view and shows an image in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
