/*
 * Shows member reward coupons and lets a logged-in user share an invite link to WeChat from each
 * row's button. bindData fills a row and styles its button by the coupon's status. The button's
 * listener checks login and then calls showSimpleBottomSheetList, whose sheet passes the chosen
 * target to WXManager. The inviteCode given at construction is appended to every shared link.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lib.config.WebUrlConfig;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.MemberBean;
import com.brivoto.tcky.ui.login.LoginActivity;

import java.util.List;

public class MemberRewardAdapter extends BaseRecyclerAdapter<MemberBean.CouponListBean> {
    private Context mContext;
    /**
     * Kept for the adapter's whole life and put into each link as shareCode. For example, a code
     * ab yields VIP_INVITE followed by ?shareCode=ab.
     */
    private String inviteCode;

    public MemberRewardAdapter(Context context, String code, List<MemberBean.CouponListBean> datas) {
        super(context, datas);
        mContext = context;
        inviteCode = code;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_member_reward;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, final MemberBean.CouponListBean item) {
        // Name goes to the price view, context to the title view and title to the info view; the
        // share call later reuses these same three fields.
        holder.setText(R.id.reward_price, item.getName());
        holder.setText(R.id.reward_title, item.getContext());
        holder.setText(R.id.reward_info, item.getTitle());

        TextView textView = (TextView) holder.getView(R.id.reward_deal_btn);

        // isStatus picks both the button label and its background. Both are set on each bind, so a
        // reused row drops the previous coupon's look.
        if (item.isStatus()) {
            textView.setText("立即使用");
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_normal));
        } else {
            textView.setText("邀请好友");
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_normal2));
        }

        holder.getView(R.id.reward_deal_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in are sent to LoginActivity instead. For logged-in
                // users, either status opens the same share sheet titled 微信分享.
                if (UserUtil.getInstance().isLogin()) {
                    if (item.isStatus()) {  //立即使用
                        showSimpleBottomSheetList(true, true, "微信分享", true, true, item);
                    } else {    //去邀请--弹出分享
                        showSimpleBottomSheetList(true, true, "微信分享", true, true, item);
                    }
                } else {
                    CommonUtil.startActivity(mContext, LoginActivity.class);
                }
            }
        });
    }

    /**
     * 分享好友/朋友圈
     */
    private void showSimpleBottomSheetList(boolean gravityCenter, boolean addCancelBtn,
                                           CharSequence title, boolean allowDrag,
                                           boolean needRightMark, MemberBean.CouponListBean item) {
        //需要一个shareCode 分享码
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mContext);

        // Two items are added, so the listener sees position 0 for the first and 1 for the second;
        // each item's tag equals its label.
        builder
                .addItem(R.mipmap.icon_share_friend, "微信邀请", "微信邀请")
                .addItem( R.mipmap.icon_share_moment, "朋友圈邀请", "朋友圈邀请");

        // The builder settings come straight from the caller's arguments. item is captured so that
        // the listener shares the coupon the tapped row was bound to.
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                .setTitle(title)
                .setAllowDrag(allowDrag)
                .setNeedRightMark(needRightMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        // The sheet closes before sharing. Both targets send the same text and
                        // link; only the last ShareToWx argument, the scene, differs.
                        dialog.dismiss();
                        //邀请好友
                        if (position == 0) {
                            //微信好友
                            WXManager.getInstance().ShareToWx(item.getContext(), item.getTitle(), item.getName(),
                                    WebUrlConfig.VIP_INVITE + "?shareCode=" + inviteCode,
                                    SendMessageToWX.Req.WXSceneSession);
                        } else if (position == 1) {
                            //朋友圈
                            WXManager.getInstance().ShareToWx(item.getContext(), item.getTitle(), item.getName(),
                                    WebUrlConfig.VIP_INVITE + "?shareCode=" + inviteCode,
                                    SendMessageToWX.Req.WXSceneTimeline);
                        }

                    }
                });

        if (needRightMark) {
            builder.setCheckedIndex(40);
        }
        builder.build().show();
    }
}
