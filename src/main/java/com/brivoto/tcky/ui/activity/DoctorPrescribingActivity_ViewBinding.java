/*
 * Connects DoctorPrescribingActivity to its layout by finding each required view by id and
 * assigning it to the matching field. It also wires the quick-consultation and buy-medicine views
 * so that clicks call onViewClicked. The views that got listeners are kept, so unbind can detach
 * those listeners after clearing the fields. unbind may be called only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.uicomponent.view.IndicatorView3;
import com.lib.uicomponent.view.PageMenuLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.brivoto.tcky.R;

public class DoctorPrescribingActivity_ViewBinding implements Unbinder {
  private DoctorPrescribingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewRapidInterrogation;

  private View viewBuyMedicine;

  public DoctorPrescribingActivity_ViewBinding(DoctorPrescribingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The one-argument constructor passes the window's decor view here as the source to search.
   */
  public DoctorPrescribingActivity_ViewBinding(final DoctorPrescribingActivity target,
      View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.hotClinicList = Utils.findRequiredViewAsType(source, R.id.hot_clinic_list, "field 'hotClinicList'", PageMenuLayout.class);
    target.hotClinicListIndicator = Utils.findRequiredViewAsType(source, R.id.hot_clinic_list_indicator, "field 'hotClinicListIndicator'", IndicatorView3.class);
    target.btnRapidInterrogationPrice = Utils.findRequiredViewAsType(source, R.id.btn_rapid_interrogation_price, "field 'btnRapidInterrogationPrice'", TextView.class);
    target.hotClinicLl = Utils.findRequiredViewAsType(source, R.id.hot_clinic_ll, "field 'hotClinicLl'", LinearLayout.class);
    target.famousDoctorList = Utils.findRequiredViewAsType(source, R.id.famous_doctor_list, "field 'famousDoctorList'", RecyclerView.class);
    target.famousDoctorLl = Utils.findRequiredViewAsType(source, R.id.famous_doctor_ll, "field 'famousDoctorLl'", LinearLayout.class);
    // The view is looked up once and then cast, because the same instance receives both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_rapid_interrogation, "field 'btnRapidInterrogation' and method 'onViewClicked'");
    target.btnRapidInterrogation = Utils.castView(view, R.id.btn_rapid_interrogation, "field 'btnRapidInterrogation'", QMUIRoundRelativeLayout.class);
    viewRapidInterrogation = view;
    // ButterKnife's debouncing listener ignores repeated clicks arriving in quick succession and
    // sends the rest to onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_medicine, "field 'btnBuyMedicine' and method 'onViewClicked'");
    target.btnBuyMedicine = Utils.castView(view, R.id.btn_buy_medicine, "field 'btnBuyMedicine'", QMUIRoundRelativeLayout.class);
    viewBuyMedicine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorPrescribingActivity target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.hotClinicList = null;
    target.hotClinicListIndicator = null;
    target.btnRapidInterrogationPrice = null;
    target.hotClinicLl = null;
    target.famousDoctorList = null;
    target.famousDoctorLl = null;
    target.btnRapidInterrogation = null;
    target.btnBuyMedicine = null;

    // Detaching the listeners stops these views from calling back into an activity whose fields
    // are now null.
    viewRapidInterrogation.setOnClickListener(null);
    viewRapidInterrogation = null;
    viewBuyMedicine.setOnClickListener(null);
    viewBuyMedicine = null;
  }
}
