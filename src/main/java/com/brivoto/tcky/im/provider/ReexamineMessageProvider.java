/*
 * Renders a ReexamineMessage as a chat card in the RongCloud IMKit conversation list. newView
 * inflates im_msg_reexamine once per row view and stores a ViewHolder of its child views as the
 * view's tag. bindView, called each time a message is shown in that row, reads the holder back and
 * fills in the patient fields, a three-column image grid and the health-status lines. Tapping a
 * grid image opens ActivityImagePreview with the whole image list and the tapped index.
 * getContentSummary gives the text shown for the message outside the card, with a fixed label when
 * the content is empty.
 */
package com.brivoto.tcky.im.provider;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.adapter.GridImgAdapter;
import com.brivoto.tcky.im.message.ReexamineMessage;
import com.brivoto.tcky.ui.activity.ActivityImagePreview;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;

/**
 * Binds this provider to ReexamineMessage and shows the sender's portrait beside the card.
 */
@ProviderTag(messageContent = ReexamineMessage.class, showPortrait = true)
public class ReexamineMessageProvider extends IContainerItemProvider.MessageProvider<ReexamineMessage> {
    @Override
    public void bindView(View v, int position, ReexamineMessage content, UIMessage message) {
        // This is the holder stored by newView, so newView must have run for this view before any
        // bind.
        ViewHolder vh = (ViewHolder) v.getTag();

        Context context = v.getContext();
        //设置宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.lay.getLayoutParams();
        // The card is 70% of the screen width, e.g. a 1080 px screen gives 756 px, with the int
        // cast dropping any fraction; the params cast needs lay's parent to be a FrameLayout.
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        vh.lay.setLayoutParams(lp);

        vh.tv_name.setText(content.getName());

        vh.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
        // Concatenating with "" turns a null gender or disease into the text "null" instead of
        // throwing.
        String sex = content.getGender() + "";
        String disease = content.getDisease() + "";
        vh.tv_dis_name.setText(disease);
        // Produces "(gender age)", with one space between the two values.
        vh.tv_sex_age.setText("(" + sex + " " + content.getAge() + ")");
        vh.tv_detail.setText(content.getContent());
        vh.tv_type.setText(content.getTypeName());

        // A new layout manager and adapter are made on every bind, so a recycled row never shows
        // the previous message's images.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        vh.rv.setLayoutManager(mLayoutManager);

        GridImgAdapter adapter = new GridImgAdapter(content.getImages());
        vh.rv.setAdapter(adapter);

        // The listener captures this bind's content and context; its position parameter is the
        // tapped grid index, not the chat row position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The preview opens only when DataUtil.isNotEmpty accepts the image list.
                if (DataUtil.isNotEmpty(content.getImages())) {
                    Intent intent = new Intent(context, ActivityImagePreview.class);
                    Bundle bundle = new Bundle();
                    // The cast requires getImages to return an ArrayList, because
                    // putStringArrayList accepts only that type.
                    ArrayList<String> imgs = (ArrayList<String>) content.getImages();
                    bundle.putStringArrayList("list", imgs);
                    bundle.putInt("position", position);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        //只有复诊开方才展示肝功能、肾功能、等信息
        if (!content.getTypeName().equals("复诊开方")) {
            // Visibility is set in both branches so a reused row never keeps the previous
            // message's state.
            vh.ll_liver.setVisibility(View.GONE);
        } else {
            vh.ll_liver.setVisibility(View.VISIBLE);
        }
        // A status the message leaves empty shows no line, not a reused row's old one.
        vh.tv_liver.setText("");
        vh.tv_renal.setText("");
        vh.tv_pregnancy.setText("");
        vh.tv_allergy.setText("");
        if (!TextUtils.isEmpty(content.getLiverFunctionStatus())) {
            // Only the exact string "false" shows "异常"; any other non-empty value, such as "true"
            // or "0", shows "正常".
            String liver = content.getLiverFunctionStatus().equals("false") ? "异常" : "正常";
            vh.tv_liver.setText("肝功能：" + liver);
        }
        if (!TextUtils.isEmpty(content.getRenalFunctionStatus())) {
            String renal = content.getRenalFunctionStatus().equals("false") ? "异常" : "正常";
            vh.tv_renal.setText("肾功能：" + renal);
        }
        if (!TextUtils.isEmpty(content.getPregnancyStatus())) {
            String pregnancyStatus;
            // Codes "1" to "4" map to fixed labels; any other non-empty code is shown as received,
            // e.g. "5" displays as "备孕情况：5".
            switch (content.getPregnancyStatus()) {
                case "1":
                    pregnancyStatus = "无";
                    break;
                case "2":
                    pregnancyStatus = "备孕";
                    break;
                case "3":
                    pregnancyStatus = "怀孕中";
                    break;
                case "4":
                    pregnancyStatus = "哺乳中";
                    break;
                default:
                    pregnancyStatus = content.getPregnancyStatus();
                    break;
            }
            vh.tv_pregnancy.setText("备孕情况：" + pregnancyStatus);
        }
        if (!TextUtils.isEmpty(content.getAllergyFunctionStatus())) {
            String allergy;
            // Only "true" counts as having an allergy, and the history text is shown if present,
            // otherwise "有"; any other non-empty value shows "无".
            if (content.getAllergyFunctionStatus().equals("true")) {
                if (!TextUtils.isEmpty(content.getAllergyHistory())) {
                    allergy = content.getAllergyHistory();
                } else {
                    allergy = "有";
                }
            } else {
                allergy = "无";
            }
            vh.tv_allergy.setText("过敏史：" + allergy);
        }
    }

    @Override
    public Spannable getContentSummary(ReexamineMessage content) {
        // This overload gives no summary; the Context overload below builds the text.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, ReexamineMessage content) {

        String str;
        // For example, empty content gives the summary "[复诊]", and non-empty content is used as it
        // is.
        if (!TextUtils.isEmpty(content.getContent())) {
            str = content.getContent();
        } else {
            str = "[复诊]";
        }

        return new SpannableString(str + "");
    }

    /**
     * Tapping the card itself does nothing; only taps on grid images respond.
     */
    @Override
    public void onItemClick(View v, int position, ReexamineMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with attachToRoot false, so the returned view is not yet added to group.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_reexamine, group, false);

        ViewHolder holder = new ViewHolder();
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_dis_name = (TextView) view.findViewById(R.id.tv_dis_name);
        holder.tv_sex_age = (TextView) view.findViewById(R.id.tv_sex_age);
        holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        holder.rv = (RecyclerView) view.findViewById(R.id.rv_img);
        holder.lay = (ConstraintLayout) view.findViewById(R.id.lay);
        //肝功能、肾功能等
        holder.tv_liver = (TextView) view.findViewById(R.id.tv_liver);
        holder.tv_renal = (TextView) view.findViewById(R.id.tv_renal);
        holder.tv_pregnancy = (TextView) view.findViewById(R.id.tv_pregnancy);
        holder.tv_allergy = (TextView) view.findViewById(R.id.tv_allergy);
        holder.ll_liver = (LinearLayout) view.findViewById(R.id.ll_liver);


        // The tag is the only link from the row view to its holder; bindView reads it back.
        view.setTag(holder);
        return view;
    }

    /**
     * Keeps the card's child views, looked up once in newView, so each bind avoids repeated
     * findViewById calls.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_dis_name;
        TextView tv_sex_age;
        TextView tv_detail;
        TextView tv_type;
        RecyclerView rv;
        ConstraintLayout lay;

        TextView tv_liver;
        TextView tv_renal;
        TextView tv_pregnancy;
        TextView tv_allergy;

        LinearLayout ll_liver;
    }
}
