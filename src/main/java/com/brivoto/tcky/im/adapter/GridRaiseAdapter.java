/*
 * Lists the tag strings of a service appraisal card, one tag per im_item_tag cell, each set as the
 * text of its tv view.
 */
package com.brivoto.tcky.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;

import java.util.List;

/**
 * 服务评价卡片的标签
 */
public class GridRaiseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GridRaiseAdapter(List<String> tags) {
        super(R.layout.im_item_tag, tags);
    }

    @Override
    protected void convert(BaseViewHolder helper, String tag) {
        helper.setText(R.id.tv, tag);
    }
}
