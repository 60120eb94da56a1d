/*
 * Renders an inspection-items bubble at 70% of screen width. The bubble shows four categories
 * (department, laboratory, medical technician and other), each in its own vertical list backed by
 * InspectInfoAdapter. newView caches the views in a ViewHolder tag. bindView reads that tag back
 * and gives each list a fresh layout manager and either an adapter or none. The conversation list
 * shows a fixed label for this type.
 */
package com.brivoto.tcky.im.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.adapter.InspectInfoAdapter;
import com.brivoto.tcky.im.message.InspectFormMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = InspectFormMessage.class, showProgress = false, showPortrait = true)
public class InspectFormMessageProvider extends IContainerItemProvider.MessageProvider<InspectFormMessage> {

    @SuppressLint("SetTextI18n")
    @Override
    public View newView(Context context, ViewGroup group) {
        // The inflated view is returned unattached; the tag set below is what bindView casts back.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_inspect_info, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_total_price = view.findViewById(R.id.tv_total_price);
        holder.tv_total_num = view.findViewById(R.id.tv_total_num);
        holder.rv_dept = view.findViewById(R.id.rv_dept);
        holder.rv_lab = view.findViewById(R.id.rv_lab);
        holder.rv_medical = view.findViewById(R.id.rv_medical);
        holder.rv_other = view.findViewById(R.id.rv_other);
        holder.ll_dept = view.findViewById(R.id.ll_dept);
        holder.ll_lab = view.findViewById(R.id.ll_lab);
        holder.ll_medical = view.findViewById(R.id.ll_medical);
        holder.ll_other = view.findViewById(R.id.ll_other);
        holder.lay = view.findViewById(R.id.lay);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, InspectFormMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // lay's parent must be a FrameLayout; a 1440 px screen gives a 1008 px bubble.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.lay.getLayoutParams();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        holder.lay.setLayoutParams(lp);

           // Each RecyclerView gets its own vertical LinearLayoutManager, since one manager cannot
           // serve two lists; new ones are made on each bind.
           holder.rv_dept.setLayoutManager(new LinearLayoutManager(context));
           holder.rv_lab.setLayoutManager(new LinearLayoutManager(context));
           holder.rv_medical.setLayoutManager(new LinearLayoutManager(context));
           holder.rv_other.setLayoutManager(new LinearLayoutManager(context));
       // A category gets an adapter only when DataUtil.idNotNull accepts its list; otherwise its
       // list is cleared, so a reused row shows no other message's items.
       holder.rv_dept.setAdapter(DataUtil.idNotNull(content.getDeptInspectList()) ? new InspectInfoAdapter(content.getDeptInspectList()) : null);
       holder.rv_lab.setAdapter(DataUtil.idNotNull(content.getLaboratoryInspectList()) ? new InspectInfoAdapter(content.getLaboratoryInspectList()) : null);
       holder.rv_medical.setAdapter(DataUtil.idNotNull(content.getMedicalTechnicianInspectList()) ? new InspectInfoAdapter(content.getMedicalTechnicianInspectList()) : null);
       holder.rv_other.setAdapter(DataUtil.idNotNull(content.getOtherInspectList()) ? new InspectInfoAdapter(content.getOtherInspectList()) : null);
    }

    @Override
    public Spannable getContentSummary(InspectFormMessage data) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, InspectFormMessage data) {
        // The conversation-list summary for this type is a fixed label.
        return new SpannableString("[检查项目]");
    }

    @Override
    public void onItemClick(View view, int position, InspectFormMessage content, UIMessage message) {

    }


    /**
     * Filled once in newView and read back through the view tag on every bind.
     */
    private class ViewHolder {

        ConstraintLayout lay;
        TextView tv_total_price,tv_total_num;
        RecyclerView rv_dept,rv_lab,rv_medical,rv_other;
        LinearLayout ll_dept,ll_lab,ll_medical,ll_other;
    }
}
