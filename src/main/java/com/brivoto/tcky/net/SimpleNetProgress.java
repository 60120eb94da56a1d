/*
 * When progress starts, shows a loading tip dialog over the current foreground activity. The stop
 * and byte-count callbacks take no action.
 */
package com.brivoto.tcky.net;

import com.lib.net.callback.IProgress;
import com.lib.utils.ActivityTool;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class SimpleNetProgress implements IProgress {

    /**
     * Holds the dialog last shown; each showProgress call replaces it with a new one.
     */
    QMUITipDialog tipDialog;



    @Override
    public void showProgress() {
        tipDialog = new QMUITipDialog.Builder(ActivityTool.getCurrentActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        tipDialog.show();

    }

    @Override
    public void stopProgress() {
    }

    @Override
    public void update(long bytesRead, long contentLength, float progress, String url) {

    }
}
