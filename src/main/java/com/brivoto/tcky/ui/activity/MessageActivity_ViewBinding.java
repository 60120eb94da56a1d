/*
 * Connects MessageActivity's annotated fields to the views of its layout and sends clicks on the
 * consultation and order rows to onViewClicked. The one-argument constructor searches the
 * activity's decor view, and the two-argument one does the lookups, storing each view in the
 * target. It keeps the two clickable rows so unbind can later remove their listeners and clear
 * every field.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.uicomponent.roundview.RoundTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this row; messageBtnMyOrdersView
   * plays the same part for the order row.
   */
  private View messageBtnMyCounselingView;

  private View messageBtnMyOrdersView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // The decor view is the root of the window, so every view in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.messageCounselingNums = Utils.findRequiredViewAsType(source, R.id.message_counseling_nums, "field 'messageCounselingNums'", RoundTextView.class);
    target.messageMyCounselingNum = Utils.findRequiredViewAsType(source, R.id.message_my_counseling_num, "field 'messageMyCounselingNum'", TextView.class);
    // When the id is missing from the layout, findRequiredView fails with this description, so a
    // removed view stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.message_btn_my_counseling, "field 'messageBtnMyCounseling' and method 'onViewClicked'");
    target.messageBtnMyCounseling = Utils.castView(view, R.id.message_btn_my_counseling, "field 'messageBtnMyCounseling'", LinearLayout.class);
    messageBtnMyCounselingView = view;
    // The debounced listener passes the clicked view along, so onViewClicked can switch on its id
    // to tell the two rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messageOrderNums = Utils.findRequiredViewAsType(source, R.id.message_order_nums, "field 'messageOrderNums'", RoundTextView.class);
    target.messageMyOrderNum = Utils.findRequiredViewAsType(source, R.id.message_my_order_num, "field 'messageMyOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_btn_my_orders, "field 'messageBtnMyOrders' and method 'onViewClicked'");
    target.messageBtnMyOrders = Utils.castView(view, R.id.message_btn_my_orders, "field 'messageBtnMyOrders'", LinearLayout.class);
    messageBtnMyOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws instead of repeating, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.messageCounselingNums = null;
    target.messageMyCounselingNum = null;
    target.messageBtnMyCounseling = null;
    target.messageOrderNums = null;
    target.messageMyOrderNum = null;
    target.messageBtnMyOrders = null;
    target.messageList = null;

    messageBtnMyCounselingView.setOnClickListener(null);
    messageBtnMyCounselingView = null;
    messageBtnMyOrdersView.setOnClickListener(null);
    messageBtnMyOrdersView = null;
  }
}
