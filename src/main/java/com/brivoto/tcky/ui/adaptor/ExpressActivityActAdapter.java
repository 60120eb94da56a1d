/*
 * Binds activity items into item_express_activity rows, each showing only its picture loaded by
 * Glide.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.ActivityBean;

import java.util.List;

/**
 * 专题活动：每项一张活动图
 */
public class ExpressActivityActAdapter extends BaseRecyclerAdapter<ActivityBean> {
    /**
     * Context kept for the Glide requests made in bindData.
     */
    private final Context mContext;

    public ExpressActivityActAdapter(Context context, List<ActivityBean> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_express_activity;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ActivityBean item) {
        // No text or click handling is set here; each row shows only the image.
        Glide.with(mContext).load(item.getPic()).into(holder.getImageView(R.id.iv));
    }
}
