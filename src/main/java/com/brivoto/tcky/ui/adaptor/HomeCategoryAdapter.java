/*
 * Binds product categories to list rows, each showing the category name and logo, and turns a tap
 * on a row into a jump to a web page. convert runs for each row it binds and sets a new click
 * listener every time, so a reused row always opens the category it now shows.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.config.WebUrlConfig;
import com.lib.utils.CommonUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.brivoto.tcky.R;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.CategoryBean;

import java.util.List;

public class HomeCategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    private Context mContext;

    public HomeCategoryAdapter(Context mContext, List<CategoryBean> list) {
        super(R.layout.item_product_category, list);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        //分类名称
        helper.setText(R.id.tv, item.getName());
        QMUIRadiusImageView2 view = helper.getView(R.id.iv);
        // Glide loads the logo source into the rounded image view asynchronously, scoped to
        // mContext.
        Glide.with(mContext).load(item.getLogo()).into(view);

        //单个分类的点击监听
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtil.onClick() returns true the tap is dropped and nothing opens;
                // otherwise the search page gets the category as a query parameter, so id 7 gives
                // SEARCH_DRUGS followed by ?categoryId=7.
                if (CommonUtil.onClick()) {
                    return;
                }
                //跳转搜索药品页
                AppManager.getInstance().goWeb(mContext, WebUrlConfig.SEARCH_DRUGS + "?categoryId="+item.getId());
            }
        });
    }


}
