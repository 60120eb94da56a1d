/*
 * Binds shop list items into item_boutique_shop rows and loads each logo image through Glide.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.BoutiqueShopBean;

import java.util.List;

/**
 * 精品药店：店铺 logo 和店名
 */
public class BoutiqueShopAdapter extends BaseRecyclerAdapter<BoutiqueShopBean.ListBean> {
    /**
     * Kept for Glide.with, which ties each image request to this context's lifecycle.
     */
    private final Context mContext;

    public BoutiqueShopAdapter(Context context, List<BoutiqueShopBean.ListBean> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_boutique_shop;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BoutiqueShopBean.ListBean item) {
        // Glide loads asynchronously and replaces any earlier request on the recycled ImageView,
        // so a reused row does not show the previous shop's logo.
        Glide.with(mContext).load(item.getShopLogo()).into(holder.getImageView(R.id.iv));
        holder.setText(R.id.tv_name, item.getShopName());
    }
}
