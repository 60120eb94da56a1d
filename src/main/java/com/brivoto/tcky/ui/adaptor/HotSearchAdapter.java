/*
 * Shows hot search terms as plain text rows; the base adapter calls getItemLayoutId to inflate
 * each row and bindData to fill it with the string at that position.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;

import java.util.List;

public class HotSearchAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;

    public HotSearchAdapter(Context context, List<String> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type maps to this one layout, so all rows share a single style.
        return R.layout.item_search_hot;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        holder.setText(R.id.item_search_hot_name, item);
    }
}
