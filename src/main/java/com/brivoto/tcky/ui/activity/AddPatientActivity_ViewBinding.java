/*
 * Binds the add-patient screen's views to fields of the activity and wires two of them to its
 * click handler. The constructor looks up each required view by id inside the source view, casts
 * it to the declared widget type and stores it in the activity. The sex and save views are also
 * kept in this object so that unbind can detach their listeners later. Each instance is meant to
 * be unbound exactly once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class AddPatientActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null in unbind, which is how a second unbind call is
   * detected.
   */
  private AddPatientActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity's own fields have
   * been cleared.
   */
  private View addPatientSexView;

  private View addPatientSaveView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public AddPatientActivity_ViewBinding(AddPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPatientActivity_ViewBinding(final AddPatientActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at construction if the layout has no view with this id or the
    // view is of another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.addPatientName = Utils.findRequiredViewAsType(source, R.id.add_patient_name, "field 'addPatientName'", EditText.class);
    target.addPatientIdCard = Utils.findRequiredViewAsType(source, R.id.add_patient_id_card, "field 'addPatientIdCard'", EditText.class);
    // Looked up untyped first so that the same instance can be cast, stored in the activity and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.add_patient_sex, "field 'addPatientSex' and method 'onViewClicked'");
    target.addPatientSex = Utils.castView(view, R.id.add_patient_sex, "field 'addPatientSex'", TextView.class);
    addPatientSexView = view;
    // The debouncing listener ignores a second click that arrives in quick succession. Sex and
    // save both call the same onViewClicked, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addPatientAge = Utils.findRequiredViewAsType(source, R.id.add_patient_age, "field 'addPatientAge'", TextView.class);
    target.addPatientPhone = Utils.findRequiredViewAsType(source, R.id.add_patient_phone, "field 'addPatientPhone'", EditText.class);
    target.addPatientGuardianName = Utils.findRequiredViewAsType(source, R.id.add_patient_guardian_name, "field 'addPatientGuardianName'", EditText.class);
    target.addPatientGuardianIdCard = Utils.findRequiredViewAsType(source, R.id.add_patient_guardian_id_card, "field 'addPatientGuardianIdCard'", EditText.class);
    target.addPatientSetDefault = Utils.findRequiredViewAsType(source, R.id.add_patient_set_default, "field 'addPatientSetDefault'", Switch.class);
    view = Utils.findRequiredView(source, R.id.add_patient_save, "field 'addPatientSave' and method 'onViewClicked'");
    target.addPatientSave = Utils.castView(view, R.id.add_patient_save, "field 'addPatientSave'", QMUIRoundButton.class);
    addPatientSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addPatientGuardianLl = Utils.findRequiredViewAsType(source, R.id.add_patient_guardian_ll, "field 'addPatientGuardianLl'", LinearLayout.class);
  }

  /**
   * Clears the activity's view references and detaches both listeners, so the views no longer
   * reach the activity. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    AddPatientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.addPatientName = null;
    target.addPatientIdCard = null;
    target.addPatientSex = null;
    target.addPatientAge = null;
    target.addPatientPhone = null;
    target.addPatientGuardianName = null;
    target.addPatientGuardianIdCard = null;
    target.addPatientSetDefault = null;
    target.addPatientSave = null;
    target.addPatientGuardianLl = null;

    addPatientSexView.setOnClickListener(null);
    addPatientSexView = null;
    addPatientSaveView.setOnClickListener(null);
    addPatientSaveView = null;
  }
}
