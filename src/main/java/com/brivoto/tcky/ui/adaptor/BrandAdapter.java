/*
 * Binds brand items into item_brand rows, loading each logo with Glide and setting the name text.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.BrandBean;

import java.util.List;

/**
 * 品牌格子：logo 和品牌名
 */
public class BrandAdapter extends BaseRecyclerAdapter<BrandBean> {
    /**
     * Context kept for the Glide requests issued in bindData.
     */
    private final Context mContext;

    public BrandAdapter(Context context, List<BrandBean> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_brand;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BrandBean item) {
        // The image loads asynchronously while the text is set at once, so the name can appear
        // before the logo.
        Glide.with(mContext).load(item.getBrandLogo()).into(holder.getImageView(R.id.iv));
        holder.setText(R.id.tv, item.getBrandName());
    }
}
