/*
 * Spaces grid items apart in getItemOffsets and fills those gaps with a solid colour in onDraw,
 * using each child's decorated bounds.
 */
package com.brivoto.tcky.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：格子之间留 dividerWidth 像素并涂成 color，各列分摊左右间隔以保持等宽
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mDividerWidth;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public GridDividerItemDecoration(Context context, int spanCount, int color, int dividerWidth) {
        mSpanCount = spanCount;
        mDividerWidth = dividerWidth;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes every item takes exactly one span, so the column follows directly from the
        // adapter position.
        int column = position % mSpanCount;
        // Example with spanCount 3 and dividerWidth 12: column 0 gets left 0 and right 8, column 1
        // gets left 4 and right 4, column 2 gets left 8 and right 0. Every item loses 8 pixels of
        // width, and each gap between neighbours adds up to 12.
        outRect.left = column * mDividerWidth / mSpanCount;
        outRect.right = mDividerWidth - (column + 1) * mDividerWidth / mSpanCount;
        // The first row gets no top gap; every later row gets one dividerWidth above it.
        outRect.top = position >= mSpanCount ? mDividerWidth : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // These three rects paint the left, right and top offset strips around each child.
            c.drawRect(mBounds.left, mBounds.top, child.getLeft(), mBounds.bottom, mPaint);
            c.drawRect(child.getRight(), mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(child.getLeft(), mBounds.top, child.getRight(), child.getTop(), mPaint);
        }
    }
}
