package com.lib.uicomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lib.uicomponent.adapter.PageViewPagerAdapter;
import com.lib.uicomponent.holder.AbstractHolder;
import com.lib.uicomponent.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右翻页的菜单格子：每页 {@link #ROW_COUNT} 行 {@link #SPAN_COUNT} 列，一页是一个 RecyclerView
 */
public class PageMenuLayout<T> extends FrameLayout {
    private static final int ROW_COUNT = 2;
    private static final int SPAN_COUNT = 4;

    private final ViewPager mViewPager;
    private int mPageCount;

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new WrapContentViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        int pageSize = ROW_COUNT * SPAN_COUNT;
        mPageCount = (datas.size() + pageSize - 1) / pageSize;
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            page.setAdapter(new PageAdapter(datas.subList(i * pageSize, Math.min(datas.size(), (i + 1) * pageSize)), i * pageSize, creator));
            pages.add(page);
        }
        mViewPager.setAdapter(new PageViewPagerAdapter(pages));
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * 一页的格子，position 换算成整个列表中的位置
     */
    private class PageAdapter extends RecyclerView.Adapter<AbstractHolder<T>> {
        private final List<T> mItems;
        private final int mOffset;
        private final PageMenuViewHolderCreator mCreator;

        PageAdapter(List<T> items, int offset, PageMenuViewHolderCreator creator) {
            mItems = items;
            mOffset = offset;
            mCreator = creator;
        }

        @SuppressWarnings("unchecked")
        @Override
        public AbstractHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            return mCreator.createHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AbstractHolder<T> holder, int position) {
            holder.bindView(holder, mItems.get(position), mOffset + position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * 高度取最高一页的高度（ViewPager 自身不按内容测量）
     */
    private static class WrapContentViewPager extends ViewPager {

        WrapContentViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 先测一次，让 ViewPager 把页面加进来
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
