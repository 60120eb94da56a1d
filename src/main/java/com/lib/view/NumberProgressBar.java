/*
 * Subclasses the library's numbered progress bar with only the XML-inflation constructor, so
 * layouts can name it under this package.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带百分比数字的横向进度条
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
