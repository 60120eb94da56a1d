/*
 * Generic RecyclerView adapter: it inflates the layout a subclass picks for each view type, wraps
 * it in a RecyclerViewHolder and hands the item at that position to bindData. The data list is the
 * caller's own object, not a copy, so the caller edits it and then calls a notify method to
 * refresh.
 */
package com.brivoto.tcky.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：子类给出布局并绑定数据。持有调用方的 list，改动 list 后 notify 即可刷新
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Holds the same list reference the caller passed; it may be null, which getItemCount treats
     * as an empty list.
     */
    private List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(getItemLayoutId(viewType), parent, false));
    }

    /**
     * 点击回调的位置是绑定时本适配器中的位置（外面再包一层头部适配器时也是）
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            // A listener is attached only if one is already set at bind time, so set it before
            // items are bound or rebind them afterwards.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        }
        bindData(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setDatas(List<T> datas) {
        // Does not notify the view; call notifyDataSetChanged after swapping the list.
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
