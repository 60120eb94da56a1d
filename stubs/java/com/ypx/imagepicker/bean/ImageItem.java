package com.ypx.imagepicker.bean;

import android.net.Uri;

/** Stand-in for YImagePicker's ImageItem: one picked file. */
public class ImageItem {
    public String path;
    public String mimeType;
    private final Uri uri;
    private String cropUrl;

    public ImageItem(Uri uri, String mimeType) {
        this.uri = uri;
        this.path = uri.toString();
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    /** The cropped copy, if one was made (the stand-in does not crop). */
    public String getCropUrl() {
        return cropUrl;
    }
}
