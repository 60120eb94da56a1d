/*
 * Shows each image URL of a card message in its own grid cell, using the im_item_img layout and
 * the shared ImageLoader.
 */
package com.brivoto.tcky.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.image.ImageLoader;
import com.brivoto.tcky.R;

import java.util.List;

/**
 * 卡片消息里的图片九宫格（每项一张图片地址）
 */
public class GridImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GridImgAdapter(List<String> urls) {
        super(R.layout.im_item_img, urls);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageView iv = helper.getView(R.id.iv);
        // Loading is left entirely to ImageLoader, including how a null or invalid URL is handled.
        ImageLoader.getInstance().displayImage(iv, url);
    }
}
