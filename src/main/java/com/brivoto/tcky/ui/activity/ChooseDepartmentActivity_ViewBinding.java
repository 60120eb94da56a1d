/*
 * Binds ChooseDepartmentActivity's top bar, two lists and doctor button by id. It routes taps on
 * the button to onViewClicked. It keeps the button view so unbind can remove that listener. unbind
 * clears every field, and a second unbind throws.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;

public class ChooseDepartmentActivity_ViewBinding implements Unbinder {
  private ChooseDepartmentActivity target;

  /**
   * Kept separately from the target's field so unbind can still reach the view after clearing
   * target.
   */
  private View btnMyDoctorView;

  public ChooseDepartmentActivity_ViewBinding(ChooseDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseDepartmentActivity_ViewBinding(final ChooseDepartmentActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.classifyMainlist = Utils.findRequiredViewAsType(source, R.id.classify_mainlist, "field 'classifyMainlist'", ListView.class);
    target.classifyMorelist = Utils.findRequiredViewAsType(source, R.id.classify_morelist, "field 'classifyMorelist'", ListView.class);
    // Looked up as a plain View first, so the same reference serves for the typed field and for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_my_doctor, "field 'btnMyDoctor' and method 'onViewClicked'");
    target.btnMyDoctor = Utils.castView(view, R.id.btn_my_doctor, "field 'btnMyDoctor'", QMUIRoundLinearLayout.class);
    btnMyDoctorView = view;
    // The debouncing listener drops clicks that come in quick succession before forwarding them to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDepartmentActivity target = this.target;
    // Clearing is allowed once; a second unbind throws instead of working on an already-cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.classifyMainlist = null;
    target.classifyMorelist = null;
    target.btnMyDoctor = null;

    // Removing the listener stops the button from holding the activity through the anonymous class
    // after unbind.
    btnMyDoctorView.setOnClickListener(null);
    btnMyDoctorView = null;
  }
}
