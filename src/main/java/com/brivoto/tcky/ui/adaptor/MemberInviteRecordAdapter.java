/*
 * Lists invite records, one row per InviteBean.ListBean, showing the invited user's phone and the
 * record's creation time. The base adapter inflates item_member_invite and calls bindData for each
 * position.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.InviteBean;

import java.util.List;

public class MemberInviteRecordAdapter extends BaseRecyclerAdapter<InviteBean.ListBean> {
    private Context mContext;

    public MemberInviteRecordAdapter(Context mContext, List<InviteBean.ListBean> datas) {
        super(mContext, datas);
        this.mContext = mContext;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_member_invite;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final InviteBean.ListBean item) {
        // Both values are shown exactly as the bean returns them; no formatting is applied here.
        holder.setText(R.id.item_invite_phone, item.getUserPhone());
        holder.setText(R.id.item_invite_date, item.getCreateTime());
    }

}
