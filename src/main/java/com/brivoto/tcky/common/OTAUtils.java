/*
 * Downloads an APK with the system DownloadManager into the app's external downloads directory,
 * then launches the package installer when the download succeeds. startDownloadAndInstall builds a
 * request from a DownLoadConfig, remembers the download id and file path, and registers a receiver
 * for download-complete broadcasts. Each broadcast leads to checkStatus, which queries that id and
 * then reports progress to the listener, installs the file, or shows a failure toast. The static
 * installAPK installs any given file directly. On Android N and later the APK is shared through
 * OtaFileProvider as a content URI with a read grant; earlier versions pass a plain file URI.
 */
package com.brivoto.tcky.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.utils.Logger;

import java.io.File;

public class OTAUtils {
    /**
     * 系统下载管理器
     */
    private DownloadManager downloadManager;
    /**
     * 下载器ID，每个下载任务都会有一个ID要区分
     */
    private long downloadId;
    /**
     * Absolute path of the file being downloaded. It is set in downloadAPK and read by installAPK
     * once the download succeeds.
     */
    private String pathstr;
    /**
     * Set through setOnDownloadListener and called from checkStatus while a download is running.
     */
    private OnDownloadListener mListener;


    //----------------------------------
    private Context mContext;
    /**
     * Holds the URL, file name and notification text. startDownloadAndInstall does nothing when
     * the config or its url is missing.
     */
    private DownLoadConfig config;

    /**
     * Each completion broadcast triggers a query filtered by downloadId; the intent's own extras
     * are not read.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    public OTAUtils(Context context, DownLoadConfig config) {
        this.mContext = context;
        this.config = config;
    }

    /**
     * 安装
     */
    public static void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //配置intent的data和flag
        String authority = !TextUtils.isEmpty(context.getPackageName()) ? context.getPackageName() + ".OtaFileProvider" : "com.hzcytech.hospital.OtaFileProvider";
        //对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .OtaFileProvider, or a fixed name when the
            // package name is empty. It must match the provider's declared authority for
            // getUriForFile to succeed.
            Uri uri = OtaFileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public void startDownloadAndInstall() {
        if (config != null && !TextUtils.isEmpty(config.url)) {
            downloadAPK(config);
        }
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    private void downloadAPK(DownLoadConfig downLoadConfig) {
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadConfig.url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The title, the description and the Downloads app listing are applied only when
        // isShowNotification is set. The notification itself is visible either way.
        if (downLoadConfig.isShowNotification) {
            if (!TextUtils.isEmpty(downLoadConfig.notificationTitle)) {
                request.setTitle(downLoadConfig.notificationTitle);
            }
            if (!TextUtils.isEmpty(downLoadConfig.notificationDescription)) {
                request.setDescription(downLoadConfig.notificationDescription);
            }
            request.setVisibleInDownloadsUi(true);
        }
        String name = downLoadConfig.name;
        if (TextUtils.isEmpty(name)) {
            // Without a configured name, the last URL path segment is used. For example, a url
            // ending in /files/app-release.apk is saved as app-release.apk.
            name = downLoadConfig.url.substring(downLoadConfig.url.lastIndexOf("/") + 1);
        }
        //设置下载后文件存放的位置
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        Logger.e("aaa OTAUtils downloadAPK line:82  " + file);
        request.setDestinationUri(Uri.fromFile(file));
        // Remembered for installAPK, which runs later from the broadcast receiver.
        pathstr = file.getAbsolutePath();
        if (downloadManager == null) {
            downloadManager = (DownloadManager) mContext.getSystemService(mContext.DOWNLOAD_SERVICE);
        }
        // If the service is unavailable nothing is enqueued, but the receiver below is registered
        // either way.
        if (downloadManager!=null){
            //将下载请求放入队列
            downloadId = downloadManager.enqueue(request);
        }

        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    //检查下载状态
    private void checkStatus() {
        // Looks up the single row for downloadId. When the query returns no row, nothing happens.
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logger.e("aaa OTAUtils checkStatus line:114  " + status);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，更新进度

                    int Downloaded = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalSize= c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Logger.e("aaa OTAUtils checkStatus line:124  "+Downloaded+" "+totalSize);
                    // Progress is reported only once both counts are positive, which also avoids
                    // dividing by zero.
                    if(Downloaded>0&&totalSize>0){
                        // Widening to long before multiplying keeps bytes*100 from overflowing an
                        // int. For example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
                        // 60,000,000 = 50.
                        int progress=(int) ((long) Downloaded*100/totalSize);
                        mListener.onDownloadUpdate(progress);
                    }
                    break;
                // On success the file at pathstr is handed to the installer.
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    installAPK();
                    c.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    c.close();
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
    }


    private void installAPK() {
        // Making the file readable by all apps lets the installer open it when a plain file URI is
        // passed on versions before N.
        setPermission(pathstr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(pathstr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //配置intent的data和flag
        String authority = !TextUtils.isEmpty(mContext.getPackageName()) ? mContext.getPackageName() + ".OtaFileProvider" : "com.hzcy.patient.OtaFileProvider";
        //对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = OtaFileProvider.getUriForFile(mContext, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);

    }

    /**
     * 设置权限
     */
    private void setPermission(String filePath) {
        File file = new File(filePath);
        try {
            // setReadable(true, false) grants read access to everyone, not only the owner. Its
            // boolean result is ignored, and only a SecurityException is caught.
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain settings holder; url is required and every other field is optional.
     */
    public static class DownLoadConfig {
        //在通知栏中是否显示
        public boolean isShowNotification;
        public String notificationTitle;
        public String notificationDescription;
        //下载后的名称
        public String name;
        //下载地址
        public String url;
    }

    public interface OnDownloadListener {
        //下载中 progress 0-100
        void onDownloadUpdate(int progress);
    }
}
