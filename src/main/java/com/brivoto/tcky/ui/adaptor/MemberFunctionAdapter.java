/*
 * Renders member function entries as icon-and-title cells. The base adapter inflates
 * item_member_function for each entry and calls bindData with the IconBean at that position.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.IconBean;

import java.util.List;

public class MemberFunctionAdapter extends BaseRecyclerAdapter<IconBean> {
    private Context mContext;

    public MemberFunctionAdapter(Context context, List<IconBean> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_member_function;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final IconBean item) {
        ImageView iv = holder.getImageView(R.id.iv);
        // Glide loads the icon source into the ImageView asynchronously, scoped to mContext.
        Glide.with(mContext).load(item.getIcon()).into(iv);

        holder.setText(R.id.tv, item.getTitle());
    }
}
