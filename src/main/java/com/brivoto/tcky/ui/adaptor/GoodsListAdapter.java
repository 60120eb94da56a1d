/*
 * Binds an order's product lines into item_goods rows and turns price and quantity into display
 * strings.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.OrdersBean;

import java.util.List;

/**
 * 订单中的商品：图片、名称、单价和数量
 */
public class GoodsListAdapter extends BaseQuickAdapter<OrdersBean.ListBeanX.ListBean, BaseViewHolder> {

    public GoodsListAdapter(Context context, List<OrdersBean.ListBeanX.ListBean> datas) {
        super(R.layout.item_goods, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrdersBean.ListBeanX.ListBean item) {
        // The view is cast to ImageView, so R.id.iv in item_goods must be one.
        Glide.with(getContext()).load(item.getPic()).into((ImageView) holder.getView(R.id.iv));
        holder.setText(R.id.tv_name, item.getProductName());
        // Concatenated, not formatted: a price of 12.5 shows as ¥12.5.
        holder.setText(R.id.tv_price, "\u00A5" + item.getPrice());
        // A quantity of 3 shows as x3.
        holder.setText(R.id.tv_num, "x" + item.getNumber());
    }
}
