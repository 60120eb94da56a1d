/*
 * Renders UnifyReportMessage cards in the RongCloud IMKit conversation list, choosing the title,
 * icon, body text and colours by the message's subtype, "1" to "5". newView inflates
 * im_msg_unify_report and tags the row view with a ViewHolder. bindView first resets that holder
 * to the received-card look and then applies the subtype. getContentSummary returns a one-line
 * text for each subtype. onItemClick parses ids from the message's JSON extra, builds a detail URL
 * for the subtype and passes it, with the message title, to AppManager.goWeb.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.config.WebUrlConfig;
import com.lib.utils.CommonUtil;
import com.lib.utils.RxTextTool;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.message.UnifyReportMessage;
import com.brivoto.tcky.im.model.DiseaseBean;
import com.brivoto.tcky.manager.AppManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

/**
 * 描述：处方、总结、病历、自检结果、住院申请等卡片消息
 */
@ProviderTag(messageContent = UnifyReportMessage.class, showPortrait = true, showProgress = false)
public class UnifyReportMessageProvider extends IContainerItemProvider.MessageProvider<UnifyReportMessage> {
    /**
     * The tapped card's "patientCaseId" from its extra, appended to the detail URLs for subtypes
     * 1 and 3.
     */
    private String patientCaseId = "";

    @Override
    public void bindView(View v, int position, UnifyReportMessage content, UIMessage message) {
        // This is the holder set by newView, so newView must have run first for this view.
        ViewHolder vh = (ViewHolder) v.getTag();

        Context context = v.getContext();
        //设置宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.lay.getLayoutParams();
        // The card is 70% of the screen width, e.g. 1080 px gives 756 px; the cast requires lay's
        // parent to be a FrameLayout.
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        vh.lay.setLayoutParams(lp);

        // A reused row starts from the layout's look and no content; subtypes 4 and 5 switch to
        // the sent card below.
        vh.lay.setBackgroundResource(R.drawable.bg_card_received);
        vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
        vh.tv_content.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
        vh.tv_content.setText("");
        vh.iv_arrow.setBackgroundResource(0);

        // The title stays "" for an unrecognised subtype, which clears the name left by a reused
        // row.
        String str = "";
        // Only subtypes "1" to "5" enter the inner switch; any other value leaves the reset look
        // and an empty title.
        switch (content.getSubType()) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                switch (content.getSubType()) {
                    case "1":
                        str = "已为您开具电子处方";

                        String prescription = "";
                        // Null or empty content still shows the "处方详情：" prefix, with nothing after
                        // it.
                        if (!TextUtils.isEmpty(content.getContent())) {
                            prescription = content.getContent();
                        }
                        vh.tv_content.setText("处方详情：" + prescription);

                        vh.iv.setBackgroundResource(R.drawable.ic_im_card_chufang);
                        break;
                    case "3":
                        str = "门诊病历(%s)";
                        str = String.format(str, content.getTime());

                        String diseaseName = "";
                        if (!TextUtils.isEmpty(content.getContent())) {
                            StringBuilder disStr = new StringBuilder("");
                            String string = content.getContent();
                            // Content is parsed as a DiseaseBean array only if it starts with "[",
                            // ends with "]" and contains "diseaseName"; otherwise the raw text is
                            // shown. For example, [{"diseaseName":"A"},{"diseaseName":"B"}] gives
                            // "A,B", with a comma after every name except the last.
                            if (string.startsWith("[") && string.endsWith("]") && string.contains("diseaseName")) {
                                List<DiseaseBean> list = JSON.parseArray(content.getContent(), DiseaseBean.class);
                                for (int i = 0; i < list.size(); i++) {
                                    if (i == list.size() - 1) {
                                        disStr.append(list.get(i).getDiseaseName());
                                    } else {
                                        disStr.append(list.get(i).getDiseaseName()).append(",");
                                    }
                                }
                            } else {
                                disStr = new StringBuilder(content.getContent());
                            }
                            diseaseName = disStr.toString();
                        }
                        // The diagnosis text is written into tv_content through RxTextTool,
                        // replacing the empty text set by the reset.
                        RxTextTool.getBuilder("初步诊断：")
                                .append(diseaseName)
                                .setForegroundColor(Color.parseColor("#ff333333"))
                                .setBold()
                                .into(vh.tv_content);

                        vh.iv.setBackgroundResource(R.drawable.ic_im_card_bingli);
                        break;
                    case "4":
                        str = "自检结果(%s)";
                        // The time fills the %s, so a time T gives "自检结果(T)"; a null time prints
                        // as "null".
                        str = String.format(str, content.getTime());

                        // Unlike subtype 1, empty content leaves tv_content blank from the reset.
                        if (!TextUtils.isEmpty(content.getContent())) {
                            vh.tv_content.setText("症状：" + content.getContent());
                        }

                        vh.iv.setBackgroundResource(R.drawable.ic_im_baogao_jieguo_w);
                        vh.iv_arrow.setBackgroundResource(R.drawable.ic_arrow_white);

                        // Subtypes 4 and 5 switch to the sent-card background with a white arrow,
                        // name and content; the other subtypes keep the reset look.
                        vh.lay.setBackgroundResource(R.drawable.bg_card_send);
                        //设置名字颜色为白色
                        vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));
                        //设置内容颜色为白色
                        vh.tv_content.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));
                        break;
                    case "2":
                        str = "医生总结";

                        vh.tv_content.setText("处理意见：" + content.getContent());

                        vh.iv.setBackgroundResource(R.drawable.ic_im_card_bingli);
                        break;
                    case "5":
                        str = "医生发起住院申请,请点击查看";
                        // The long prompt goes into the body, and str is then replaced below, so
                        // the title reads "住院申请".
                        vh.tv_content.setText(str);

                        vh.iv.setBackgroundResource(R.drawable.ic_im_card_zhuyuan);
                        vh.iv_arrow.setBackgroundResource(R.drawable.ic_arrow_white);

                        vh.lay.setBackgroundResource(R.drawable.bg_card_send);
                        //设置名字颜色为白色
                        vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));
                        //设置内容颜色为白色
                        vh.tv_content.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));

                        str = "住院申请";
                        break;
                    default:
                        str = "";
                        break;
                }
                break;
            default:
                break;
        }


        // Set after the switch, so the title is the last value each branch gave str.
        vh.tv_name.setText(str);
    }

    @Override
    public Spannable getContentSummary(UnifyReportMessage content) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, UnifyReportMessage content) {

        String str;

        // Matches bindView's titles except subtype 5, which uses the long prompt instead of
        // "住院申请"; the time is concatenated, giving the same text as the format above.
        switch (content.getSubType()) {
            case "1":
                str = "已为您开具电子处方";
                break;
            case "2":
                str = "医生总结";
                break;
            case "3":
                str = "门诊病历(" + content.getTime() + ")";
                break;
            case "4":
                str = "自检结果(" + content.getTime() + ")";
                break;
            case "5":
                str = "医生发起住院申请,请点击查看";
                break;
            default:
                str = "";
                break;
        }

        return new SpannableString(str + "");
    }

    @Override
    public void onItemClick(View v, int position, UnifyReportMessage content, UIMessage message) {
        String subType = content.getSubType();
        String title = content.getTitle();

        String consId = "";
        String patientID = "";

        // The extra must hold a JSON object; each id stays empty when its key is absent.
        JSONObject jsonObject = JSON.parseObject(content.getExtra());
        if (jsonObject.containsKey("consultId")) {
            consId = jsonObject.getString("consultId");
        }

        if (jsonObject.containsKey("patientId")) {
            patientID = jsonObject.getString("patientId");
        }

        // Cleared before each parse, so a card without the key never reuses an id from an earlier
        // tap; the field is shared by every card this provider instance shows.
        patientCaseId = "";
        if (jsonObject.containsKey("patientCaseId")) {
            patientCaseId = jsonObject.getString("patientCaseId");
        }

        String url = "";

        // For example, subtype "1" with patientCaseId "42" gives PRESCRIPTION_DETAILS + "42";
        // subtype "4" and any unknown subtype leave the URL empty.
        switch (subType) {
            case "1":
                url = WebUrlConfig.PRESCRIPTION_DETAILS + patientCaseId;
                break;
            case "2":
                url = WebUrlConfig.SUMMARIZE_DETAIL + consId;
                break;
            case "3":
                url = WebUrlConfig.DIAGNOSTIC_DETAILS + patientCaseId;
                break;

            case "5"://住院申请
                url = WebUrlConfig.HOSPITALLIST + patientID;
                break;
            default:
                url = "";
                break;
        }

        // Called for every subtype, including those whose URL is empty; the message title is
        // passed along as given.
        AppManager.getInstance().goWeb(v.getContext(), url, title, "", false);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with attachToRoot false, so the returned view is not yet added to group.
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_unify_report, group, false);

        ViewHolder holder = new ViewHolder();
        holder.iv = (ImageView) view.findViewById(R.id.iv);
        holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        // tv_status is looked up here but not set anywhere in bindView.
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.lay = (ConstraintLayout) view.findViewById(R.id.lay);

        // bindView recovers the holder only through this tag.
        view.setTag(holder);
        return view;
    }

    /**
     * Keeps the card's child views, looked up once in newView, for reuse on every bind.
     */
    private class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_content;
        TextView tv_status;
        ImageView iv_arrow;
        ConstraintLayout lay;
    }
}
