/*
 * Shows an app update prompt with release notes, a later button and an update button; in force
 * mode the later button and its divider are hidden. Update asks for storage permissions, then
 * swaps the button row for a progress row and hands the URL to OTAUtils, whose progress callback
 * drives the bar and dismisses the dialog at 100. Later stores today's date under the remind_later
 * key before dismissing. The constructor builds everything, so the dialog is ready to show once
 * created.
 */
package com.brivoto.tcky.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.brivoto.tcky.R;
import com.brivoto.tcky.common.OTAUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UpdateDialog extends Dialog {
    private boolean mIsDownLoad = false;
    private ProgressBar progressBar;
    private boolean mForce;//是否强制更改
    private String mVersion = "1";//最新的版本
    private Context mContext;
    private LinearLayout mLlProgress, mLlNormal;
    private String mApkName;
    //用于设置最小进度条,值为7
    private static final int MIN_PROGRESS_CUR = 7;

    //首次创建dialog
    public UpdateDialog(Context context, boolean force, String version, String content, final String url, String apkName) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mContext = context;
        this.mVersion = version;
        this.mApkName = apkName;
        this.mForce = force;
        // This must run before setContentView below, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_app_update, null);
        TextView tvContent = view.findViewById(R.id.tv_update_content);


        TextView btnCancel = view.findViewById(R.id.btn_update_cancel);
        TextView btnSure = view.findViewById(R.id.btn_update_sure);
        View vLine = view.findViewById(R.id.v_line);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance()); //滚动条
        LinearLayout llNormal = view.findViewById(R.id.ll_normal);
        LinearLayout llProgress = view.findViewById(R.id.ll_progress);
        mLlNormal = llNormal;
        mLlProgress = llProgress;
        // Only outside taps are blocked; the back key can still cancel the dialog, even in force
        // mode.
        setCanceledOnTouchOutside(false);

        if (mForce) {
            btnCancel.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        //更新说明
        String msg = content.replace("\\n", "\n");
        // Content holding the two characters backslash and n, such as fix\nspeed, is shown on two
        // lines after the replace above.
        tvContent.setText(msg);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the day of deferral as yyyyMMdd text under remind_later before closing.
                SPManager.sPutString("remind_later", getSystemTime());
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL stops here with a toast and leaves the dialog open.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast("下载路径错误");
                    return;
                }
                mIsDownLoad = true;
                // The dialog's own view and layouts are passed so startDownload can find the
                // progress views and swap the rows.
                startDownload(view, url, llNormal, llProgress);
            }
        });
        setContentView(view);
        //居中显示dialog
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window win = getWindow();

        WindowManager.LayoutParams lp = win.getAttributes();
        // With centered gravity, y offsets the dialog from the center: a status bar height of 24
        // px gives y = -24, moving it 24 px up.
        lp.y = -CommonUtil.getStatusHeight(context);

        win.setGravity(Gravity.CENTER);
        this.onWindowAttributesChanged(lp);
        win.setAttributes(lp);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * 开始下载
     */
    private void startDownload(View view, String url, LinearLayout normal, LinearLayout progress) {
        // The progress views are looked up only when a download starts, from the dialog's content
        // view.
        progressBar = view.findViewById(R.id.progress_bar);
        TextView tvCurProgress = view.findViewById(R.id.tv_cur_progress);//进度文字
        AndPermission.with(mContext)
                .runtime()
                .permission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                )
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        // The buttons give way to the progress row only after permission is
                        // granted, so a denial leaves the buttons in place.
                        normal.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("后台下载中");
                        OTAUtils.DownLoadConfig iConfig = new OTAUtils.DownLoadConfig();
                        iConfig.url = url;
                        iConfig.isShowNotification = true;
                        iConfig.notificationTitle = mApkName + "_新版本_" + mVersion;
                        iConfig.notificationDescription = "正在下载新版本";
                        OTAUtils otaUtils = new OTAUtils(mContext.getApplicationContext(), iConfig);
                        otaUtils.setOnDownloadListener(new OTAUtils.OnDownloadListener() {
                            @Override
                            public void onDownloadUpdate(int progressCur) {
                                // The text shows the true value while the bar never draws below
                                // MIN_PROGRESS_CUR: 3 shows "3%" with the bar at 7, and 42 shows
                                // both at 42.
                                tvCurProgress.setText(progressCur + "%");
                                if (progressCur <= MIN_PROGRESS_CUR) {
                                    //用于设置最小进度条,值为7
                                    progressBar.setProgress(MIN_PROGRESS_CUR);
                                } else {
                                    progressBar.setProgress(progressCur);
                                }
                                // Only a value of exactly 100 closes the dialog.
                                if (progressCur == 100) {
                                    dismiss();

                                }
                            }
                        });
                        // The download starts only after the listener is attached, so no progress
                        // update arrives before it is registered.
                        otaUtils.startDownloadAndInstall();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A permanent denial gets a prompt whose confirm action opens the app's
                        // permission settings with request code 1, and the update dialog stays
                        // open.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            // 这些权限被用户总是拒绝。

                            new QMUIDialog.MessageDialogBuilder(mContext)
                                    .setTitle("申请权限")
                                    .setMessage("您的手机没有授予权限，请开启后再试")
                                    .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();

                                            AndPermission.with(mContext)
                                                    .runtime()
                                                    .setting()
                                                    .start(1);
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();

                            Logger.e("下次不再提醒-------WRITE_EXTERNAL_STORAGE");
                        } else {
                            // A plain denial closes a normal update prompt but keeps a forced one
                            // open, so the user can tap update again.
                            if (!mForce)
                                dismiss();
                        }
                    }
                })
                .start();
    }


    /**
     * 获取系统当前时间
     */
    private String getSystemTime() {
        // The yyyyMMdd pattern gives eight digits, year then month then day, in the default time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }
}
