/*
 * Uploads a local file with the Qiniu SDK and publishes the file's public URL through LiveData. A
 * call resolves the Uri to a File and asks the server for an upload token and a base URL. The SDK
 * then puts the file, and the URL of the stored key is set on result. Each FileManager has a
 * single result that every call resets to null, so observers see null first and then a URL, or
 * null on failure. The context kept is the application context.
 */
package com.brivoto.tcky.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.FileUtils;
import com.lib.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.brivoto.tcky.net.SimpleNetHandler;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class FileManager {
    private Context context;
    /**
     * Every upload on this instance shares this object, and both uploadFileByQiNiu and getResult
     * return it, so observers attached either way see the same values.
     */
    MutableLiveData<String> result = new MutableLiveData<>();

    /**
     * Filled from the token response: token authorises the put, and url becomes the prefix of the
     * published address.
     */
    class QiNiu {
        String url;
        String token;
    }

    public FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public LiveData<String> uploadFileByQiNiu(Uri uri) {
        // setValue must run on the main thread, so uploadFileByQiNiu has to be called from there.
        result.setValue(null);
        // The Uri's path is tried directly first; only when no file exists there is the media
        // store's DATA column asked for a real path.
        File file = new File(uri.getPath());
        if (!file.exists()) {
            String path = getRealPathFromUri(uri);
            // A URI with no file path behind it uploads nothing and leaves the result null.
            if (path == null) {
                return result;
            }
            file = new File(path);
        }
        final File finalUploadFile = file;
        final UploadManager uploadManager = new UploadManager();
        HttpTask.with(this)
                .param(new HttpParam("/user/qiniu/uploadToken").json(true).post())
                .netHandle(new SimpleNetHandler())
                .request(new SimpleCallback<QiNiu>() {
                    @Override
                    public void onSuccess(QiNiu qiNiu, Map<String, String> headers) {
                        super.onSuccess(qiNiu, headers);
                        String token = qiNiu.token;
                        String baseUrl = qiNiu.url;
                        // The key has no separator before the name: a file named a.jpg uploaded at
                        // millisecond 123 gets the key "tcky_123a.jpg".
                        String key = "tcky_" + System.currentTimeMillis() + FileUtils.getFileNameWithSuffix(finalUploadFile.getPath());
                        uploadManager.put(finalUploadFile, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    try {
                                        String uploadPath = baseUrl + "/" + key;
                                        // Qiniu calls complete on the main thread; setValue hands
                                        // every upload on, where postValue keeps only the last of
                                        // uploads finishing together.
                                        result.setValue(uploadPath);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // A failed put publishes null, the same value as the reset at
                                    // the start.
                                    result.setValue(null);
                                }
                            }
                        }, null);
                    }

                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        // A failed token request only shows a toast; result keeps the null it was
                        // reset to.
                        super.onError(e, headers);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
        return result;
    }

    public MutableLiveData<String> getResult() {
        return result;
    }

    /**
     * Queries only the DATA column and returns null when the resolver gives no cursor;
     * getColumnIndexOrThrow throws if the provider lacks that column, and the finally block closes
     * the cursor on every path.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;

        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // No row, or a null data column, gives null.
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
