/*
 * Connects PayActivity's view fields to views found by id, routes pay button clicks to
 * onViewClicked, and undoes both in unbind. The two-argument constructor looks up each id under
 * the source view with ButterKnife's required-view helpers, which throw when a view is absent or
 * of another type. It keeps the pay button so unbind can detach that button's listener.
 */
package com.brivoto.tcky.ui.pay;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept separately because unbind clears target.payBtn but still needs the view to remove the
   * click listener.
   */
  private View payBtnView;

  public PayActivity_ViewBinding(PayActivity target) {
    // The decor view spans the whole window, so binding works only after setContentView, the order
    // onCreate uses.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.payOrderNum = Utils.findRequiredViewAsType(source, R.id.pay_order_num, "field 'payOrderNum'", TextView.class);
    target.payBtnCopyOrderNum = Utils.findRequiredViewAsType(source, R.id.pay_btn_copy_order_num, "field 'payBtnCopyOrderNum'", TextView.class);
    target.payOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.pay_order_create_time, "field 'payOrderCreateTime'", TextView.class);
    target.payFunPayTreasure = Utils.findRequiredViewAsType(source, R.id.pay_fun_pay_treasure, "field 'payFunPayTreasure'", RadioButton.class);
    target.payFunWechat = Utils.findRequiredViewAsType(source, R.id.pay_fun_wechat, "field 'payFunWechat'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", QMUIRoundButton.class);
    payBtnView = view;
    // The debouncing listener drops clicks that arrive before its reset runs, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.payTypes = Utils.findRequiredViewAsType(source, R.id.pay_types, "field 'payTypes'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.payMoney = null;
    target.payOrderNum = null;
    target.payBtnCopyOrderNum = null;
    target.payOrderCreateTime = null;
    target.payFunPayTreasure = null;
    target.payFunWechat = null;
    target.payBtn = null;
    target.payTypes = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // target.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
