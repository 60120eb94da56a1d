package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for SuspensionIndexBar's IndexBar: a column of index letters (A–Z and #, or the tags
 * present in the data); touching a letter shows it in the hint view and scrolls the list to its
 * first item.
 */
public class IndexBar extends View {
    private static final List<String> ALL_TAGS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final IndexBarDataHelperImpl mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexDatas = ALL_TAGS;
    private List<? extends BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IIndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /** The items in list order; with real index, the letters become the tags present, in that order. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Only fills in pinyin and tags; the list keeps the caller's order, unlike the library's
        // IndexBar, which sorts it unless told it is already sorted.
        mDataHelper.convert(sourceDatas);
        if (isNeedRealIndex) {
            List<String> tags = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!tags.contains(bean.getBaseIndexTag())) {
                    tags.add(bean.getBaseIndexTag());
                }
            }
            mIndexDatas = tags;
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float slot = (float) getHeight() / mIndexDatas.size();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mPressedShowTextView != null) {
                mPressedShowTextView.setVisibility(View.GONE);
            }
            return true;
        }
        int index = Math.max(0, Math.min(mIndexDatas.size() - 1, (int) (event.getY() / getHeight() * mIndexDatas.size())));
        String tag = mIndexDatas.get(index);
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                }
                break;
            }
        }
        return true;
    }
}
