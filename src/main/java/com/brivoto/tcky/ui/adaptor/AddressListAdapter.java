/*
 * Binds address rows from one shared layout and switches the contact and label views on or off by
 * the list type chosen at construction.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.View;

import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.AddressBean;

import java.util.List;

/**
 * 地址列表。type 2 为收货地址历史，另显示收货人、电话和"默认/其它"；type 1 为地图搜索结果，只显示名称
 */
public class AddressListAdapter extends BaseRecyclerAdapter<AddressBean> {
    /**
     * Fixed for each adapter; only the value 2 shows the extra views, and any other value shows
     * the name alone.
     */
    private final int mType;

    public AddressListAdapter(int type, Context context, List<AddressBean> datas) {
        super(context, datas);
        mType = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AddressBean item) {
        holder.setText(R.id.item_address_name, item.getName());
        // Visibility is reset on every bind because row views are recycled between positions.
        int historyVisibility = mType == 2 ? View.VISIBLE : View.GONE;
        holder.getView(R.id.item_address_user).setVisibility(historyVisibility);
        holder.getView(R.id.item_address_type).setVisibility(historyVisibility);
        if (mType == 2) {
            // Receiver and phone are joined by two spaces into one text.
            holder.setText(R.id.item_address_user, item.getUserName() + "  " + item.getPhone());
            holder.setText(R.id.item_address_type, item.getType());
        }
    }
}
