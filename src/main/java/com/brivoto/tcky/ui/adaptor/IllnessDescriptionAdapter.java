/*
 * Lists consultation records, one row per ConsultBean, showing the consultation text and its
 * creation time. BaseQuickAdapter inflates item_illness_description for each row and calls convert
 * to fill it.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.ConsultBean;

import java.util.List;

public class IllnessDescriptionAdapter extends BaseQuickAdapter<ConsultBean, BaseViewHolder> {
    private Context mContext;

    public IllnessDescriptionAdapter(Context mContext, List<ConsultBean> datas) {
        super(R.layout.item_illness_description, datas);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultBean item) {

        // Both fields are set on every bind, so a reused row never keeps an older record's text.
        helper.setText(R.id.item_illness_description_content, item.getConsultContent());
        helper.setText(R.id.item_illness_description_time, item.getCreateTime());

    }
}
