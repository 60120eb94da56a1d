/*
 * Binds disease entries by name only, through CommonAdapter's convert.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import com.brivoto.tcky.R;
import com.brivoto.tcky.model.DiseaseBean.WikiDiseaseListBean;
import com.brivoto.tcky.util.ViewHolder;

import java.util.List;

/**
 * 疾病名称列表，行布局由调用方给出（与城市列表同用 tvCity）
 */
public class DiseaseAdapter extends CommonAdapter<WikiDiseaseListBean> {

    public DiseaseAdapter(Context context, int layoutId, List<WikiDiseaseListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, WikiDiseaseListBean bean) {
        // The layout given to the constructor must contain R.id.tvCity, or the name has nowhere to
        // go.
        holder.setText(R.id.tvCity, bean.getName());
    }
}
