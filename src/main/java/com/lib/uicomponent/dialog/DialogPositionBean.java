package com.lib.uicomponent.dialog;

import android.view.Gravity;
import android.view.WindowManager;

/**
 * Sizes are copied into the dialog's window attributes.
 */
@Deprecated
public class DialogPositionBean {

    //弹出框 显示大小
    public int width = WindowManager.LayoutParams.WRAP_CONTENT;
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;

    //ｘ，ｙ方向偏移量
    public int posX;
    public int posY;


    //底栏弹出框折叠时的显示高度
    public int peekHeight = -2;

    //底栏弹出框宽度
    public int bottomDialogWidth = WindowManager.LayoutParams.MATCH_PARENT;

    //弹出框位置
    public int gravity = Gravity.CENTER;


}
