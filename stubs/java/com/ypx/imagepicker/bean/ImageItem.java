package com.ypx.imagepicker.bean;

import android.net.Uri;

/** Stand-in for YImagePicker's ImageItem: one picked file. */
public class ImageItem {
    public String path;
    private final Uri uri;
    private String cropUrl;

    public ImageItem(Uri uri) {
        this.uri = uri;
        this.path = uri.toString();
    }

    public Uri getUri() {
        return uri;
    }

    /** The cropped copy, if one was made (the stand-in does not crop). */
    public String getCropUrl() {
        return cropUrl;
    }
}
