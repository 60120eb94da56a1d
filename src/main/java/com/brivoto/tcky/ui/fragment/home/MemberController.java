/*
 * Builds the member tab view: it inflates its layout into itself, binds views with ButterKnife,
 * and fills the screen either from the network for a logged-in user or from fixed guest rows
 * otherwise. The constructor runs initView and then branches on login state. getData fires the
 * user-info request and immediately also starts getMemberData and getInvitedUsers, so the three
 * callbacks fill their own sections in whatever order responses arrive. The share button fetches
 * share content and opens a bottom sheet whose items build a share link from that content plus the
 * inviteCode saved earlier by getMemberData.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.RecycerScrollView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.IconBean;
import com.brivoto.tcky.model.InviteBean;
import com.brivoto.tcky.model.MemberBean;
import com.brivoto.tcky.model.ShareBean;
import com.brivoto.tcky.model.UserInfoBean;
import com.brivoto.tcky.ui.activity.PharmacistCounselingActivity;
import com.brivoto.tcky.ui.adaptor.MemberFunctionAdapter;
import com.brivoto.tcky.ui.adaptor.MemberInviteRecordAdapter;
import com.brivoto.tcky.ui.adaptor.MemberRewardAdapter;
import com.brivoto.tcky.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inflating the layout with this as the root requires this class to be a ViewGroup; all child
 * views are attached directly to it.
 */
public class MemberController extends BaseController {

    @BindView(R.id.member_ll_nums)
    LinearLayout    memberLlNums;
    @BindView(R.id.refresh)
    SmartRefreshLayout   refresh;
    @BindView(R.id.user_img)
    QMUIRadiusImageView userImg;
    @BindView(R.id.user_name)
    TextView            userName;
    @BindView(R.id.user_lev)
    QMUIRoundButton     userLev;
    @BindView(R.id.user_integral)
    QMUIRoundButton     userIntegral;
    @BindView(R.id.view_search_top)
    LinearLayout        viewSearchTop;
    @BindView(R.id.view_search_move)
    LinearLayout        viewSearchMove;
    @BindView(R.id.scrollView)
    RecycerScrollView   scrollView;
    @BindView(R.id.member_invite_record_num_people)
    TextView         memberInviteRecordNumPeople;
    @BindView(R.id.member_invite_record_num_integral)
    TextView         memberInviteRecordNumIntegral;
    @BindView(R.id.member_invite_record_num_vouchers)
    TextView         memberInviteRecordNumVouchers;
    @BindView(R.id.member_ll_invite_record_list)
    RecyclerView     memberLlInviteRecordList;
    @BindView(R.id.member_function_list)
    RecyclerView     memberFunctionList;
    @BindView(R.id.member_ll_reward_list)
    RecyclerView     memberLlRewardList;
    @BindView(R.id.member_btn_wechatShare)
    TextView         memberBtnWechatShare;
    @BindView(R.id.member_module1)
    QMUIRoundLinearLayout memberModule1;
    @BindView(R.id.member_invite_ll)
    LinearLayout     memberInviteLl;
    @BindView(R.id.member_ll_invite_record)
    LinearLayout     memberLlInviteRecord;
    @BindView(R.id.member_ll_reward)
    LinearLayout     memberLlReward;
    @BindView(R.id.tv_member_name)
    TextView         tvMemberName;
    @BindView(R.id.ll_no_login)
    LinearLayout     llNoLogin;
    @BindView(R.id.ll_logined)
    LinearLayout     llLogined;
    /**
     * Last successfully parsed user info; replaced on every successful getData response and
     * otherwise left as before.
     */
    private UserInfoBean              userInfoBean;
    private MemberRewardAdapter       mMemberRewardAdapter;
    private MemberInviteRecordAdapter mMemberInviteRecordAdapter;
    private MemberBean                mMemberBean;
    /**
     * Holds the most recent invited-users page; a failed or empty response leaves the list view
     * showing whatever adapter it had.
     */
    private InviteBean                mInviteBeans;
    private Context                   mContext;
    /**
     * Set only in the getMemberData success path, so it stays null for guests and until that
     * request has returned; the share sheet reads it when the user taps an item, not when the
     * sheet is built.
     */
    private String                    inviteCode;//用户邀请码
    /**
     * Only page 1 of size 10 is ever requested, because load-more is disabled and these fields are
     * read only by getData.
     */
    private int                       pageNum  = 1;
    private int                       pageSize = 10;


    /**
     * Order matters: ButterKnife.bind must follow inflate because the bound views exist only after
     * inflation, and initView must run before either branch so the refresh listener and function
     * grid are ready.
     */
    public MemberController(Context context, FragmentActivity activity) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_member, this);
        ButterKnife.bind(this);
        this.mContext = context;
        initView();
        // Only one of the two containers is made visible here; the other keeps the visibility the
        // layout gives it.
        if (UserUtil.getInstance().isLogin()) {//判断用户是否登录状态。登陆显示具体数据，未登录显示游客数据
            llLogined.setVisibility(View.VISIBLE);
            getData();
        } else {
            llNoLogin.setVisibility(View.VISIBLE);
            memberLlInviteRecord.setVisibility(GONE);
            setNotLoginData();
        }

    }

    public void initView() {
        // With load-more off, the empty onLoadMore below is never reached through the pull-up
        // gesture.
        refresh.setEnableLoadMore(false);
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Guests make no request on pull-to-refresh.
                if (UserUtil.getInstance().isLogin()) {//判断用户是否登录状态。登陆显示具体数据，未登录显示游客数据
                    getData();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // Shows the pinned top bar once the page has scrolled far enough past the moving header.
        scrollView.setScrollViewListener(new RecycerScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(RecycerScrollView scrollView, int x, int y, int oldx, int oldy) {
                int     topSearch = viewSearchTop.getHeight();//浮动在最顶部此View的高度
                float   dp2Topsearch   = QMUIDisplayHelper.dp2px(mContext, topSearch);
                int     moveSearch = viewSearchMove.getHeight();//随页面移动走的此View的高度
                float   dp2MoveSearch   = QMUIDisplayHelper.dp2px(mContext, moveSearch);
                // Both raw heights are pixel values passed through dp2px, so each is scaled by the
                // display density before subtracting; the difference is the scroll distance over
                // which the bar fades in.
                float   height    = dp2MoveSearch - dp2Topsearch;//可移动的距离。
                float   scrollY   = y;
                // Example with converted heights 600 and 150: height is 450; at y = 135 precent is
                // (450 - 135) / 450 = 0.7, so scrolledPercent is 0.3 and the bar shows; at y = 100
                // scrolledPercent is about 0.22 and it hides. Once y exceeds height the value is
                // clamped to 0, giving scrolledPercent 1.
                float   precent   = Math.max((height - scrollY) / height, 0f);
                int     alpha     = Math.abs((int) (255 * (1 - precent)));
                float scrolledPercent = 1 - precent;
                // If both views still have height 0, the division above is 0/0, which yields NaN
                // in float arithmetic; NaN compares false here, so the bar stays hidden. A
                // negative y from overscroll gives scrolledPercent below 0 and also hides it.
                if (scrolledPercent >= 0.3) {
                    viewSearchTop.setVisibility(VISIBLE);
                    // The background drawable is reloaded and reapplied on every scroll event
                    // while above the threshold.
                    viewSearchTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_slide));
                } else {
                    viewSearchTop.setVisibility(GONE);
                }

            }
        });

        // Four columns, so the eight icons added below lay out as two rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        memberFunctionList.setLayoutManager(gridLayoutManager);
        List<IconBean> iconBeans = new ArrayList<>();
        iconBeans.add(new IconBean(R.drawable.icon_member1, "药品齐全", "qiquan"));
        iconBeans.add(new IconBean(R.drawable.icon_member2, "同城配送", "peisong"));
        iconBeans.add(new IconBean(R.drawable.icon_member3, "全国快递", "kuaidi"));
        iconBeans.add(new IconBean(R.drawable.icon_member4, "线上审方", "shenfang"));

        iconBeans.add(new IconBean(R.drawable.icon_member5, "药师咨询", "zixun"));
        iconBeans.add(new IconBean(R.drawable.icon_member6, "正规安全", "zhenggui"));
        iconBeans.add(new IconBean(R.drawable.icon_member7, "资质齐全", "zizhi"));
        iconBeans.add(new IconBean(R.drawable.icon_member8, "价格优惠", "jiage"));
        MemberFunctionAdapter memberFunctionAdapter = new MemberFunctionAdapter(getContext(), iconBeans);
        // Clicks are dispatched by each item's alias rather than its position, so reordering the
        // list keeps each icon's action.
        memberFunctionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                IconBean item = memberFunctionAdapter.getItem(position);
                String alias = item.getAlias();
                switch (alias) {
                    case "qiquan":
                        //药品齐全
                        break;
                    case "peisong":
                        //同城配送
                        break;
                    case "kuaidi":
                        //全国快递
                        break;
                    case "shenfang":
                        //线上审方
                        break;
                    // Of the eight aliases, only this one starts an activity; the other cases do
                    // nothing.
                    case "zixun":
                        //药师咨询
                        CommonUtil.startActivity(getContext(), PharmacistCounselingActivity.class);
                        break;
                    case "zhenggui":
                        //正规安全
                        break;
                    case "zizhi":
                        //资质齐全
                        break;
                    case "jiage":
                        //价格优惠
                        break;
                }
            }
        });
        memberFunctionList.setAdapter(memberFunctionAdapter);
    }

    public void getData() {
        // Posts a JSON request to the user-info endpoint; the response body is parsed into
        // UserInfoBean in the callback.
        HttpParam param = new HttpParam(UrlConfig.USER_FIND)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> rawHeaders) {
                        super.onSuccess(data, rawHeaders);
                        // The first argument is a delay of 3000 ms before the header closes and
                        // the second marks the refresh as successful; onError passes false
                        // instead.
                        refresh.finishRefresh(3000, true, true);
                        // Only NullPointerException is caught, so a null field met while filling
                        // views is logged and the remaining views keep their old content.
                        try {
                            userInfoBean = JSONObject.parseObject(data, UserInfoBean.class);
                            if (userInfoBean != null) {
                                setLoginedData(userInfoBean);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa ExpressController 获取用户信息数据失败：" + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> rawHeaders) {
                        refresh.finishRefresh(3000, false, false);
                        Logger.e("aaa ExpressController 获取用户信息数据失败：" + error.getMessage());
                    }
                });
        // These two requests start right after the user-info request is queued, not from its
        // callback, so none of the three waits for another.
        getMemberData();
        getInvitedUsers(pageNum,pageSize);

    }

    public void getMemberData() {
        // Member info drives the invite counters, the saved inviteCode and the reward list.
        HttpParam param = new HttpParam(UrlConfig.GET_MEMEBER_INFO)
                .json(true)
                .get();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> rawHeaders) {
                        super.onSuccess(data, rawHeaders);
                        try {
                            mMemberBean = JSONObject.parseObject(data, MemberBean.class);
                            if (mMemberBean != null) {
                                inviteCode = mMemberBean.getInviteCode();
                                // Counts are turned into text by concatenating with an empty
                                // string, so a count of 5 shows as "5".
                                memberInviteRecordNumPeople.setText("" + mMemberBean.getInvitedUserCount());
                                memberInviteRecordNumIntegral.setText("" + mMemberBean.getInvitedIntegralNum());
                                memberInviteRecordNumVouchers.setText(""+mMemberBean.getUserCouponCount());
                                // A null coupon list throws here; the catch below logs it and
                                // leaves the reward section's visibility unchanged.
                                if (mMemberBean.getCouponList().size()<=0){
                                    //没有优惠卷可领取，隐藏优惠卷领取区
                                    memberLlReward.setVisibility(GONE);
                                }else {
                                    //有优惠卷可领取，显示优惠卷领取区
                                    memberLlReward.setVisibility(VISIBLE);
                                    // A new adapter and layout manager are created on every
                                    // successful response, replacing the previous ones, including
                                    // the guest adapter if one was set.
                                    mMemberRewardAdapter = new MemberRewardAdapter(getContext(), inviteCode,mMemberBean.getCouponList());
                                    // Vertical scrolling is disabled so this list does not scroll
                                    // on its own inside the outer scroll view and is laid out at
                                    // full height instead.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            return false;
                                        }
                                    };
                                    memberLlRewardList.setLayoutManager(linearLayoutManager);
                                    memberLlRewardList.setAdapter(mMemberRewardAdapter);
                                }

                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa MemberController 获取会员信息数据失败：" + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> rawHeaders) {
                        Logger.e("aaa MemberController 获取会员信息数据失败：" + error.getMessage());
                    }
                });


    }

    /**
     * The parameters shadow the fields of the same names; getData passes the field values 1 and
     * 10.
     */
    public void getInvitedUsers(int pageNum, int pageSize) {
        HttpParam param = new HttpParam(UrlConfig.GET_INVITED_USRS)
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> rawHeaders) {
                        super.onSuccess(data, rawHeaders);
                        try {
                            mInviteBeans = JSONObject.parseObject(data, InviteBean.class);
                            if (mInviteBeans != null) {
                                // When the page is empty nothing is changed, so the list keeps any
                                // adapter from an earlier response.
                                if (mInviteBeans.getList().size() <= 0) {
                                    //未找到已邀请好友

                                } else {
                                    //找到已邀请好友
                                    mMemberInviteRecordAdapter = new MemberInviteRecordAdapter(getContext(), mInviteBeans.getList());
                                    // Unlike the reward list, this layout manager keeps its
                                    // default vertical scrolling.
                                    memberLlInviteRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
                                    memberLlInviteRecordList.setAdapter(mMemberInviteRecordAdapter);
                                }

                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa MemberController 获取会员邀请人数据失败：" + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> rawHeaders) {
                        Logger.e("aaa MemberController 获取会员邀请人数据失败：" + error.getMessage());
                    }
                });


    }

    /**
     * One handler serves both views, switching on the clicked view's id.
     */
    @OnClick({R.id.member_btn_wechatShare, R.id.user_lev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_lev://跳转到会员等级界面
                // Opens the member level web page whether or not the user is logged in.
                AppManager.getInstance().goWeb(getContext(), WebUrlConfig.VIP_RANK);
                break;
            case R.id.member_btn_wechatShare:
                //调用微信分享
                if (UserUtil.getInstance().isLogin()) {
                    initShareData();
                } else {
                    AppManager.getInstance().goLogin(getContext());
                }
                break;
        }
    }

    public void initShareData() {

        // Fetches title, content, picture and link for the share message with a GET request.
        HttpParam param = new HttpParam(UrlConfig.SHARE_CONTENT)
                .json(true)
                .get();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> rawHeaders) {
                        super.onSuccess(data, rawHeaders);
                        try {
                            ShareBean shareBean = JSONObject.parseObject(data, ShareBean.class);
                            if (shareBean != null) {
                                // Arguments, in order: centered items, a cancel button, the sheet
                                // title, drag allowed, right check mark shown, and the fetched
                                // share data.
                                showSimpleBottomSheetList(true, true, "微信分享", true, true,shareBean);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa MemberController 获取分享数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> rawHeaders) {
                        refresh.finishRefresh(3000, false, false);
                        Logger.e("aaa MemberController 获取分享数据失败：" + error.getMessage());
                    }
                });

    }

    /**
     * The two items are added in a fixed order, so position 0 is the friend share and position 1
     * the moments share in the click handler below.
     */
    private void showSimpleBottomSheetList(boolean gravityCenter, boolean shouldAddCancelBtn, CharSequence title, boolean allowDrag, boolean needRightMark,ShareBean shareBean) {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
        builder.addItem(R.mipmap.icon_share_friend, "微信邀请", "微信邀请").addItem(R.mipmap.icon_share_moment, "朋友圈邀请", "朋友圈邀请");
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setAllowDrag(allowDrag)
                .setNeedRightMark(needRightMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The sheet is dismissed before sharing so it is already closed when the
                        // share call runs.
                        dialog.dismiss();
                        switch (position){
                            case 0:
                                // The link is the share URL followed by the invite code as a query
                                // string: URL U and code C give "U?inviteCode=C". The last
                                // argument picks the single-chat scene.
                                WXManager.getInstance().ShareToWx(shareBean.getTitle(),shareBean.getContent(),shareBean.getPic(),shareBean.getUrl()+"?inviteCode="+inviteCode,SendMessageToWX.Req.WXSceneSession);//微信好友
                                break;
                            case 1:
                                // Same message and link as position 0, but sent to the timeline
                                // scene.
                                WXManager.getInstance().ShareToWx(shareBean.getTitle(),shareBean.getContent(),shareBean.getPic(),shareBean.getUrl()+"?inviteCode="+inviteCode,SendMessageToWX.Req.WXSceneTimeline);//朋友圈
                                break;
                        }

                    }
                });
        if (needRightMark) {
            builder.setCheckedIndex(40);
        }
        builder.build().show();
    }

    /**
     * Login is checked again inside, so calling this while logged in changes nothing.
     */
    public void setNotLoginData() {
        if (!UserUtil.getInstance().isLogin()) {
            Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.img_head_gray)).into(userImg);
            // Builds two fixed example reward rows, both with status false, so guests see what
            // inviting friends earns.
            List<MemberBean.CouponListBean> couponListBeans = new ArrayList<>();
            MemberBean.CouponListBean couponListBean = new MemberBean.CouponListBean();
            couponListBean.setName("1元优惠券");
            couponListBean.setContext("完成好友邀请10人");
            couponListBean.setTitle("获得10积分");
            couponListBean.setStatus(false);
            couponListBeans.add(couponListBean);
            MemberBean.CouponListBean couponListBean1 = new MemberBean.CouponListBean();
            couponListBean1.setName("5元优惠券");
            couponListBean1.setContext("完成好友邀请20人");
            couponListBean1.setTitle("获得20积分");
            couponListBean1.setStatus(false);
            couponListBeans.add(couponListBean1);
            // A null invite code is passed, since guests have none.
            mMemberRewardAdapter = new MemberRewardAdapter(getContext(), null,couponListBeans);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            memberLlRewardList.setLayoutManager(linearLayoutManager);
            memberLlRewardList.setAdapter(mMemberRewardAdapter);
        }
    }

    /**
     * Fills the header from user info; a null bean leaves every view unchanged.
     */
    public void setLoginedData(UserInfoBean bean) {
        if (bean != null) {
            // A missing or empty icon URL falls back to the gray default head image.
            if (bean.getIcon() == null || TextUtils.isEmpty(bean.getIcon())) {
                Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.img_head_gray)).into(userImg);
            } else {
                Glide.with(getContext()).load(bean.getIcon()).into(userImg);
            }

            // An empty nickname leaves both name views with their previous text.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                userName.setText(bean.getNickname());
                tvMemberName.setText(bean.getNickname()+"用户");
            }

            // Level ids above 0 show as "LV" plus the id, so 3 gives "LV3"; 0 or any negative id
            // shows "LV0".
            if (bean.getUserLevelId() > 0) {
                userLev.setText("LV" + bean.getUserLevelId());
            } else {
                userLev.setText("LV0");
            }

            // A negative point count leaves the points label unchanged.
            if (bean.getIntegralNum() >= 0) {
                userIntegral.setText("当前积分:" + bean.getIntegralNum());
            }
        }
    }

    /**
     * Shares its method name with the handler above; ButterKnife binds each one through its own
     * annotation, and this one takes no view argument.
     */
    @OnClick(R.id.member_module1)
    public void onViewClicked() {
        // For a logged-in user this click does nothing.
        if (!UserUtil.getInstance().isLogin()) {
            CommonUtil.startActivity(getContext(), LoginActivity.class);
        }
    }
}
