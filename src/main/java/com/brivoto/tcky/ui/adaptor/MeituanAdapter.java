/*
 * Binds city names into rows whose layout the caller chooses through layoutId. CommonAdapter
 * handles inflation and calls convert for each MeiTuanBean shown.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.brivoto.tcky.R;
import com.brivoto.tcky.model.MeiTuanBean;
import com.brivoto.tcky.util.ViewHolder;

import java.util.List;

public class MeituanAdapter extends CommonAdapter<MeiTuanBean> {

    public MeituanAdapter(Context context, int layoutId, List<MeiTuanBean> datas) {
        super(context, layoutId, datas);
    }

    //复写convert()，实现数据的绑定。
    //每个item被滚动到的时候回调
    @Override
    public void convert(ViewHolder holder, MeiTuanBean meiTuanBean) {
        holder.setText(R.id.tvCity,meiTuanBean.getCity());
    }
}
