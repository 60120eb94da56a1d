package com.lib.uicomponent.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页菜单的格子：创建时查找控件，绑定时填数据
 */
public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View rootView);

    /**
     * @param position 数据在整个列表中的位置
     */
    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int position);
}
