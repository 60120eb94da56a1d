/*
 * Builds the "me" tab of the home screen as a view. It inflates fragment_me and binds its views.
 * For a logged-in user it loads the profile from UrlConfig.USER_FIND, then sums RongIM unread
 * counts into the consultation badge. Pull-to-refresh reruns the same chain, and both its success
 * and error paths end the refresh spinner. Every clickable entry goes through onViewClicked:
 * guests are sent to login first, and logged-in users get an activity, a web page, a page-switch
 * event on EventBus or the customer-service dialog.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.uicomponent.roundview.RoundTextView;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.necer.ndialog.ConfirmDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.UserInfoBean;
import com.brivoto.tcky.ui.activity.DoctorPrescribingActivity;
import com.brivoto.tcky.ui.activity.HealthEncyclopediaActivity;
import com.brivoto.tcky.ui.activity.MyPatientListActivity;
import com.brivoto.tcky.ui.activity.PersonalInfoSetActivity;
import com.brivoto.tcky.ui.activity.SelectReceiveAddressActivity;
import com.brivoto.tcky.ui.activity.SettingActivity;
import com.brivoto.tcky.ui.im.ConversationListActivity;

import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页"我的"：头像、昵称、等级，订单/购物车/咨询/处方入口（带角标），以及各功能行。
 * 未登录时显示游客头像，点入口先去登录。
 */
public class MeController extends BaseController {

    /**
     * These views are null until ButterKnife.bind runs in the constructor, after the layout has
     * been inflated into this view.
     */
    @BindView(R.id.me_states_view)
    TextView meStatesView;
    @BindView(R.id.iv_me_top_bg)
    ImageView ivMeTopBg;
    @BindView(R.id.me_btn_set)
    LinearLayout meBtnSet;
    @BindView(R.id.user_img)
    QMUIRadiusImageView userImg;
    @BindView(R.id.user_nickanme)
    TextView userNickanme;
    @BindView(R.id.me_tv_lv)
    QMUIRoundButton meTvLv;
    @BindView(R.id.me_rl_top)
    RelativeLayout meRlTop;
    @BindView(R.id.me_order_nums)
    RoundTextView meOrderNums;
    @BindView(R.id.me_btn_myOrder)
    LinearLayout meBtnMyOrder;
    @BindView(R.id.me_shopCar_nums)
    RoundTextView meShopCarNums;
    @BindView(R.id.me_btn_shopCar)
    LinearLayout meBtnShopCar;
    @BindView(R.id.me_chat_nums)
    RoundTextView meChatNums;
    @BindView(R.id.me_btn_Chat)
    LinearLayout meBtnChat;
    @BindView(R.id.me_chufang_nums)
    RoundTextView meChufangNums;
    @BindView(R.id.me_btn_Chufang)
    LinearLayout meBtnChufang;
    @BindView(R.id.express_module1)
    LinearLayout expressModule1;
    @BindView(R.id.me_ll_healthCollection)
    LinearLayout meLlHealthCollection;
    @BindView(R.id.me_ll_inviteFriend)
    LinearLayout meLlInviteFriend;
    @BindView(R.id.me_ll_myAddress)
    LinearLayout meLlMyAddress;
    @BindView(R.id.me_ll_coupons)
    LinearLayout meLlCoupons;
    @BindView(R.id.me_ll_collection)
    LinearLayout meLlCollection;
    @BindView(R.id.me_ll_customer)
    LinearLayout meLlCustomer;
    @BindView(R.id.me_ll_patient)
    LinearLayout meLlPatient;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Kept from the constructor and used for Glide, navigation and dialogs. callPhone casts it to
     * Activity, so it has to be one when the call button is used.
     */
    private Context mContext;

    /**
     * The activity argument is not kept. Login state is read once here to choose between loading
     * the profile and showing guest data. Later login changes only show up through pull-to-refresh
     * or the public setters.
     */
    public MeController(Context context, FragmentActivity activity) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_me, this);
        // Must follow inflate; before that the ids in fragment_me are not in the view tree and the
        // fields would stay null.
        ButterKnife.bind(this);
        mContext = context;
        // Only pull-down is used; this page has no paging.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(refreshLayout -> {
            // A guest has nothing to load, so the spinner is stopped right away. For a logged-in
            // user the request callbacks stop it.
            if (UserUtil.getInstance().isLogin()) {
                getUserData();
            } else {
                refreshLayout.finishRefresh();
            }
        });
        if (UserUtil.getInstance().isLogin()) {
            getUserData();
        } else {
            setNotLoginData();
        }
    }

    /**
     * 获取用户信息，再刷新未读数
     */
    private void getUserData() {
        HttpParam param = new HttpParam(UrlConfig.USER_FIND).json(true).post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data, Map<String, String> headers) {
                super.onSuccess(data, headers);
                refresh.finishRefresh();
                // The profile is applied before the unread count is fetched. So the badge is only
                // refreshed after a successful profile load, and a failed load leaves the old
                // badge.
                setLoginedData(JSONObject.parseObject(data, UserInfoBean.class));
                getUnReadCount();
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                // finishRefresh(false) ends the spinner as failed; the views keep whatever they
                // showed before.
                refresh.finishRefresh(false);
                Logger.e("aaa MeController 获取用户信息数据失败：" + error.getMessage());
            }
        });
    }

    /**
     * Guest look: the grey default avatar, a login prompt instead of a name, level LV0 and no
     * consultation badge. The other badges are not touched here.
     */
    public void setNotLoginData() {
        Glide.with(mContext).load(R.drawable.img_head_gray).into(userImg);
        userNickanme.setText("点击登录");
        meTvLv.setText("LV0");
        meChatNums.setVisibility(GONE);
    }

    /**
     * A null bean returns early and leaves the previous values. An empty icon falls back to the
     * same grey avatar used for guests.
     */
    public void setLoginedData(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getIcon())) {
            Glide.with(mContext).load(R.drawable.img_head_gray).into(userImg);
        } else {
            Glide.with(mContext).load(bean.getIcon()).into(userImg);
        }
        userNickanme.setText(TextUtils.isEmpty(bean.getNickname()) ? bean.getUserPhone() : bean.getNickname());
        // Negative levels are shown as 0: a level id of -1 gives "LV0", and 3 gives "LV3".
        meTvLv.setText("LV" + Math.max(bean.getUserLevelId(), 0));
    }

    /**
     * 咨询（IM 会话）的未读消息总数，显示在"我的咨询"角标上
     */
    public void getUnReadCount() {
        // No conversation type is passed here, while ConversationListActivity asks only for
        // PRIVATE ones.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Sums unread messages over all returned conversations, for example 2 and 3 unread
                // give "5". A total of 0 hides the badge instead of showing "0".
                int count = 0;
                for (Conversation conversation : conversations) {
                    count += conversation.getUnreadMessageCount();
                }
                meChatNums.setText(String.valueOf(count));
                meChatNums.setVisibility(count > 0 ? VISIBLE : GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the badge keeps its previous state.
                Logger.e("aaa MeController 获取未读数失败：" + errorCode);
            }
        });
    }

    @OnClick({R.id.me_btn_set, R.id.user_img, R.id.me_btn_myOrder, R.id.me_btn_shopCar, R.id.me_btn_Chat, R.id.me_btn_Chufang,
            R.id.me_ll_healthCollection, R.id.me_ll_inviteFriend, R.id.me_ll_myAddress, R.id.me_ll_coupons,
            R.id.me_ll_collection, R.id.me_ll_customer, R.id.me_ll_patient})
    public void onViewClicked(View view) {
        // 每个入口都要先登录
        if (!UserUtil.getInstance().isLogin()) {
            // Guests are sent to login and the tapped entry is not remembered, so they must tap it
            // again afterwards.
            AppManager.getInstance().goLogin(mContext);
            return;
        }
        switch (view.getId()) {
            case R.id.me_btn_myOrder://我的订单：切到订单页
                // The order and invite entries switch tabs by posting a GO_PAGE event with the
                // target page as a string value, instead of starting an activity.
                EventBus.getDefault().post(new RefreshDataEvent(Constant.GO_PAGE, "3"));
                break;
            case R.id.me_ll_inviteFriend://邀请好友：切到会员页
                EventBus.getDefault().post(new RefreshDataEvent(Constant.GO_PAGE, "1"));
                break;
            case R.id.me_btn_shopCar:
                // Shopping cart, coupons and collection are web pages, opened through
                // AppManager.goWeb with a fixed title.
                AppManager.getInstance().goWeb(mContext, WebUrlConfig.ME_SHOP_CAR, "购物车");
                break;
            case R.id.me_ll_myAddress:
                Bundle bundle = new Bundle();
                // This is the same pageType value that SameCityController sends when it opens the
                // address picker.
                bundle.putString("pageType", "0");
                CommonUtil.startActivity(mContext, SelectReceiveAddressActivity.class, bundle);
                break;
            case R.id.me_ll_patient:
                CommonUtil.startActivity(mContext, MyPatientListActivity.class);
                break;
            case R.id.me_btn_set:
                CommonUtil.startActivity(mContext, SettingActivity.class);
                break;
            case R.id.user_img://个人信息
                CommonUtil.startActivity(mContext, PersonalInfoSetActivity.class);
                break;
            case R.id.me_btn_Chat://我的咨询：IM 会话列表
                CommonUtil.startActivity(mContext, ConversationListActivity.class);
                break;
            case R.id.me_btn_Chufang://我的处方：医生问诊开方
                CommonUtil.startActivity(mContext, DoctorPrescribingActivity.class);
                break;
            case R.id.me_ll_healthCollection://健康档案：健康百科
                CommonUtil.startActivity(mContext, HealthEncyclopediaActivity.class);
                break;
            case R.id.me_ll_coupons:
                AppManager.getInstance().goWeb(mContext, WebUrlConfig.ME_COUPONS, "优惠券");
                break;
            case R.id.me_ll_collection:
                AppManager.getInstance().goWeb(mContext, WebUrlConfig.ME_COLLECTION, "我的收藏");
                break;
            case R.id.me_ll_customer://联系客服：同设置页
                // The number comes from the service_phone string resource; it is both shown in the
                // dialog and dialled.
                String phone = mContext.getResources().getString(R.string.service_phone);
                // The positive button only dismisses the dialog; dialling is wired to the negative
                // button.
                new ConfirmDialog(mContext, true).setTtitle("联系客服").setMessage(phone).setMessageSize(18)
                        .setPositiveButton("取消", (dialog, which) -> dialog.dismiss())
                        .setNegativeButton("拨打电话", (dialog, which) -> callPhone(phone))
                        .setDialogCornersRadius(15).create().show();
                break;
        }
    }

    /**
     * 没有拨号权限时先申请，用户需再点一次
     */
    private void callPhone(String phone) {
        // Throws ClassCastException if mContext is not an Activity.
        Activity activity = (Activity) mContext;
        // The runtime permission is only checked on API 23 and later. Older versions grant it at
        // install and go straight to the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
            return;
        }
        // ACTION_CALL dials directly without showing the dialer, which is why the CALL_PHONE
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
