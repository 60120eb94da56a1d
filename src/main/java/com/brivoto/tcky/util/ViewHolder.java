/*
 * RecyclerView holder that keeps the item view and looks child views up by id on every call, with
 * a chainable setText so several labels can be bound in one expression.
 */
package com.brivoto.tcky.util;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 holder：按 id 查找子控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView present in the item; otherwise the assignment fails with
     * ClassCastException, or setText fails with NullPointerException.
     */
    public ViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
