/*
 * Renders a recommended-doctor card. newView caches the avatar, name, title, department, hospital
 * and speciality views in a ViewHolder tag. bindView reads that tag back and copies the message
 * fields into those views. Unlike the other message providers, bindView leaves the bubble width to
 * the layout. The conversation list shows a fixed label for this type.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.image.ImageLoader;
import com.lib.roundview.RoundTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.message.DoctorInfoMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = DoctorInfoMessage.class, showProgress = false, showPortrait = true, centerInHorizontal = false)
public class DoctorInfoMessageProvider extends IContainerItemProvider.MessageProvider<DoctorInfoMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // The card layout is inflated without attaching it to group; the list attaches the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_doctor_info, group, false);
        ViewHolder holder = new ViewHolder();
        holder.iv_head = view.findViewById(R.id.iv_head);
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_techtitle = view.findViewById(R.id.tv_techtitle);
        holder.tv_dept = view.findViewById(R.id.tv_dept);
        holder.tv_hospital = view.findViewById(R.id.tv_hospital);
        holder.tv_special = view.findViewById(R.id.tv_special);
        holder.lay = view.findViewById(R.id.lay);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DoctorInfoMessage doctorInfoMessage, UIMessage data) {
        // The tag cast requires the view to have been built by newView above.
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // The avatar goes through the shared ImageLoader instance, which loads the address into
        // the round image view.
        ImageLoader.getInstance().displayAvatar(holder.iv_head,doctorInfoMessage.getAvatar());
        holder.tv_name.setText( doctorInfoMessage.getName());
        holder.tv_techtitle.setText( doctorInfoMessage.getTechnicalTitles());
        holder.tv_dept.setText( doctorInfoMessage.getDeptName());
        holder.tv_hospital.setText( doctorInfoMessage.getHospitalName());
        // The label is always prefixed, and string concatenation turns a null speciality into the
        // text "null" rather than a blank line.
        holder.tv_special.setText("擅长：" + doctorInfoMessage.getSpeciality());
    }

    @Override
    public Spannable getContentSummary(DoctorInfoMessage data) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, DoctorInfoMessage data) {
        // Conversation-list summary for this type is a fixed label.
        return new SpannableString("[推荐医生]");
    }

    @Override
    public void onItemClick(View view, int position, DoctorInfoMessage content, UIMessage message) {

    }


    /**
     * Filled once in newView; tv_techtitle and iv_head use rounded library views rather than plain
     * ones.
     */
    private class ViewHolder {
        TextView tv_name,tv_dept,tv_hospital,tv_special;
        RoundTextView tv_techtitle;
        QMUIRadiusImageView iv_head;
        ConstraintLayout lay;
    }
}
