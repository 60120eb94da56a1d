/*
 * Drives a two-step photo flow across activity results. takePicture or selectPicture starts the
 * source, and the caller forwards the result to onActivityResult, which starts a square crop. The
 * crop result is forwarded again before the listener gets the file. The taken and cropped files
 * live in the app cache under photo/ with fixed names, so each run overwrites the last. The same
 * instance must receive the results, because it holds those File fields.
 */
package com.brivoto.tcky.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照或从相册选图，再裁成 1:1。结果以本地文件的 file:// Uri 交给监听者（相册原图无法裁剪时给相册的 Uri）
 */
public class PhotoUtils {
    /**
     * 请求码：调用方只把这三个结果转给 {@link #onActivityResult}
     */
    private static final int INTENT_CROP = 2;
    /**
     * Codes 2, 3 and 4 must not collide with other request codes used by the calling activity.
     */
    private static final int INTENT_TAKE = 3;
    private static final int INTENT_SELECT = 4;

    private final OnPhotoResultListener mListener;
    /**
     * Set when a photo is taken or a crop starts, and read when the matching result arrives. Null
     * if no capture or crop was started through this instance.
     */
    private File mTakeFile;
    private File mCropFile;

    /**
     * @param type 调用方区分用途的编号，不影响选图
     */
    public PhotoUtils(OnPhotoResultListener listener, int type) {
        mListener = listener;
    }

    public void takePicture(Activity activity) {
        mTakeFile = photoFile(activity, "take.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a content Uri from the FileProvider, not to a file path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(activity, mTakeFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, INTENT_TAKE);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, INTENT_SELECT);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any non-OK result, for any of the three codes, reports a cancel.
        if (resultCode != Activity.RESULT_OK) {
            mListener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case INTENT_TAKE:
                crop(activity, contentUri(activity, mTakeFile), Uri.fromFile(mTakeFile));
                break;
            case INTENT_SELECT:
                // Gallery picks use the returned Uri both as the crop source and as the fallback
                // result.
                crop(activity, data.getData(), data.getData());
                break;
            case INTENT_CROP:
                mListener.onPhotoResult(Uri.fromFile(mCropFile));
                break;
        }
    }

    /**
     * 没有能裁剪的应用时直接交出原图
     */
    private void crop(Activity activity, Uri source, Uri original) {
        // crop.jpg is reused on every crop, replacing the previous result.
        mCropFile = photoFile(activity, "crop.jpg");
        Uri output = contentUri(activity, mCropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // 让裁剪应用能写入输出文件
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Checked after the intent is fully built, so the fallback only skips starting the crop,
        // not any of the file setup.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            mListener.onPhotoResult(original);
            return;
        }
        activity.startActivityForResult(intent, INTENT_CROP);
    }

    private static File photoFile(Activity activity, String name) {
        File dir = new File(activity.getCacheDir(), "photo");
        // The result is ignored; the directory may already exist.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * 交给相机、裁剪应用的 content:// Uri（AndroidManifest 中的 FileProvider，路径见 xml/file_paths）
     */
    private static Uri contentUri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
