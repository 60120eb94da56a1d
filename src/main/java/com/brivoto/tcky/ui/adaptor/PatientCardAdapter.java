/*
 * Shows one card per patient with sex text and icon, name, age and a check mark on the default
 * patient. The adapter keeps the same list it hands to the base adapter, so replaceAllData refills
 * the rows in place and then redraws.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.PatientBean;

import java.util.List;

public class PatientCardAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {

    private List<PatientBean> mData;
    private Context mContext;

    public PatientCardAdapter(Context context, List<PatientBean> data) {
        super(R.layout.item_patient_card, data);
        this.mData = data;
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        // Only these two exact values set the sex text and icon; any other value, null included,
        // leaves both as the reused view had them.
        if("男".equals(item.getSex())){
            helper.setText(R.id.item_patient_sex,"男");
            Drawable db  = mContext.getResources().getDrawable(R.drawable.icon_man);
            Glide.with(mContext)
                    .load(db)
                    .into((ImageView) helper.getView(R.id.item_patient_sex_img));
        }else if("女".equals(item.getSex())){
            helper.setText(R.id.item_patient_sex,"女");
            Drawable db  = mContext.getResources().getDrawable(R.drawable.icon_women);
            Glide.with(mContext)
                    .load(db)
                    .into((ImageView) helper.getView(R.id.item_patient_sex_img));
        }
        helper.setText(R.id.item_patient_name,item.getName());
        // Concatenating with an empty string passes the age as text (age 30 shows "30") rather
        // than as an int argument.
        helper.setText(R.id.item_patient_age,""+item.getAge());

        // The check mark is set in both branches because card views are reused between patients.
        if(item.isIsDefault()){
            helper.getView(R.id.item_patient_card_check).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_patient_card_check).setVisibility(View.GONE);
        }
    }


    public void replaceAllData(List<PatientBean> list) {
        // mData is the list given to the base adapter, so clearing and adding here change the
        // adapter's rows directly.
        if (mData.size() > 0) {
            mData.clear();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

}
