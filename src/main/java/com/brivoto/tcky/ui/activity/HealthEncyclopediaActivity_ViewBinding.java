/*
 * Binds three views of HealthEncyclopediaActivity (the top bar, the list and the refresh layout)
 * into its fields by resource id, and clears them again on unbind. The one-argument constructor
 * searches the activity window's decor view. A binding can be unbound only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class HealthEncyclopediaActivity_ViewBinding implements Unbinder {
  private HealthEncyclopediaActivity target;

  @UiThread
  public HealthEncyclopediaActivity_ViewBinding(HealthEncyclopediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthEncyclopediaActivity_ViewBinding(HealthEncyclopediaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent under source or the
    // view has another type, so a layout lacking any of these ids fails here.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.healthEncyclopediaList = Utils.findRequiredViewAsType(source, R.id.health_encyclopedia_list, "field 'healthEncyclopediaList'", RecyclerView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthEncyclopediaActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.healthEncyclopediaList = null;
    target.fresh = null;
  }
}
