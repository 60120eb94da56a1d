/*
 * Renders InspectMessage chat items as cards and supplies their summary text. newView inflates the
 * card layout and stores its child views in a ViewHolder set as the view tag. bindView reads that
 * tag back, so it only works on views that newView created. Both the summary and the binding
 * branch on source "2" versus any other value, and on inspectType "1" versus any other value, to
 * pick one of two texts. Source "2" gets the received-style card with an icon, the joined item
 * names, the count and the fee; other sources get the sent-style card with a styled phrase, the
 * count and the total.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.utils.CommonUtil;
import com.lib.utils.RxTextTool;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.message.InspectMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

@ProviderTag(
        messageContent = InspectMessage.class,
        showPortrait = true//false消息内容不显示头像
)
public class InspectMessageProvider extends IContainerItemProvider.MessageProvider<InspectMessage> {

    @Override
    public Spannable getContentSummary(Context context, InspectMessage data) {
        String title;
        String inspectType = data.getInspectType();
        // source and inspectType must be non-null, since equals is called on them directly; a null
        // value throws instead of falling into the else branch.
        if (data.getSource().equals("2")) {
            title = inspectType.equals("1")?"开检查单":"开检验单";
        } else {
            title = inspectType.equals("1")?"患者在便民服务选购了检查项":"患者在便民服务选购了检验项";
        }
        //该方法为设置该条消息在会话列表、消息列表、通知栏里展示的文案。
        return new SpannableString("["+title+"]");
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_inspect, group, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv = view.findViewById(R.id.iv);
        viewHolder.iv_arrow = view.findViewById(R.id.iv_arrow);
        viewHolder.tv_inspectInfo = view.findViewById(R.id.tv_inspectInfo);
        viewHolder.tv_inspect_sub = view.findViewById(R.id.tv_inspect_sub);
        viewHolder.tv_amount = view.findViewById(R.id.tv_amount);
        viewHolder.tv_title = view.findViewById(R.id.tv_title);
        viewHolder.tv_sub_title = view.findViewById(R.id.tv_sub_title);
        viewHolder.lay = view.findViewById(R.id.lay);
        viewHolder.cc_bg = view.findViewById(R.id.cc_bg);
        // Keeping the holder in the tag lets recycled rows skip the findViewById lookups on every
        // bind.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, InspectMessage data, UIMessage uiMessage) {
        //消息展示界面绑定的数据
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        Context context = v.getContext();
        // The cast requires lay's parent in im_msg_inspect to be a FrameLayout. The width is set
        // on every bind, for example 1080 px × 0.7 = 756 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.lay.getLayoutParams();
        layoutParams.width= (int) (CommonUtil.getScreenWidth(context) * 0.7);
        viewHolder.lay.setLayoutParams(layoutParams);
        List<String> inspectInfo = data.getInspectInfo();
        // Joins the item names with commas and adds no trailing comma, so ["A","B","C"] gives
        // "A,B,C". An empty list leaves the string empty.
        String str = "";
        for (int i = 0; i < inspectInfo.size(); i++) {
            if (i==inspectInfo.size()-1) {
                str+= inspectInfo.get(i);
            }else {
                str+= inspectInfo.get(i)+",";
            }
        }
        String source = data.getSource();
        String inspectType = data.getInspectType();
        if (source.equals("2")) {
            viewHolder.cc_bg.setBackgroundResource(R.drawable.bg_card_received);
            // Rows are recycled, so each branch resets visibility, background and colours for the
            // views the other branch changes. Otherwise a row last bound for the other source
            // would keep its look.
            viewHolder.tv_title.setVisibility(View.INVISIBLE);
            viewHolder.tv_sub_title.setVisibility(View.VISIBLE);
            viewHolder.iv.setVisibility(View.VISIBLE);
            viewHolder.iv_arrow.setVisibility(View.INVISIBLE);
            viewHolder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.theme_color));
            viewHolder.tv_inspectInfo.setTextColor(context.getResources().getColor(R.color.app_text_color));
            viewHolder.tv_inspect_sub.setTextColor(context.getResources().getColor(R.color.app_text_color));
            viewHolder.tv_amount.setTextColor(context.getResources().getColor(R.color.app_text_color));
            if (inspectType.equals("1")) {
                viewHolder.iv.setBackgroundResource(R.drawable.ic_im_check_receipt);
                viewHolder.tv_sub_title.setText("开检查单");
            }else {
                viewHolder.iv.setBackgroundResource(R.drawable.ic_im_check_receipt2);
                viewHolder.tv_sub_title.setText("开检验单");
            }

            viewHolder.tv_inspectInfo.setText("检查项目："+str);
            // With itemCount 3 this reads "(共3项)". Only this branch fills tv_inspect_sub.
            viewHolder.tv_inspect_sub.setText("(共"+data.getItemCount()+"项)");
            viewHolder.tv_amount.setText("检查费用："+data.getTotalAmount()+"元");
        }else {
            viewHolder.cc_bg.setBackgroundResource(R.drawable.bg_card_send);
            viewHolder.iv.setVisibility(View.INVISIBLE);
            viewHolder.iv_arrow.setVisibility(View.INVISIBLE);
            viewHolder.tv_sub_title.setVisibility(View.INVISIBLE);
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.app_color_white));
            viewHolder.tv_inspectInfo.setTextColor(context.getResources().getColor(R.color.app_color_white));
            viewHolder.tv_amount.setTextColor(context.getResources().getColor(R.color.app_color_white));
            if (inspectType.equals("1")) {
                // Both inspect types share the same prefix. Only the appended word differs, and
                // the colour, bold and underline calls follow that append.
                RxTextTool.getBuilder("患者在便民服务选购了")
                        .append("检查项")
                        .setForegroundColor(context.getResources().getColor(R.color.app_text_color))
                        .setBold()
                        .setUnderline()
                        .into(viewHolder.tv_title);
            }else {
                RxTextTool.getBuilder("患者在便民服务选购了")
                        .append("检验项")
                        .setForegroundColor(context.getResources().getColor(R.color.app_text_color))
                        .setBold()
                        .setUnderline()
                        .into(viewHolder.tv_title);
            }
            viewHolder.tv_inspectInfo.setText("合计项目："+data.getItemCount()+"个");
            // Clears the sub line that the source "2" branch may have left on a recycled row.
            viewHolder.tv_inspect_sub.setText("");
            viewHolder.tv_amount.setText("会计总价：¥"+data.getTotalAmount());
        }
    }

    /**
     * This overload returns null, so the summary text comes only from the Context-taking overload
     * above.
     */
    @Override
    public Spannable getContentSummary(InspectMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, InspectMessage content, UIMessage message) {

    }

    /**
     * Its fields are filled once in newView and then only read in bindView.
     */
    private class ViewHolder {
        ImageView iv,iv_arrow;
        TextView tv_inspectInfo, tv_inspect_sub, tv_amount, tv_title, tv_sub_title;
        ConstraintLayout lay, cc_bg;
    }

}
