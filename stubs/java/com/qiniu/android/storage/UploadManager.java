package com.qiniu.android.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lib.config.BaseUrlConfig;
import com.lib.utils.IOUtil;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Qiniu's UploadManager (Qiniu's storage is not here). put() sends the file to the
 * app's own server, whose storage serves it at url/key: POST {URL_ROOT}files/{key} with header
 * "Authorization: UpToken {token}" and the file's bytes as body, instead of the upload host the
 * SDK asks Qiniu's zone servers for. The root is the app's (BaseUrlConfig, system property
 * tcky.url.root). The upload runs on its own thread; the handler is called on the main thread.
 */
public final class UploadManager {

    /**
     * options is ignored in this stub, while Qiniu's UploadManager takes extra parameters, the
     * mime type, progress reporting and cancellation from it.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(() -> {
            int status = -1;
            JSONObject response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(BaseUrlConfig.URL_ROOT + "files/" + Uri.encode(key)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Authorization", "UpToken " + token);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                response = new JSONObject(in == null ? "" : IOUtil.readString(in));
            } catch (IOException | UncheckedIOException | JSONException e) {
                // the file could not be read or the server not reached: status stays -1
            }
            final ResponseInfo info = new ResponseInfo(status);
            final JSONObject reply = response;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, reply));
        }, "upload " + key).start();
    }
}
