package com.lib.uicomponent.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角 / 圆形图片，属性 riv_corner_radius、riv_oval 等
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
