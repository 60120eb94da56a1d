/*
 * Binds health encyclopedia categories into the shared item_icon_entry row, the same layout the
 * counseling list uses.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.HealthEncyclopediaTypeBean;

import java.util.List;

/**
 * 健康百科的分类入口：图标、标题和简介
 */
public class HealthEncyclopediaTypeAdapter extends BaseQuickAdapter<HealthEncyclopediaTypeBean, BaseViewHolder> {

    /**
     * The context is not forwarded; the base class holds only the layout and the data list.
     */
    public HealthEncyclopediaTypeAdapter(Context context, List<HealthEncyclopediaTypeBean> datas) {
        super(R.layout.item_icon_entry, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HealthEncyclopediaTypeBean item) {
        // The icon is set as a drawable resource id, and desc fills the subtitle.
        holder.setImageResource(R.id.iv, item.getIcon());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getDesc());
    }
}
