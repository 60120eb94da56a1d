/*
 * Places a run of headers in front of an inner adapter's rows and translates positions and view
 * types between the two. Positions below the header count are headers. All other positions are
 * shifted down by that count before they reach the inner adapter.
 */
package com.brivoto.tcky.ui.adaptor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivoto.tcky.util.ViewHolder;

/**
 * 在内层适配器的列表前加头部：每个头部有自己的布局和数据，由子类绑定
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * 头部的 viewType 为此值加头部位置，避开内层适配器的 viewType
     */
    private static final int TYPE_HEADER = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Keyed by header position; lookups use the adapter position directly, so headers are expected
     * at 0, 1, 2 and so on, without gaps.
     */
    private final SparseIntArray mHeaderLayouts = new SparseIntArray();
    private final SparseArray<Object> mHeaderDatas = new SparseArray<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * 设置（或替换）第 headerPos 个头部
     */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        // Does not notify the RecyclerView; call a notify method afterwards for the change to
        // show.
        mHeaderLayouts.put(headerPos, layoutId);
        mHeaderDatas.put(headerPos, data);
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            // With two headers and five inner items the count is 7: position 1 gets type 100001,
            // and position 3 goes to inner position 1.
            return TYPE_HEADER + position;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type at or above 100000 is treated as a header, so the inner adapter's view types
        // must stay below that value.
        if (viewType >= TYPE_HEADER) {
            int layoutId = mHeaderLayouts.get(viewType - TYPE_HEADER);
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        // The inner adapter's holders must be this ViewHolder class, or the cast throws.
        return (ViewHolder) mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            onBindHeaderHolder(holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
