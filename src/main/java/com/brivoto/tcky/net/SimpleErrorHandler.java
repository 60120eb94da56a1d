/*
 * Shows the message of each non-null error in an info tip dialog over the current foreground
 * activity. Success callbacks take no action.
 */
package com.brivoto.tcky.net;

import com.lib.net.callback.IErrorHandler;
import com.lib.net.error.Error;
import com.lib.utils.ActivityTool;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Map;

public class SimpleErrorHandler implements IErrorHandler {
    @Override
    public void handleSuccess(Map<String, String> headers) {
    }

    @Override
    public void handleError(Error error, Map<String, String> headers) {
        if (error != null) {
            // The dialog is built on whatever activity ActivityTool reports as current, not on the
            // activity that made the request.
            new QMUITipDialog.Builder(ActivityTool.getCurrentActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .setTipWord(error.getMessage())
                    .create().show();
        }

    }
}
