/*
 * Connects OrderController's seven annotated view fields and its two clickable views to an
 * inflated layout. Each view is looked up by id, and the lookup throws if the id is missing or the
 * view has another type. The service-orders button and the login button both forward their clicks,
 * debounced, to onViewClicked(View), which tells them apart by id. unbind() clears the fields and
 * detaches both listeners, and it throws if it is called a second time.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.brivoto.tcky.R;

public class OrderController_ViewBinding implements Unbinder {
  private OrderController target;

  private View btnServiceOrdersView;

  private View orderBtnLoginView;

  /**
   * The controller itself serves as the lookup root, so the constructor must run after the layout
   * has been inflated into it, as OrderController does.
   */
  public OrderController_ViewBinding(OrderController target) {
    this(target, target);
  }

  public OrderController_ViewBinding(final OrderController target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.orderMainTabs = Utils.findRequiredViewAsType(source, R.id.order_main_tabs, "field 'orderMainTabs'", QMUITabSegment.class);
    target.orderMainViewpagers = Utils.findRequiredViewAsType(source, R.id.order_main_viewpagers, "field 'orderMainViewpagers'", ViewPager.class);
    target.llLogined = Utils.findRequiredViewAsType(source, R.id.ll_logined, "field 'llLogined'", LinearLayout.class);
    // The raw View is kept separately so that unbind() can still remove its listener after
    // target.btnServiceOrders is cleared.
    view = Utils.findRequiredView(source, R.id.btn_service_orders, "field 'btnServiceOrders' and method 'onViewClicked'");
    target.btnServiceOrders = Utils.castView(view, R.id.btn_service_orders, "field 'btnServiceOrders'", QMUIRoundLinearLayout.class);
    btnServiceOrdersView = view;
    // Rapid repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_btn_login, "field 'orderBtnLogin' and method 'onViewClicked'");
    target.orderBtnLogin = Utils.castView(view, R.id.order_btn_login, "field 'orderBtnLogin'", QMUIRoundButton.class);
    orderBtnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderController target = this.target;
    // A null target means the bindings were already cleared, so a repeated call fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.orderMainTabs = null;
    target.orderMainViewpagers = null;
    target.llLogined = null;
    target.btnServiceOrders = null;
    target.orderBtnLogin = null;
    target.llNoLogin = null;

    // Removing the listeners releases the anonymous listeners' references to the controller.
    btnServiceOrdersView.setOnClickListener(null);
    btnServiceOrdersView = null;
    orderBtnLoginView.setOnClickListener(null);
    orderBtnLoginView = null;
  }
}
