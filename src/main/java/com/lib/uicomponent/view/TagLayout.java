/*
 * Shows one row of comma-separated tags as TextViews and drops the tags that do not fit the
 * available width. setTags does the real work: it puts the current children in a stack for reuse,
 * splits the string, measures each TextView itself and adds only those whose width plus tagSpace
 * still fits. onMeasure and onLayout then rely on those earlier measurements rather than measuring
 * children again, sizing the row to the tags and placing them left to right, each centred
 * vertically.
 */
package com.lib.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.uicomponent.R;
import com.lib.utils.Converter;

import java.util.Stack;

public class TagLayout extends ViewGroup {

    /**
     * Gap in pixels after each tag, read from TagSpace with a default of Converter.dip2px(8); both
     * the width budget in setTags and the x advance in onLayout include it.
     */
    private int tagSpace;
    private int tagStyle;
    private String[] tags;
    /**
     * Pool of detached TextViews: setTags pushes the old children here and pops them before
     * creating new ones, so repeated calls reuse styled views.
     */
    private Stack<TextView> mViews;

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startX = getPaddingLeft();
        int maxHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (startX + child.getMeasuredWidth() > getMeasuredWidth()) {
                break;
            }

            // Centres the child in the content height: with 40 px of content and a 24 px tag, the
            // offset is (40 - 24) / 2 = 8 below the top padding, and a taller child gets offset 0.
            int startY = Math.max(0, maxHeight - child.getMeasuredHeight()) / 2 + getPaddingTop();
            int childHeight = Math.min(b - getPaddingBottom(), startY + child.getMeasuredHeight());
            child.layout(startX, startY, startX + child.getMeasuredWidth(), childHeight);

            startX += child.getMeasuredWidth() + tagSpace;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are not measured here; their sizes come from the measure call in setTags.
        int width, wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no padding, tagSpace 8, tags 40, 50 and 60 wide and a limit of 120, width runs 40,
        // 48, 98, 106, 166 and the loop stops; when every tag fits, the space after the last one
        // is still counted.
        if (wMode == MeasureSpec.AT_MOST) {
            width = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                width += getChildAt(i).getMeasuredWidth();
                if (width > wSize) {
                    break;
                }
                width += tagSpace;
            }
            // A tag that does not fit is left out by onLayout, so the width stays within the limit.
            width = Math.min(width, wSize);
        } else {
            width = wSize;
        }

        int height, hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hMode == MeasureSpec.EXACTLY) {
            height = hSize;
        } else {
            height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagLayout);
        tagSpace = ta.getDimensionPixelSize(R.styleable.TagLayout_TagSpace, Converter.dip2px(8));
        tagStyle = ta.getResourceId(R.styleable.TagLayout_TagStyle, R.style.BaseTagStyle);
        ta.recycle();
        mViews = new Stack<>();
    }

    public void setTags(String tag) {
        setTags(tag, null);
    }

    /**
     * A tag is selected when select is non-empty and occurs inside it, so "a" selects both "a" and
     * "ab"; an empty or null tag leaves the layout empty.
     */
    public void setTags(String tag, String select) {
        // The cast assumes every child is a TextView.
        for (int i = 0; i < getChildCount(); i++) {
            mViews.add((TextView) getChildAt(i));
        }
        removeAllViews();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        tags = tag.split(",");
        int maxWidth;
        // Width budget: a fixed layout width, else the measured width for MATCH_PARENT once known,
        // else the screen width, minus horizontal padding.
        LayoutParams lp = getLayoutParams();
        if (lp.width > 0) {
            maxWidth = lp.width;
        } else if (lp.width == LayoutParams.MATCH_PARENT) {
            if (getMeasuredWidth() > 0) {
                maxWidth = getMeasuredWidth();
            } else {
                maxWidth = getResources().getDisplayMetrics().widthPixels;
            }
        } else {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }
        maxWidth -= getPaddingLeft() + getPaddingRight();
        int pH = Converter.dip2px(5);
        int pV = Converter.dip2px(2.5f);
        for (int i = 0; i < tags.length; i++) {
            TextView tv;
            if (!mViews.empty()) {
                tv = mViews.pop();
            } else {
                tv = new TextView(getContext());
                tv.setTextColor(getResources().getColorStateList(R.color.text_color_tag));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setBackgroundResource(R.drawable.shape_tag_bg);
                tv.setPadding(pH, pV, pH, pV);
                tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            tv.setText(tags[i]);
            tv.setSelected(!TextUtils.isEmpty(select) && tags[i].contains(select));
            tv.measure(MeasureSpec.makeMeasureSpec(99999, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(99999, MeasureSpec.AT_MOST));
            maxWidth -= tv.getMeasuredWidth() + tagSpace;
            // Budget 200, tagSpace 8, three tags 60 wide: 200, 132, 64, -4, so the third goes back
            // to the pool and the loop ends.
            if (maxWidth <= 0) {
                mViews.add(tv);
                break;
            }
            addView(tv);
        }
    }
}
