/*
 * Builds the look of a MobSDK SecVerify one-tap login page. customizeUi assembles a UiSettings
 * from resource ids for the navigation bar, number, login button, checkbox and agreement links,
 * and buildCustomView supplies extra views for that page. The agreement line comes from
 * buildSpanString, which picks a carrier terms address from OperatorUtils, stores it in the static
 * url field, and wraps each agreement title in a coloured, clickable span. Every click ends in
 * gotoAgreementPage, which opens the address in the app's web page through AppManager. Because url
 * is written on each build and read only on click, the carrier link follows the most recent build.
 */
package com.brivoto.tcky.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.config.WebUrlConfig;
import com.mob.MobSDK;
import com.mob.secverify.datatype.UiSettings;
import com.mob.tools.utils.ResHelper;
import com.brivoto.tcky.R;
import com.brivoto.tcky.common.OperatorUtils;
import com.brivoto.tcky.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class CustomizeUtils {
    private static final String TAG = "CustomizeUtils";

    /**
     * Carrier terms address set by buildSpanString and read by the carrier span's click handler;
     * it starts null and keeps its previous value when the carrier type is not 1, 2 or 3.
     */
    private static String url;

    /**
     * 获取自定义授权页面的配置
     *
     * @return 授权页配置
     */

    public static UiSettings customizeUi() {
        // The agreement text is built inside this chain, so each call rechecks the carrier type
        // and rewrites url; the size, colour and offset setters here take resource ids rather than
        // pixel or colour values.
        UiSettings uiSettings = new UiSettings.Builder()
                .setAgreementUncheckHintType(0) //设置协议未勾选提示类型
                //授权页标题设置
                .setNavColorId(R.color.white) //导航栏背景颜色
                .setNavTransparent(true)
                .setNavHidden(false)  //导航栏是否隐藏
                .setNavCloseImgId(R.mipmap.ic_black_back)  //导航栏退出按钮
                .setNavCloseImgHidden(false) //退出按钮
                .setLogoImgId(R.drawable.ic_logo) //logo
                .setLogoHidden(true)
                .setLogoWidth(R.dimen.sec_verify_demo_logo_width)
                .setLogoHeight(R.dimen.sec_verify_demo_logo_height)
                .setLogoOffsetY(R.dimen.sec_verify_demo_logo_offset_y)
                .setNumberColorId(R.color.app_color_333333)  //手机号码颜色
                .setNumberSizeId(R.dimen.sec_verify_demo_text_size_xl)  //手机号码大小
                .setNumberOffsetY(R.dimen.sec_verify_demo_number_field_offset_y)
                .setSwitchAccColorId(R.color.sec_verify_demo_text_color_blue)
                .setSwitchAccTextSize(R.dimen.sec_verify_demo_text_size_s)
                .setSwitchAccHidden(true) //设置切换按钮
                .setLoginBtnImgId(R.drawable.btn_shape_blue)  //登录按钮
                .setLoginBtnTextId(R.string.sec_verify_demo_login)
                .setLoginBtnTextColorId(R.color.sec_verify_demo_text_color_common_white)
                .setLoginBtnTextSize(R.dimen.sec_verify_demo_text_size_s)
                .setLoginBtnOffsetY(R.dimen.sec_verify_demo_login_btn_offset_y)
                .setCheckboxHidden(false)  //设置隐私协议框是否隐藏
                .setCheckboxImgId(R.drawable.cbx_checkbox)  //设置隐私角框CheckBox 按钮
                //协议1
                .setCusAgreementNameId1(R.string.sec_verify_demo_customize_agreement_name_1)
                .setCusAgreementUrl1("http://www.baidu.com")
                .setCusAgreementColor1(R.color.theme_color)
                //协议2
                .setCusAgreementNameId2(R.string.sec_verify_demo_customize_agreement_name_2)
                .setCusAgreementUrl2("https://www.jianshu.com")
                .setCusAgreementColor2(R.color.theme_color)
                //协议3
                .setCusAgreementNameId3("自有服务策略")
                .setCusAgreementUrl3("http://www.baidu.com")
                .setCusAgreementColor3(R.color.theme_color)
                .setAgreementTextAnd3("&") //协议连接符
                .setAgreementGravityLeft(true) //协议左对齐
                .setAgreementOffsetBottomY(R.dimen.sec_verify_demo_agreement_offset_bottom_y)
                .setSloganTextSize(R.dimen.sec_verify_demo_text_size_xs)
                .setSloganTextColor(R.color.app_color_333333)
                .setSloganOffsetY(R.dimen.sec_verify_demo_slogan_offset_y)
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(false) //状态栏字体颜色
                .setStartActivityTransitionAnim(R.anim.fade_in, R.anim.fade_out)
                .setFinishActivityTransitionAnim(R.anim.fade_in, R.anim.fade_out)
                //设置协议
                .setAgreementText(buildSpanString())
                //设置提示复选框
                .setAgreementUncheckHintText("请阅读并勾选隐私协议")
                .build();
        return uiSettings;
    }

    /**
     * 自定义view
     *
     * @param context 上下文
     * @return 自定义控件列表
     */
    public static List<View> buildCustomView(Context context) {
        UiSettings uiSettings = new UiSettings.Builder().build();
        // 短信验证登录
        TextView textView = new TextView(context);
        // The fixed id lets this view be told apart from the image among the returned views.
        textView.setId(R.id.customized_view_id);
        textView.setText("短信验证登录");
        textView.setTextColor(Color.parseColor("#FF333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // These params apply only under a RelativeLayout parent: the text is centred horizontally
        // and pushed 360 dp below the top, converted to pixels for the device density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = ResHelper.dipToPx(context,360);
        textView.setLayoutParams(layoutParams);
        //微信登录
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.customized_btn_wechat);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wechat));
        // LinearLayout params with full width and a 400 dp top margin, 40 dp lower than the text
        // view's; the view starts GONE, so it takes no space until shown.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageLayoutParams.topMargin = ResHelper.dipToPx(context,400);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setVisibility(View.GONE);


        // The list holds the text view at index 0 and the image at index 1.
        ArrayList<View> list = new ArrayList<>();
        list.add(textView);
        list.add(imageView);
        return list;
    }

    private static SpannableString buildSpanString() {
        // Stays empty when OperatorUtils reports a type other than 1, 2 or 3; indexOf then returns
        // 0 and both carrier spans cover zero characters.
        String operatorName = "";
        //隐私超链接协议地址
        if (OperatorUtils.getCellularOperatorType() == 1) {
            url = "https://wap.cmpassport.com/resources/html/contract.html";
            operatorName = "《中国移动认证服务条款》";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            operatorName = "《中国联通认证服务条款》";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            operatorName = "《中国电信认证服务条款》";
        }
        // Worked positions in this string: the user agreement title runs from index 8 to 16, the
        // privacy title from 17 to 21, and the carrier title starts at 23, right after the joining
        // character at 22.
        String content = "登录即表示同意《同城快药用户协议、隐私政策》和" + operatorName + ",并使用手机号码登录";
        //前文字体颜色
        int preClickColor = MobSDK.getContext().getResources().getColor(R.color.sec_verify_demo_text_color_common_black);
        int operatorClickColor = MobSDK.getContext().getResources().getColor(R.color.theme_color);
        int applicationClickColor = MobSDK.getContext().getResources().getColor(R.color.theme_color);
        int privacyClickColor = MobSDK.getContext().getResources().getColor(R.color.theme_color);
        int customizedClickColor = MobSDK.getContext().getResources().getColor(R.color.theme_color);
        //协议整条超链接样式，可设置前缀
        String preAgreement = content;
        //需要点击的运营商协议名称
        String operatorAgreementName = operatorName;

        //自定义协议名称
        String applicationAgreementText = "同城快药用户协议";
        //自定义协议地址
        String applicationAgreementUrl = WebUrlConfig.AGREEMENT_USER_REGISTER;


        //自定义2项，参照以上设置

        String privacyAgreementText ="隐私政策";
        String privacyAgreementUrl = WebUrlConfig.AGREEMENT_PRIVACY;
        String customizedAgreementText = "";
        String customizedAgreementUrl = WebUrlConfig.AGREEMENT_SERVICE;
        SpannableString ss = new SpannableString(content);

        // Base colour over the whole string first; the narrower colour spans added below are
        // layered over their own ranges.
        ss.setSpan(new ForegroundColorSpan(preClickColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置运营商协议高亮
        int operatorStart = preAgreement.indexOf(operatorAgreementName);
        // Reads the static url when clicked, not when built, so a later buildSpanString call
        // changes where this span leads.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoAgreementPage(url, "");

            }

            // Overriding without calling super skips ClickableSpan's default link colour and
            // underline, so the visible colour comes only from the ForegroundColorSpan set on the
            // same range.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        // The end index is start plus title length; a 12-character carrier title at 23 gives a
        // span from 23 to 35.
        ss.setSpan(clickableSpan1, operatorStart, operatorStart + operatorAgreementName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(operatorClickColor), operatorStart, operatorStart + operatorAgreementName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(applicationAgreementText)) {
            //如果有自定义协议1，设置自定义协议高亮
            int start2 = preAgreement.indexOf(applicationAgreementText);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoAgreementPage(applicationAgreementUrl, "同城快药用户协议");

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan2, start2, start2 + applicationAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(applicationClickColor), start2, start2 + applicationAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(privacyAgreementText)) {
            //如果有自定义协议2，设置自定义协议高亮
            int start3 = preAgreement.lastIndexOf(privacyAgreementText);
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoAgreementPage(privacyAgreementUrl, "同城快药隐私政策");

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan3, start3, start3 + privacyAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(privacyClickColor), start3, start3 + privacyAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Skipped while customizedAgreementText is empty, as it is here, so no span is added for
        // this agreement.
        if (!TextUtils.isEmpty(customizedAgreementText)) {
            //如果有自定义协议3，设置自定义协议高亮
            int start3 = preAgreement.lastIndexOf(customizedAgreementText);
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoAgreementPage(customizedAgreementUrl, "认证服务条款");

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.linkColor = Color.parseColor("#FFFFFF");

                }
            };
            ss.setSpan(clickableSpan3, start3, start3 + customizedAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(customizedClickColor), start3, start3 + customizedAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * Null or empty addresses are dropped without opening anything; this covers the carrier link
     * while url is still null.
     */
    private static void gotoAgreementPage(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The title is passed through for the web page; the carrier link passes an empty one.
        AppManager.getInstance().goWeb(MobSDK.getContext(), url, title);
    }

}
