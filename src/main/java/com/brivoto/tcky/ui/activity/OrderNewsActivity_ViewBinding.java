/*
 * Connects the three view fields of OrderNewsActivity to views in its layout by id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * and each lookup fails at bind time if the id is missing or the view has another type. unbind
 * nulls the fields and can run only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class OrderNewsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this null also marks that the bindings are cleared.
   */
  private OrderNewsActivity target;

  public OrderNewsActivity_ViewBinding(OrderNewsActivity target) {
    // The whole window's decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderNewsActivity_ViewBinding(OrderNewsActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view is not of the given class, naming the
    // field in the message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
    target.orderNewsList = Utils.findRequiredViewAsType(source, R.id.order_news_list, "field 'orderNewsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderNewsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.fresh = null;
    target.orderNewsList = null;
  }
}
