package com.lib.uicomponent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lib.uicomponent.R;
import com.lib.utils.Converter;

/**
 * 横排圆点页码指示器，当前页的点为主题色
 */
public class IndicatorView3 extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius = Converter.dip2px(3);
    private final int mSpace = Converter.dip2px(6);
    private int mCount;
    private int mCurrent;

    public IndicatorView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        mCurrent = index;
        invalidate();
    }

    private int contentWidth() {
        return mCount == 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * mRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - contentWidth()) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(), i == mCurrent ? R.color.theme_color : R.color.app_color_cccccc));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }
}
