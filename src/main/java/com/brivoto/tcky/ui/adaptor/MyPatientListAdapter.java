/*
 * Shows a user's patient records: name, sex icon and label, portrait, age, ID card number and a
 * default badge. convert fills one row from a PatientBean. addAllData refills the constructor's
 * list in place and redraws every row.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.PatientBean;

import java.util.List;

public class MyPatientListAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {
    private Context mContext;
    private List<PatientBean> mData;

    public MyPatientListAdapter(Context mContext, List<PatientBean> list) {
        super(R.layout.item_my_patient, list);
        this.mContext = mContext;
        mData = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {

        helper.setText(R.id.my_patient_name, item.getName());
        // Sex is matched exactly against 男 or 女. Each value picks its own small icon, label and
        // portrait; any other value clears them.
        if ("男".equals(item.getSex())) {
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_sex_man))
                    .into((ImageView) helper.getView(R.id.my_patient_sex_img));

            helper.setText(R.id.my_patient_sex,"男");
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.img_man)).into((ImageView) helper.getView(R.id.my_patient_img));

        } else if ("女".equals(item.getSex())) {
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_sex_women))
                    .into((ImageView) helper.getView(R.id.my_patient_sex_img));

            helper.setText(R.id.my_patient_sex,"女");
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.img_women)).into((ImageView) helper.getView(R.id.my_patient_img));

        } else {
            // Clearing through Glide removes any image a reused row still shows from an earlier
            // patient.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.my_patient_sex_img));
            helper.setText(R.id.my_patient_sex, "");
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.my_patient_img));
        }

        // Concatenating with the empty string turns the value into text, so an age of 35 becomes
        // 35; if a getter returns a null object, the row shows null.
        helper.setText(R.id.my_patient_age, "" + item.getAge());
        helper.setText(R.id.my_patient_id_card, "" + item.getIdcardNo());
        // The badge is hidden with GONE rather than left as it is, since a reused row could still
        // show the previous patient's badge.
        if (item.isIsDefault()) {
            helper.getView(R.id.my_patient_default).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.my_patient_default).setVisibility(View.GONE);
        }

    }
    /**
     * 清空数据，然后再添加新数据，使用于刷新数据
     *
     * @param newDatas 需要添加的item集合
     */
    public void addAllData(List<PatientBean> newDatas) {
        // mData is the constructor's list, so the caller's list is cleared too. newDatas must be a
        // different object, or the clear would empty it before the copy.
        if (mData.size() > 0) {
            mData.clear();
        }
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }
}
