/*
 * Row holder for BaseRecyclerAdapter that adds a typed shortcut for fetching image views by id
 * through the inherited getView.
 */
package com.brivoto.tcky.base;

import android.view.View;
import android.widget.ImageView;

import com.brivoto.tcky.util.ViewHolder;

/**
 * {@link BaseRecyclerAdapter} 的列表项 holder
 */
public class RecyclerViewHolder extends ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }
}
