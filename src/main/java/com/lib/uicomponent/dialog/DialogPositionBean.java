package com.lib.uicomponent.dialog;

import android.view.Gravity;

/**
 * The defaults -2 and -1 match WRAP_CONTENT and MATCH_PARENT when copied into window attributes.
 */
@Deprecated
public class DialogPositionBean {

    //弹出框 显示大小
    public int width = -2;
    public int height = -2;

    //ｘ，ｙ方向偏移量
    public int posX;
    public int posY;


    //底栏弹出框折叠时的显示高度
    public int peekHeight = -2;

    //底栏弹出框宽度
    public int bottomDialogWidth = -1;

    //弹出框位置
    public int gravity = Gravity.CENTER;


}
