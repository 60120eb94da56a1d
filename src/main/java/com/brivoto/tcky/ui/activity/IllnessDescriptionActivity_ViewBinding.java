/*
 * Binds the top bar, the illness description list and the refresh layout of
 * IllnessDescriptionActivity to its fields by resource id, and nulls them on unbind. With one
 * argument, lookups start from the activity window's decor view.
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

public class IllnessDescriptionActivity_ViewBinding implements Unbinder {
  private IllnessDescriptionActivity target;

  @UiThread
  public IllnessDescriptionActivity_ViewBinding(IllnessDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IllnessDescriptionActivity_ViewBinding(IllnessDescriptionActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view's type
    // differs. A layout must therefore contain all three ids.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.illnessDescriptionList = Utils.findRequiredViewAsType(source, R.id.illness_description_list, "field 'illnessDescriptionList'", RecyclerView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllnessDescriptionActivity target = this.target;
    // The target reference is the only state, so unbind works once, and a repeat call throws
    // instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.illnessDescriptionList = null;
    target.fresh = null;
  }
}
