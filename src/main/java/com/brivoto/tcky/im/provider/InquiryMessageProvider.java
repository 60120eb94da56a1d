/*
 * Renders an online-inquiry bubble in one of two modes, chosen by whether the message carries
 * renewal info. With renewal info, that JSON string is parsed into a RenewInfoBean and the drug,
 * day count and prescription rows are shown. The prescription is either online text or a grid of
 * offline images. Without it, those three rows are hidden and the grid shows the message's own
 * images. In either grid, tapping an image opens ActivityImagePreview with the image list and the
 * tapped index. The conversation-list summary is the message text, or a label when the text is
 * empty.
 */
package com.brivoto.tcky.im.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.adapter.GridImgAdapter;
import com.brivoto.tcky.im.message.InquiryMessage;
import com.brivoto.tcky.im.message.RenewInfoBean;
import com.brivoto.tcky.ui.activity.ActivityImagePreview;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;

@ProviderTag(messageContent = InquiryMessage.class, showPortrait = true)
public class InquiryMessageProvider extends IContainerItemProvider.MessageProvider<InquiryMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts the tag set below, so it depends on this method having built the view.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_inquiry, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_sex_age = view.findViewById(R.id.tv_sex_age);
        holder.tv_type = view.findViewById(R.id.tv_type);
        holder.tv_detail = view.findViewById(R.id.tv_detail);
        holder.rv = view.findViewById(R.id.rv_img);
        holder.lay = view.findViewById(R.id.lay);
        holder.tv_products = view.findViewById(R.id.tv_products);
        holder.tv_day_num = view.findViewById(R.id.tv_day_num);
        holder.tv_renal = view.findViewById(R.id.tv_renal);

        view.setTag(holder);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View view, int position, InquiryMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // lay must sit in a FrameLayout; the bubble is 70% of screen width, e.g. 1080 px gives 756
        // px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.lay.getLayoutParams();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        holder.lay.setLayoutParams(lp);
        holder.tv_name.setText(content.getName());
        holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
        // Unlike the apply-drug card, gender is shown exactly as sent, and concatenation turns
        // null into "null".
        String gender = content.getGender() + "";
        // Gender "女" with age 25 gives "(女 25)".
        holder.tv_sex_age.setText("(" + gender + " " + content.getAge() + ")");
        holder.tv_type.setText(content.getTypeName());
        holder.tv_detail.setText(content.getContent());
        //处方
        if(content.getRenewInfo() != null){
            // getRenewInfo() holds JSON text that is parsed again on every bind; fastjson throws
            // if the text is not valid JSON.
            RenewInfoBean renewInfo = JSON.parseObject(content.getRenewInfo(),RenewInfoBean.class);
            // The three rows are made visible again because a recycled row may still have them
            // GONE from the other branch.
            holder.tv_products.setVisibility(View.VISIBLE);
            holder.tv_day_num.setVisibility(View.VISIBLE);
            holder.tv_renal.setVisibility(View.VISIBLE);
            holder.tv_products.setText("预购药品：" + renewInfo.getDrugName());
            // A drug day value of 7 gives "用药天数：7天".
            holder.tv_day_num.setText("用药天数：" + renewInfo.getDrugDay() + "天");
            // 有电子处方时显示电子处方，否则显示线下处方图片
            if(!TextUtils.isEmpty(renewInfo.getOnlinePrescription())){
                holder.tv_renal.setText("电子处方：" + renewInfo.getOnlinePrescription());
                // Clearing the adapter keeps a recycled row from showing another message's images;
                // the grid's previous layout manager is left in place.
                holder.rv.setAdapter(null);
            }else {
                holder.tv_renal.setText("线下处方：");
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.rv.setLayoutManager(manager);
                GridImgAdapter adapter = new GridImgAdapter(renewInfo.getPrescriptionList());
                holder.rv.setAdapter(adapter);
                // The listener captures this bind's renewInfo and context, so each new adapter
                // opens that message's prescription images.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The preview opens only when DataUtil.isNotEmpty accepts the prescription
                        // images.
                        if(DataUtil.isNotEmpty(renewInfo.getPrescriptionList())){
                            Intent intent = new Intent(context, ActivityImagePreview.class);
                            Bundle bundle = new Bundle();
                            // The cast requires the parsed list to be an ArrayList at run time; any
                            // other List type throws ClassCastException. The images go under key
                            // "list" and the tapped index under "position".
                            bundle.putStringArrayList("list", (ArrayList<String>) renewInfo.getPrescriptionList());
                            // position is the index of the tapped item in the adapter, so the
                            // preview opens on that image.
                            bundle.putInt("position", position);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

            }
        }else {

            // Without renewal info, the prescription rows are hidden, so a recycled row shows none
            // left over from a prescription message.
            holder.tv_products.setVisibility(View.GONE);
            holder.tv_day_num.setVisibility(View.GONE);
            holder.tv_renal.setVisibility(View.GONE);

            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.rv.setLayoutManager(manager);
            // The grid shows the message images, three per row, and a tap opens the preview under
            // the same isNotEmpty condition.
            GridImgAdapter adapter = new GridImgAdapter(content.getImages());
            holder.rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if(DataUtil.isNotEmpty(content.getImages())){
                        Intent intent = new Intent(context, ActivityImagePreview.class);
                        Bundle bundle = new Bundle();
                        // Same cast and keys as the prescription branch, but with the message
                        // images.
                        bundle.putStringArrayList("list", (ArrayList<String>) content.getImages());
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

        }
   }

    @Override
    public Spannable getContentSummary(InquiryMessage data) {
        // Only the Context overload supplies a summary; this one returns null.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, InquiryMessage data) {
        // The summary is the message text when it is non-empty, e.g. a text of "头痛三天" shows as is,
        // while null or "" gives the label.
        String content = "[在线问诊]";
        if (!TextUtils.isEmpty(data.getContent())) {
            content = data.getContent();
        }
        return new SpannableString(content + "");
    }

    @Override
    public void onItemClick(View view, int position, InquiryMessage content, UIMessage message) {

    }


    private class ViewHolder {
        TextView tv_name,tv_sex_age,tv_type,tv_detail,tv_products,tv_day_num,tv_renal;
        RecyclerView rv;
        ConstraintLayout lay;
    }
}
