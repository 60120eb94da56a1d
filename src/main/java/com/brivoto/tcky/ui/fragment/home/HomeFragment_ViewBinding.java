/*
 * Connects a HomeFragment to its inflated layout. The constructor finds each bound view by id,
 * fails if a view is missing or has the wrong type, and assigns it to the matching fragment field.
 * It also routes clicks on the same-city button to onViewClicked. unbind clears those fields and
 * the click listener.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.brivoto.tcky.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so that unbind can detach the click listener set in the constructor.
   */
  private View homeBtnNavSameCityView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
    target.homeBtnNavExpress = Utils.findRequiredViewAsType(source, R.id.home_btn_nav_express, "field 'homeBtnNavExpress'", RadioButton.class);
    target.homeBtnNavMember = Utils.findRequiredViewAsType(source, R.id.home_btn_nav_member, "field 'homeBtnNavMember'", RadioButton.class);
    // One lookup serves both the field and the click handler for the same-city button.
    view = Utils.findRequiredView(source, R.id.home_btn_nav_same_city, "field 'homeBtnNavSameCity' and method 'onViewClicked'");
    target.homeBtnNavSameCity = Utils.castView(view, R.id.home_btn_nav_same_city, "field 'homeBtnNavSameCity'", RadioButton.class);
    homeBtnNavSameCityView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so onViewClicked is not run twice
    // for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.homeBtnNavSameCityHide = Utils.findRequiredViewAsType(source, R.id.home_btn_nav_same_city_hide, "field 'homeBtnNavSameCityHide'", RadioButton.class);
    target.homeBtnNavOrders = Utils.findRequiredViewAsType(source, R.id.home_btn_nav_orders, "field 'homeBtnNavOrders'", RadioButton.class);
    target.homeBtnNavMe = Utils.findRequiredViewAsType(source, R.id.home_btn_nav_me, "field 'homeBtnNavMe'", RadioButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RadioGroup.class);
    target.memberBtnWechatShare = Utils.findRequiredViewAsType(source, R.id.member_btn_wechatShare, "field 'memberBtnWechatShare'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.homeBtnNavExpress = null;
    target.homeBtnNavMember = null;
    target.homeBtnNavSameCity = null;
    target.homeBtnNavSameCityHide = null;
    target.homeBtnNavOrders = null;
    target.homeBtnNavMe = null;
    target.llBottom = null;
    target.memberBtnWechatShare = null;

    // Detaching the listener drops its reference to the fragment after the fields are cleared.
    homeBtnNavSameCityView.setOnClickListener(null);
    homeBtnNavSameCityView = null;
  }
}
