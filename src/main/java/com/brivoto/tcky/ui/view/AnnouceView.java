/*
 * A TextView whose setTimeText writes a fixed remaining-time label, followed by the given string
 * exactly as passed.
 */
package com.brivoto.tcky.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 会话页顶部的问诊倒计时提示
 */
public class AnnouceView extends TextView {

    public AnnouceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param time 剩余时间，如 "12分钟"
     */
    public void setTimeText(String time) {
        setText("本次问诊剩余时间：" + time);
    }
}
