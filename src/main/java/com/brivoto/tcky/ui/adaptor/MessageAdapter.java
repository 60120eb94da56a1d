/*
 * Binds notice entries to rows showing the notice name and a read tip. replaceAllData swaps in new
 * entries through the list given to the constructor and redraws.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.MessageBean;

import java.util.List;

/**
 * Lists notices by name. Rows whose isRead equals 1 get the 已阅读 tip; the others none.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean.NoticeInfoBean, BaseViewHolder> {
    private Context mContext;
    private List<MessageBean.NoticeInfoBean> mDatas;

    public MessageAdapter(Context context, List<MessageBean.NoticeInfoBean> datas) {
        super(R.layout.item_message, datas);
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.NoticeInfoBean item) {
        helper.setText(R.id.item_message_title, item.getNoticeName());
        // The else branch empties the tip, so a reused row never shows the read mark of a notice
        // bound earlier.
        if (item.getIsRead() == 1) {
            helper.setText(R.id.item_message_tip, "已阅读");
        } else {
            helper.setText(R.id.item_message_tip, "");
        }

    }

    /**
     * Clears and refills the constructor's list in place. newDatas must be a different list
     * object, since clearing first would otherwise leave nothing to copy.
     */
    public void replaceAllData(List<MessageBean.NoticeInfoBean> newDatas) {
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }
}
