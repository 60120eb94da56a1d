/*
 * Lists order news rows, each with a status icon loaded by Glide, a title, a creation time and a
 * business id. convert fills one row, and replaceAllData clears and refills the constructor's list
 * in place and redraws.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.OrderNewsBean;

import java.util.List;

public class OrderNewsAdapter extends BaseQuickAdapter<OrderNewsBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<OrderNewsBean.ListBean> newsBeanList;

    public OrderNewsAdapter(Context mContext, List<OrderNewsBean.ListBean> datas) {
        super(R.layout.item_order_news, datas);
        this.mContext = mContext;
        newsBeanList = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderNewsBean.ListBean item) {

        ImageView iv = helper.getView(R.id.item_order_news_status_img);
        // Glide loads the icon source into the status image asynchronously, scoped to mContext.
        Glide.with(mContext).load(item.getIcon()).into(iv);
        helper.setText(R.id.item_order_news_status_title, item.getTitle());
        helper.setText(R.id.item_order_news_date, item.getCreateTime());
        helper.setText(R.id.item_order_news_No, item.getBusinessId());
    }

    /**
     * The same list object is refilled, so newDatas must not be that list, or clearing it first
     * would leave nothing to add.
     */
    public void replaceAllData(List<OrderNewsBean.ListBean> newDatas){
        if (newsBeanList.size() > 0) {
            newsBeanList.clear();
        }
        newsBeanList.addAll(newDatas);
        notifyDataSetChanged();
    }
}
