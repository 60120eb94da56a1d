/*
 * Base activity that registers itself with ActivityTool on create and removes itself on destroy,
 * can subscribe to the default EventBus, and shows one non-cancelable loading dialog for network
 * calls. Subclasses opt into EventBus by overriding registerEventBus. That method is read in both
 * onCreate and onDestroy, so it must return the same value each time for every register to have a
 * matching unregister. The INetHandler error, success and update callbacks do nothing here.
 */
package com.brivoto.tcky.base;

import android.content.Context;
import android.os.Bundle;

import com.lib.net.callback.INetHandler;
import com.lib.utils.ActivityTool;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:    activity基类
 */
public class BaseActivity extends QMUIActivity implements INetHandler {

    protected Context context;

    // 等待进度对话框
    QMUITipDialog dialog;

    @Override
    protected int backViewInitOffset() {
        // Swipe-back starts offset by 100dp, converted to pixels with the context set in onCreate.
        return QMUIDisplayHelper.dp2px(context, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityTool.addActivity(this);
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ActivityTool.removeActivity(this);
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void handleError(com.lib.net.error.Error error, Map<String, String> headers) {

    }

    @Override
    public void handleSuccess(Map<String, String> headers) {

    }

    /**
     * A new dialog is built only when none exists or the current one is hidden, so repeated calls
     * while loading show a single dialog.
     */
    @Override
    public void showProgress() {
        if (dialog == null ||!dialog.isShowing()) {
            dialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            //点击外部不消失
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void stopProgress() {
        // Nothing is dismissed once the activity is destroyed. Clearing the field makes the next
        // showProgress build a fresh dialog.
        if (!isDestroyed()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void update(long byteCount, long totalSize, float percent, String url) {

    }

    protected boolean registerEventBus() {
        return false;
    }
}
