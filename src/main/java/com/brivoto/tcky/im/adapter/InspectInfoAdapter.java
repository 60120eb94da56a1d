/*
 * Lists one group of inspection item names, one per row, in the im_item_inspect layout.
 */
package com.brivoto.tcky.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;

import java.util.List;

/**
 * 检查项目清单里一组的项目，每行一项
 */
public class InspectInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InspectInfoAdapter(List<String> items) {
        super(R.layout.im_item_inspect, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The bullet is added here, so the item names themselves need not carry one.
        helper.setText(R.id.tv, "· " + item);
    }
}
