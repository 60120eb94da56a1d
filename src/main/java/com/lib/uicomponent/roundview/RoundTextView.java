package com.lib.uicomponent.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lib.uicomponent.R;

/**
 * 圆角背景的 TextView：rv_backgroundColor 背景色，rv_cornerRadius 圆角半径
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        if (ta.hasValue(R.styleable.RoundTextView_rv_backgroundColor)) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0));
            background.setCornerRadius(ta.getDimension(R.styleable.RoundTextView_rv_cornerRadius, 0));
            setBackground(background);
        }
        ta.recycle();
    }
}
