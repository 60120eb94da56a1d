/*
 * Fills DepartmentDoctorListActivity's three bound view fields by finding each required view by id
 * in a source view. The one-argument constructor uses the window's decor view as that source.
 * unbind nulls the fields.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class DepartmentDoctorListActivity_ViewBinding implements Unbinder {
  private DepartmentDoctorListActivity target;

  public DepartmentDoctorListActivity_ViewBinding(DepartmentDoctorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartmentDoctorListActivity_ViewBinding(DepartmentDoctorListActivity target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.doctorList = Utils.findRequiredViewAsType(source, R.id.doctor_list, "field 'doctorList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DepartmentDoctorListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.doctorList = null;
    target.refresh = null;
  }
}
