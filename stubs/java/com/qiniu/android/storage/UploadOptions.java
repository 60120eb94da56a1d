package com.qiniu.android.storage;

/** Stand-in for Qiniu's UploadOptions (params, mime type, progress): the app passes none. */
public final class UploadOptions {
}
