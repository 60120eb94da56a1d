/*
 * Connects ConsultDoctorActivity's view fields to views looked up by id under a root view, and
 * sends clicks on seven of them to the activity's single onViewClicked(View) handler. Every lookup
 * is required, so construction fails when an id is missing from the layout or its view has a
 * different type. The seven clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. unbind then nulls every bound field on the activity, and it
 * may run only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.uicomponent.roundimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;

public class ConsultDoctorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private ConsultDoctorActivity target;

  /**
   * Clickable views kept here only so that unbind can remove their click listeners; each pairs
   * with one findRequiredView call below.
   */
  private View patientBtnChooseView;
  private View chooseDepartmentLlView;
  private View importRecordsView;
  private View inputVoiceView;
  private View choosePhotoView;
  private View agreeView;
  private View submitView;

  /**
   * Uses the window's decor view as the search root, so any id inside the activity's content can
   * be found; the layout must already be set when this runs.
   */
  public ConsultDoctorActivity_ViewBinding(ConsultDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when the id is absent or the view cannot be
   * cast. The quoted field text only appears in that error message.
   */
  public ConsultDoctorActivity_ViewBinding(final ConsultDoctorActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.consultDoctorDoctorImg = Utils.findRequiredViewAsType(source, R.id.consult_doctor_doctor_img, "field 'consultDoctorDoctorImg'", RoundedImageView.class);
    target.consultDoctorDoctorName = Utils.findRequiredViewAsType(source, R.id.consult_doctor_doctor_name, "field 'consultDoctorDoctorName'", TextView.class);
    target.consultDoctorChooseDoctorLl = Utils.findRequiredViewAsType(source, R.id.consult_doctor_choose_doctor_ll, "field 'consultDoctorChooseDoctorLl'", LinearLayout.class);
    target.consultDoctorPatientList = Utils.findRequiredViewAsType(source, R.id.consult_doctor_patient_list, "field 'consultDoctorPatientList'", RecyclerView.class);
    // Clickable views are fetched as plain View first, so the listener is attached to the same
    // object that castView stores in the typed field.
    view = Utils.findRequiredView(source, R.id.consult_doctor_patient_btn_choose, "field 'consultDoctorPatientBtnChoose' and method 'onViewClicked'");
    target.consultDoctorPatientBtnChoose = Utils.castView(view, R.id.consult_doctor_patient_btn_choose, "field 'consultDoctorPatientBtnChoose'", LinearLayout.class);
    patientBtnChooseView = view;
    // The debouncing listener ignores further clicks until its reset posted to the main thread
    // runs, and that state is shared by all such listeners. Two quick taps therefore reach
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call this same handler, which must tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.consultDoctorDepartmentName = Utils.findRequiredViewAsType(source, R.id.consult_doctor_department_name, "field 'consultDoctorDepartmentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.consult_doctor_choose_department_ll, "field 'consultDoctorChooseDepartmentLl' and method 'onViewClicked'");
    target.consultDoctorChooseDepartmentLl = Utils.castView(view, R.id.consult_doctor_choose_department_ll, "field 'consultDoctorChooseDepartmentLl'", LinearLayout.class);
    chooseDepartmentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consult_doctor_btn_import_records, "field 'consultDoctorBtnImportRecords' and method 'onViewClicked'");
    target.consultDoctorBtnImportRecords = Utils.castView(view, R.id.consult_doctor_btn_import_records, "field 'consultDoctorBtnImportRecords'", TextView.class);
    importRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.consultDoctorEtInput = Utils.findRequiredViewAsType(source, R.id.consult_doctor_et_input, "field 'consultDoctorEtInput'", EditText.class);
    target.consultDoctorTvInputNum = Utils.findRequiredViewAsType(source, R.id.consult_doctor_tv_input_num, "field 'consultDoctorTvInputNum'", TextView.class);
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", QMUIRoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.consult_doctor_btn_input_voice, "field 'consultDoctorBtnInputVoice' and method 'onViewClicked'");
    target.consultDoctorBtnInputVoice = Utils.castView(view, R.id.consult_doctor_btn_input_voice, "field 'consultDoctorBtnInputVoice'", QMUIRoundLinearLayout.class);
    inputVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consult_doctor_btn_choose_photo, "field 'consultDoctorBtnChoosePhoto' and method 'onViewClicked'");
    target.consultDoctorBtnChoosePhoto = Utils.castView(view, R.id.consult_doctor_btn_choose_photo, "field 'consultDoctorBtnChoosePhoto'", QMUIRoundLinearLayout.class);
    choosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.consultDoctorImgs = Utils.findRequiredViewAsType(source, R.id.consult_doctor_imgs, "field 'consultDoctorImgs'", GridLayout.class);
    // The check box is bound but given no listener here; only the text view below it is wired to
    // onViewClicked.
    target.consultDoctorAgressCheck = Utils.findRequiredViewAsType(source, R.id.consult_doctor_agress_check, "field 'consultDoctorAgressCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.consult_doctor_tv_agree, "field 'consultDoctorTvAgree' and method 'onViewClicked'");
    target.consultDoctorTvAgree = Utils.castView(view, R.id.consult_doctor_tv_agree, "field 'consultDoctorTvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consult_doctor_btn_submit, "field 'consultDoctorBtnSubmit' and method 'onViewClicked'");
    target.consultDoctorBtnSubmit = Utils.castView(view, R.id.consult_doctor_btn_submit, "field 'consultDoctorBtnSubmit'", LinearLayout.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears references in both directions: the activity's fields no longer point at views, and the
   * views no longer hold listeners that capture the activity.
   */
  @Override
  public void unbind() {
    ConsultDoctorActivity target = this.target;
    // The target is read into a local and the field cleared first, so a repeated call fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.consultDoctorDoctorImg = null;
    target.consultDoctorDoctorName = null;
    target.consultDoctorChooseDoctorLl = null;
    target.consultDoctorPatientList = null;
    target.consultDoctorPatientBtnChoose = null;
    target.consultDoctorDepartmentName = null;
    target.consultDoctorChooseDepartmentLl = null;
    target.consultDoctorBtnImportRecords = null;
    target.consultDoctorEtInput = null;
    target.consultDoctorTvInputNum = null;
    target.inputLl = null;
    target.consultDoctorBtnInputVoice = null;
    target.consultDoctorBtnChoosePhoto = null;
    target.consultDoctorImgs = null;
    target.consultDoctorAgressCheck = null;
    target.consultDoctorTvAgree = null;
    target.consultDoctorBtnSubmit = null;

    // Each anonymous listener captures target, so detaching it ends the view's hold on the
    // activity before the stored view reference is dropped.
    patientBtnChooseView.setOnClickListener(null);
    patientBtnChooseView = null;
    chooseDepartmentLlView.setOnClickListener(null);
    chooseDepartmentLlView = null;
    importRecordsView.setOnClickListener(null);
    importRecordsView = null;
    inputVoiceView.setOnClickListener(null);
    inputVoiceView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
