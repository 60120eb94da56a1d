/*
 * Base class for single-layout lists. Subclasses supply convert, and bindData installs optional
 * click and long-click callbacks on each row before calling it. The layout id is fixed at
 * construction and returned for every view type.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.ViewGroup;

import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.util.ViewHolder;

import java.util.List;

/**
 * 单一布局的列表适配器，数据可以之后再用 setDatas 给出
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {
    private final int mLayoutId;
    private com.brivoto.tcky.util.OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * Takes effect only for rows bound afterwards; rows already on screen keep their earlier
     * listeners until they are bound again.
     */
    public void setOnItemClickListener(com.brivoto.tcky.util.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    /**
     * 先设点击，convert 里给子控件或整项另设的点击优先
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, T item) {
        if (mOnItemClickListener != null) {
            // The item and position are captured at bind time, and the parent cast assumes the row
            // sits directly inside a ViewGroup.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position));
            holder.itemView.setOnLongClickListener(v -> mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position));
        }
        convert(holder, item);
    }
}
