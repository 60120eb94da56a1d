/*
 * Connects MyPatientListActivity's annotated fields to the views of its layout and sends clicks on
 * the add button to onViewClicked. unbind undoes this by removing the listener and clearing every
 * field.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MyPatientListActivity_ViewBinding implements Unbinder {
  private MyPatientListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the add button.
   */
  private View myPatientBtnAddSubmitView;

  public MyPatientListActivity_ViewBinding(MyPatientListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPatientListActivity_ViewBinding(final MyPatientListActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.myPatientTxt = Utils.findRequiredViewAsType(source, R.id.my_patient_txt, "field 'myPatientTxt'", TextView.class);
    target.myPatientList = Utils.findRequiredViewAsType(source, R.id.my_patient_list, "field 'myPatientList'", SwipeRecyclerView.class);
    // When the id is missing from the layout, findRequiredView fails with this description naming
    // the field and the handler.
    view = Utils.findRequiredView(source, R.id.my_patient_btn_add_submit, "field 'myPatientBtnAddSubmit' and method 'onViewClicked'");
    target.myPatientBtnAddSubmit = Utils.castView(view, R.id.my_patient_btn_add_submit, "field 'myPatientBtnAddSubmit'", LinearLayout.class);
    myPatientBtnAddSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because this onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    target.myPatientNumLl = Utils.findRequiredViewAsType(source, R.id.my_patient_num_ll, "field 'myPatientNumLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyPatientListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.myPatientTxt = null;
    target.myPatientList = null;
    target.myPatientBtnAddSubmit = null;
    target.myPatientNumLl = null;

    myPatientBtnAddSubmitView.setOnClickListener(null);
    myPatientBtnAddSubmitView = null;
  }
}
