/*
 * Connects MemberController's view fields and click handlers to the views of a layout that has
 * already been inflated. The constructor looks up each view by its resource id and assigns it to a
 * field on the target. Both Utils calls throw if a view is missing, or if it has the wrong type,
 * so the layout must contain every id used here. Three views get click listeners that forward to
 * the target's onViewClicked overloads. unbind() undoes all of this and may be called only once.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.utils.RecycerScrollView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class MemberController_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: unbind() sets it to null, and a second unbind() then
   * throws.
   */
  private MemberController target;

  /**
   * The clickable views are also kept here, so that unbind() can still detach their listeners
   * after the target's own fields have been cleared.
   */
  private View memberModule1View;

  private View userLevView;

  private View wechatShareView;

  /**
   * Uses the controller itself as the root for the lookups, so its layout must already be inflated
   * into it before this runs.
   */
  public MemberController_ViewBinding(MemberController target) {
    this(target, target);
  }

  public MemberController_ViewBinding(final MemberController target, View source) {
    this.target = target;

    View view;
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", QMUIRadiusImageView.class);
    // The lookup and the cast are done in two steps so that the raw View is kept and can take the
    // click listener.
    view = Utils.findRequiredView(source, R.id.member_module1, "field 'memberModule1' and method 'onViewClicked'");
    target.memberModule1 = Utils.castView(view, R.id.member_module1, "field 'memberModule1'", QMUIRoundLinearLayout.class);
    memberModule1View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches the target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This module calls the no-argument overload, while the other two clickable views pass the
        // clicked view.
        target.onViewClicked();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_lev, "field 'userLev' and method 'onViewClicked'");
    target.userLev = Utils.castView(view, R.id.user_lev, "field 'userLev'", QMUIRoundButton.class);
    userLevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the target can tell its sources apart, for example by id.
        target.onViewClicked(p0);
      }
    });
    target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", QMUIRoundButton.class);
    target.memberFunctionList = Utils.findRequiredViewAsType(source, R.id.member_function_list, "field 'memberFunctionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.member_btn_wechatShare, "field 'memberBtnWechatShare' and method 'onViewClicked'");
    target.memberBtnWechatShare = Utils.castView(view, R.id.member_btn_wechatShare, "field 'memberBtnWechatShare'", TextView.class);
    wechatShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.memberLlRewardList = Utils.findRequiredViewAsType(source, R.id.member_ll_reward_list, "field 'memberLlRewardList'", RecyclerView.class);
    target.memberLlReward = Utils.findRequiredViewAsType(source, R.id.member_ll_reward, "field 'memberLlReward'", LinearLayout.class);
    target.memberLlInviteRecordList = Utils.findRequiredViewAsType(source, R.id.member_ll_invite_record_list, "field 'memberLlInviteRecordList'", RecyclerView.class);
    target.memberInviteLl = Utils.findRequiredViewAsType(source, R.id.member_invite_ll, "field 'memberInviteLl'", LinearLayout.class);
    target.memberInviteRecordNumPeople = Utils.findRequiredViewAsType(source, R.id.member_invite_record_num_people, "field 'memberInviteRecordNumPeople'", TextView.class);
    target.memberInviteRecordNumIntegral = Utils.findRequiredViewAsType(source, R.id.member_invite_record_num_integral, "field 'memberInviteRecordNumIntegral'", TextView.class);
    target.memberInviteRecordNumVouchers = Utils.findRequiredViewAsType(source, R.id.member_invite_record_num_vouchers, "field 'memberInviteRecordNumVouchers'", TextView.class);
    target.memberLlNums = Utils.findRequiredViewAsType(source, R.id.member_ll_nums, "field 'memberLlNums'", LinearLayout.class);
    target.memberLlInviteRecord = Utils.findRequiredViewAsType(source, R.id.member_ll_invite_record, "field 'memberLlInviteRecord'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecycerScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", LinearLayout.class);
    target.llLogined = Utils.findRequiredViewAsType(source, R.id.ll_logined, "field 'llLogined'", LinearLayout.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
    target.viewSearchTop = Utils.findRequiredViewAsType(source, R.id.view_search_top, "field 'viewSearchTop'", LinearLayout.class);
    target.viewSearchMove = Utils.findRequiredViewAsType(source, R.id.view_search_move, "field 'viewSearchMove'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach it.
    MemberController target = this.target;
    // A repeated unbind() fails fast instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.userLev = null;
    target.userIntegral = null;
    target.memberFunctionList = null;
    target.memberBtnWechatShare = null;
    target.memberModule1 = null;
    target.memberLlRewardList = null;
    target.memberLlReward = null;
    target.memberLlInviteRecordList = null;
    target.memberInviteLl = null;
    target.memberInviteRecordNumPeople = null;
    target.memberInviteRecordNumIntegral = null;
    target.memberInviteRecordNumVouchers = null;
    target.memberLlNums = null;
    target.memberLlInviteRecord = null;
    target.scrollView = null;
    target.refresh = null;
    target.llNoLogin = null;
    target.llLogined = null;
    target.tvMemberName = null;
    target.viewSearchTop = null;
    target.viewSearchMove = null;

    // Detaching the listeners drops the references that the anonymous listeners hold to the
    // target.
    memberModule1View.setOnClickListener(null);
    memberModule1View = null;
    userLevView.setOnClickListener(null);
    userLevView = null;
    wechatShareView.setOnClickListener(null);
    wechatShareView = null;
  }
}
