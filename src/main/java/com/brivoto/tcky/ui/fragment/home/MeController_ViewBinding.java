/*
 * Connects a MeController's view fields to the widgets in its layout, and sends clicks on thirteen
 * of those widgets to the controller's single onViewClicked method. The two-argument constructor
 * does all lookups, casts and listener wiring at once. It keeps each clickable widget in a private
 * field so that unbind can later detach the listeners. unbind nulls every injected field on the
 * controller, so the controller must not touch those fields afterwards, and it may be called only
 * once per binding.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.uicomponent.roundview.RoundTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class MeController_ViewBinding implements Unbinder {
  /**
   * Holds the bound controller until unbind; a null value here is what marks the binding as
   * already cleared.
   */
  private MeController target;

  /**
   * This and the twelve View fields below keep the clickable widgets so unbind can remove their
   * listeners. The controller's own typed fields for these widgets are nulled before that step, so
   * unbind cannot rely on them.
   */
  private View meBtnSetView;

  private View userImgView;

  private View meBtnMyOrderView;

  private View meBtnShopCarView;

  private View meBtnChatView;

  private View meBtnChufangView;

  private View meLlHealthCollectionView;

  private View meLlInviteFriendView;

  private View meLlMyAddressView;

  private View meLlCouponsView;

  private View meLlCollectionView;

  private View meLlCustomerView;

  private View meLlPatientView;

  /**
   * Uses the controller itself as the root for every lookup. This compiles only because
   * MeController is a View, so the ids are searched in the controller's own view tree.
   */
  public MeController_ViewBinding(MeController target) {
    this(target, target);
  }

  /**
   * Each required lookup throws if its id is missing from source or the widget has another type.
   * Binding therefore fails at once with the quoted field name, not later with a null field. The
   * order follows the layout fields and has no dependencies between steps.
   */
  public MeController_ViewBinding(final MeController target, View source) {
    this.target = target;

    View view;
    // Plain display widgets take a single typed lookup because no listener or later cleanup needs
    // the raw View.
    target.meStatesView = Utils.findRequiredViewAsType(source, R.id.me_states_view, "field 'meStatesView'", TextView.class);
    target.ivMeTopBg = Utils.findRequiredViewAsType(source, R.id.iv_me_top_bg, "field 'ivMeTopBg'", ImageView.class);
    // Clickable widgets are first found as a plain View, because the View reference is needed
    // three times: it is cast into the controller field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.me_btn_set, "field 'meBtnSet' and method 'onViewClicked'");
    target.meBtnSet = Utils.castView(view, R.id.me_btn_set, "field 'meBtnSet'", LinearLayout.class);
    meBtnSetView = view;
    // The debouncing listener disables all such listeners until the main thread runs its next
    // queued task. Two fast taps, even on two different bound widgets, therefore reach
    // onViewClicked only once. The clicked view is passed on so the controller can tell the source
    // apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same wiring as the settings button: the avatar image shares the controller's one click
    // handler.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onViewClicked'");
    target.userImg = Utils.castView(view, R.id.user_img, "field 'userImg'", QMUIRadiusImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These header widgets, including the count badges below, are bound for the controller to
    // update and get no click handling here.
    target.userNickanme = Utils.findRequiredViewAsType(source, R.id.user_nickanme, "field 'userNickanme'", TextView.class);
    target.meTvLv = Utils.findRequiredViewAsType(source, R.id.me_tv_lv, "field 'meTvLv'", QMUIRoundButton.class);
    target.meRlTop = Utils.findRequiredViewAsType(source, R.id.me_rl_top, "field 'meRlTop'", RelativeLayout.class);
    target.meOrderNums = Utils.findRequiredViewAsType(source, R.id.me_order_nums, "field 'meOrderNums'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.me_btn_myOrder, "field 'meBtnMyOrder' and method 'onViewClicked'");
    target.meBtnMyOrder = Utils.castView(view, R.id.me_btn_myOrder, "field 'meBtnMyOrder'", LinearLayout.class);
    meBtnMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.meShopCarNums = Utils.findRequiredViewAsType(source, R.id.me_shopCar_nums, "field 'meShopCarNums'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.me_btn_shopCar, "field 'meBtnShopCar' and method 'onViewClicked'");
    target.meBtnShopCar = Utils.castView(view, R.id.me_btn_shopCar, "field 'meBtnShopCar'", LinearLayout.class);
    meBtnShopCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.meChatNums = Utils.findRequiredViewAsType(source, R.id.me_chat_nums, "field 'meChatNums'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.me_btn_Chat, "field 'meBtnChat' and method 'onViewClicked'");
    target.meBtnChat = Utils.castView(view, R.id.me_btn_Chat, "field 'meBtnChat'", LinearLayout.class);
    meBtnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.meChufangNums = Utils.findRequiredViewAsType(source, R.id.me_chufang_nums, "field 'meChufangNums'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.me_btn_Chufang, "field 'meBtnChufang' and method 'onViewClicked'");
    target.meBtnChufang = Utils.castView(view, R.id.me_btn_Chufang, "field 'meBtnChufang'", LinearLayout.class);
    meBtnChufangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // expressModule1 is bound as a container only. Its rows are wired one by one below, each to
    // the same handler.
    target.expressModule1 = Utils.findRequiredViewAsType(source, R.id.express_module1, "field 'expressModule1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.me_ll_healthCollection, "field 'meLlHealthCollection' and method 'onViewClicked'");
    target.meLlHealthCollection = Utils.castView(view, R.id.me_ll_healthCollection, "field 'meLlHealthCollection'", LinearLayout.class);
    meLlHealthCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_inviteFriend, "field 'meLlInviteFriend' and method 'onViewClicked'");
    target.meLlInviteFriend = Utils.castView(view, R.id.me_ll_inviteFriend, "field 'meLlInviteFriend'", LinearLayout.class);
    meLlInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_myAddress, "field 'meLlMyAddress' and method 'onViewClicked'");
    target.meLlMyAddress = Utils.castView(view, R.id.me_ll_myAddress, "field 'meLlMyAddress'", LinearLayout.class);
    meLlMyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_coupons, "field 'meLlCoupons' and method 'onViewClicked'");
    target.meLlCoupons = Utils.castView(view, R.id.me_ll_coupons, "field 'meLlCoupons'", LinearLayout.class);
    meLlCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_collection, "field 'meLlCollection' and method 'onViewClicked'");
    target.meLlCollection = Utils.castView(view, R.id.me_ll_collection, "field 'meLlCollection'", LinearLayout.class);
    meLlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_customer, "field 'meLlCustomer' and method 'onViewClicked'");
    target.meLlCustomer = Utils.castView(view, R.id.me_ll_customer, "field 'meLlCustomer'", LinearLayout.class);
    meLlCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The last clickable row. Each of the thirteen click bindings follows the same find, cast,
    // store, listen pattern, so adding another one requires a matching View field and a matching
    // release in unbind.
    view = Utils.findRequiredView(source, R.id.me_ll_patient, "field 'meLlPatient' and method 'onViewClicked'");
    target.meLlPatient = Utils.castView(view, R.id.me_ll_patient, "field 'meLlPatient'", LinearLayout.class);
    meLlPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The refresh layout is bound last and has no listener here, so any refresh callbacks must be
    // set by the controller itself.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the controller's
    // fields are reset.
    MeController target = this.target;
    // A second unbind call, or a call after a failed clear, stops here instead of working on a
    // null controller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means any later call sees the binding as released even if a step
    // below throws.
    this.target = null;

    // Each injected field is set to null so the controller no longer holds the widgets after its
    // view is released. Reading any of them after this point yields null.
    target.meStatesView = null;
    target.ivMeTopBg = null;
    target.meBtnSet = null;
    target.userImg = null;
    target.userNickanme = null;
    target.meTvLv = null;
    target.meRlTop = null;
    target.meOrderNums = null;
    target.meBtnMyOrder = null;
    target.meShopCarNums = null;
    target.meBtnShopCar = null;
    target.meChatNums = null;
    target.meBtnChat = null;
    target.meChufangNums = null;
    target.meBtnChufang = null;
    target.expressModule1 = null;
    target.meLlHealthCollection = null;
    target.meLlInviteFriend = null;
    target.meLlMyAddress = null;
    target.meLlCoupons = null;
    target.meLlCollection = null;
    target.meLlCustomer = null;
    target.meLlPatient = null;
    target.refresh = null;

    // Each stored listener is an inner object that holds the controller. Removing it from its
    // widget stops the view tree from keeping the controller reachable, and nulling the stored
    // View then drops this binding's own reference.
    meBtnSetView.setOnClickListener(null);
    meBtnSetView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    meBtnMyOrderView.setOnClickListener(null);
    meBtnMyOrderView = null;
    meBtnShopCarView.setOnClickListener(null);
    meBtnShopCarView = null;
    meBtnChatView.setOnClickListener(null);
    meBtnChatView = null;
    meBtnChufangView.setOnClickListener(null);
    meBtnChufangView = null;
    meLlHealthCollectionView.setOnClickListener(null);
    meLlHealthCollectionView = null;
    meLlInviteFriendView.setOnClickListener(null);
    meLlInviteFriendView = null;
    meLlMyAddressView.setOnClickListener(null);
    meLlMyAddressView = null;
    meLlCouponsView.setOnClickListener(null);
    meLlCouponsView = null;
    meLlCollectionView.setOnClickListener(null);
    meLlCollectionView = null;
    meLlCustomerView.setOnClickListener(null);
    meLlCustomerView = null;
    meLlPatientView.setOnClickListener(null);
    meLlPatientView = null;
  }
}
