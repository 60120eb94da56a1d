/*
 * Renders the chat bubble for an ApplyDrugMessage. newView inflates the layout once and stores its
 * views in a ViewHolder set as the view's tag. bindView reads that tag back and can run many times
 * on a recycled view, so newView must have built the view first. bindView fills the views from the
 * message, turning gender and status codes into labels and showing the message images in a
 * three-column grid. The conversation list shows a fixed label for this message type.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.graphics.Typeface;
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

import com.lib.utils.CommonUtil;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.adapter.GridImgAdapter;
import com.brivoto.tcky.im.message.ApplyDrugMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to ApplyDrugMessage and shows the sender portrait, with no send progress and
 * the bubble aligned to its side rather than centred.
 */
@ProviderTag(messageContent = ApplyDrugMessage.class, showProgress = false, showPortrait = true, centerInHorizontal = false)
public class ApplyDrugMessageProvider extends IContainerItemProvider.MessageProvider<ApplyDrugMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is not attached to group here; the list adds the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_apply_drug, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_sex_age = view.findViewById(R.id.tv_sex_age);
        holder.tv_detail = view.findViewById(R.id.tv_detail);
        holder.tv_dis_name = view.findViewById(R.id.tv_dis_name);
        holder.tv_liver = view.findViewById(R.id.tv_liver);
        holder.tv_renal = view.findViewById(R.id.tv_renal);
        holder.tv_pregnancy = view.findViewById(R.id.tv_pregnancy);
        holder.tv_allergy = view.findViewById(R.id.tv_allergy);
        holder.rv = view.findViewById(R.id.rv_img);
        holder.lay = view.findViewById(R.id.lay);
        // bindView casts this tag back to ViewHolder, so every view this provider binds must come
        // from this method.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, ApplyDrugMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // The cast requires lay's parent to be a FrameLayout; a different parent in the layout
        // throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.lay.getLayoutParams();
        // The bubble is 70% of screen width, recomputed on each bind, e.g. a 1080 px screen gives
        // (int) 756.0 = 756 px.
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        holder.lay.setLayoutParams(lp);
        holder.tv_name.setText(content.getName());
        holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
        // Codes other than "1" and "2" are shown unchanged; getGender() must be non-null because
        // equals is called on it.
        String gender = "" + content.getGender();
        if (content.getGender().equals("1")){
            gender = "男";
        }else if(content.getGender().equals("2")){
            gender = "女";
        }
        holder.tv_dis_name.setText("" +content.getDiseaseName());
        // Gender "1" with age 30 gives "(男 30)".
        holder.tv_sex_age.setText("(" + gender + " " + content.getAge() + ")");
        holder.tv_detail.setText(content.getContent());
        // A new layout manager and adapter are made on every bind, so a recycled row never keeps
        // the previous message's images.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.rv.setLayoutManager(manager);
        GridImgAdapter adapter = new GridImgAdapter(content.getImages());
        holder.rv.setAdapter(adapter);

        // A status the message leaves empty shows no line, not a reused row's old one.
        holder.tv_liver.setText("");
        holder.tv_renal.setText("");
        holder.tv_pregnancy.setText("");
        holder.tv_allergy.setText("");
        if(!TextUtils.isEmpty(content.getLiverFunctionStatus())){
            // Only the exact string "false" shows 异常; any other non-empty value, such as "true" or
            // "0", shows 正常.
            holder.tv_liver.setText("肝功能：" + (content.getLiverFunctionStatus().equals("false")?"异常":"正常"));

        }
        if(!TextUtils.isEmpty(content.getRenalFunctionStatus())){
            // Same rule as the liver line, written with the test negated: "false" gives 异常,
            // anything else 正常.
            holder.tv_renal.setText("肾功能：" + (!content.getRenalFunctionStatus().equals("false")?"正常":"异常"));
        }
        if(!TextUtils.isEmpty(content.getPregnancyStatus())){
            // 未知的状态码原样显示
            String pregnancy = content.getPregnancyStatus();
            switch (pregnancy) {
                case "1":
                    pregnancy = "无";
                    break;
                case "2":
                    pregnancy = "备孕";
                    break;
                case "3":
                    pregnancy = "怀孕中";
                    break;
                case "4":
                    pregnancy = "哺乳中";
                    break;
            }
            holder.tv_pregnancy.setText("备孕情况：" + pregnancy);
        }
        // Only "true" counts as having allergies and shows the history text when present, else 有;
        // every other value shows 无.
        if(!TextUtils.isEmpty(content.getAllergyFunctionStatus())){
            String allergy = "无";
            if(content.getAllergyFunctionStatus().equals("true")){
                allergy = "有";
                if(!TextUtils.isEmpty(content.getAllergyHistory())){
                    allergy = content.getAllergyHistory();
                }
            }
            holder.tv_allergy.setText("过敏史：" + allergy);
        }

   }

    @Override
    public Spannable getContentSummary(ApplyDrugMessage data) {
        // Only the Context overload supplies a summary; this one returns null.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, ApplyDrugMessage data) {
        return new SpannableString("[申请用药]");
    }

    /**
     * Taps on the bubble do nothing.
     */
    @Override
    public void onItemClick(View view, int position, ApplyDrugMessage content, UIMessage message) {

    }


    private class ViewHolder {
        TextView tv_name,tv_sex_age,tv_detail,tv_dis_name;
        RecyclerView rv;
        TextView tv_liver,tv_renal,tv_pregnancy,tv_allergy;
        ConstraintLayout lay;
    }
}
