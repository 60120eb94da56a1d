/*
 * Binds DoctorBean items into item_doctor rows: the avatar is loaded with Glide and five text
 * fields are copied as they are.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.DoctorBean;

import java.util.List;

/**
 * 医生列表：头像、姓名、职称、科室、医院和擅长
 */
public class DoctorsRecommendAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    /**
     * The layout is fixed, and the context is not forwarded, because BaseQuickAdapter supplies its
     * own through getContext.
     */
    public DoctorsRecommendAdapter(Context context, List<DoctorBean> datas) {
        super(R.layout.item_doctor, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, DoctorBean item) {
        // The view is cast to ImageView for Glide, so R.id.iv in item_doctor must be an ImageView.
        Glide.with(getContext()).load(item.getAvatar()).into((ImageView) holder.getView(R.id.iv));
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_techtitle, item.getTechnicalTitles());
        holder.setText(R.id.tv_dept, item.getDeptName());
        holder.setText(R.id.tv_hospital, item.getHospitalName());
        holder.setText(R.id.tv_special, item.getSpeciality());
    }
}
