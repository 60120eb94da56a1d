/*
 * Binds IconBean entries into item_icon_entry rows through BaseQuickAdapter, using the alias text
 * as the subtitle.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.IconBean;

import java.util.List;

/**
 * 药师咨询的服务项：图标、标题和说明
 */
public class CounselingListAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {

    /**
     * The layout is fixed, and the context argument is not passed to the base class.
     */
    public CounselingListAdapter(Context context, List<IconBean> datas) {
        super(R.layout.item_icon_entry, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, IconBean item) {
        // getIcon is used as a drawable resource id, not as a URL.
        holder.setImageResource(R.id.iv, item.getIcon());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getAlias());
    }
}
