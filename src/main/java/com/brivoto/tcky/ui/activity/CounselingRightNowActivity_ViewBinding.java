/*
 * Connects CounselingRightNowActivity's @BindView fields to the views in its layout and routes the
 * six clickable ones to onViewClicked. The constructor looks up each id under a root view, casts
 * it to the field's type and, for clickable ids, keeps the view and attaches a debouncing
 * listener. unbind reverses this: it nulls the fields, detaches those listeners and can run only
 * once.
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

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;

public class CounselingRightNowActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind clears it and uses null to detect a repeat call.
   */
  private CounselingRightNowActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners after the activity's fields have
   * been nulled.
   */
  private View counselingPatientBtnChooseView;
  private View counselingPatientBtnImportRecordsView;
  private View counselingPatientBtnInputVoiceView;
  private View counselingPatientBtnChoosePhotoView;
  private View counselingPatientTvAgreeView;
  private View counselingPatientBtnSubmitView;

  /**
   * Uses the window's decor view as root, so ids are searched across the whole window content.
   */
  public CounselingRightNowActivity_ViewBinding(CounselingRightNowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredView throws IllegalStateException when an id is missing,
   * and the cast fails when the view has another type, so a layout edit that drops or retypes one
   * of these views fails at bind time in onCreate.
   */
  public CounselingRightNowActivity_ViewBinding(final CounselingRightNowActivity target,
      View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.counselingPatientList = Utils.findRequiredViewAsType(source, R.id.counseling_patient_list, "field 'counselingPatientList'", RecyclerView.class);
    // The description names both the field and the click method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.counseling_patient_btn_choose, "field 'counselingPatientBtnChoose' and method 'onViewClicked'");
    target.counselingPatientBtnChoose = Utils.castView(view, R.id.counseling_patient_btn_choose, "field 'counselingPatientBtnChoose'", LinearLayout.class);
    counselingPatientBtnChooseView = view;
    // DebouncingOnClickListener shares one enabled flag across instances and re-enables it on the
    // next main-thread pass, so a fast double tap on any of these buttons reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.counseling_patient_btn_import_records, "field 'counselingPatientBtnImportRecords' and method 'onViewClicked'");
    target.counselingPatientBtnImportRecords = Utils.castView(view, R.id.counseling_patient_btn_import_records, "field 'counselingPatientBtnImportRecords'", TextView.class);
    counselingPatientBtnImportRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click binding, so only the field is assigned.
    target.counselingPatientEvInput = Utils.findRequiredViewAsType(source, R.id.counseling_patient_ev_input, "field 'counselingPatientEvInput'", EditText.class);
    target.counselingPatientEvInputNum = Utils.findRequiredViewAsType(source, R.id.counseling_patient_ev_input_num, "field 'counselingPatientEvInputNum'", TextView.class);
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", QMUIRoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.counseling_patient_btn_input_voice, "field 'counselingPatientBtnInputVoice' and method 'onViewClicked'");
    target.counselingPatientBtnInputVoice = Utils.castView(view, R.id.counseling_patient_btn_input_voice, "field 'counselingPatientBtnInputVoice'", QMUIRoundLinearLayout.class);
    counselingPatientBtnInputVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.counseling_patient_btn_choose_photo, "field 'counselingPatientBtnChoosePhoto' and method 'onViewClicked'");
    target.counselingPatientBtnChoosePhoto = Utils.castView(view, R.id.counseling_patient_btn_choose_photo, "field 'counselingPatientBtnChoosePhoto'", QMUIRoundLinearLayout.class);
    counselingPatientBtnChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.counselingPatientImgs = Utils.findRequiredViewAsType(source, R.id.counseling_patient_imgs, "field 'counselingPatientImgs'", GridLayout.class);
    target.counselingPatientAgressCheck = Utils.findRequiredViewAsType(source, R.id.counseling_patient_agress_check, "field 'counselingPatientAgressCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.counseling_patient_tv_agree, "field 'counselingPatientTvAgree' and method 'onViewClicked'");
    target.counselingPatientTvAgree = Utils.castView(view, R.id.counseling_patient_tv_agree, "field 'counselingPatientTvAgree'", TextView.class);
    counselingPatientTvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.counseling_patient_btn_submit, "field 'counselingPatientBtnSubmit' and method 'onViewClicked'");
    target.counselingPatientBtnSubmit = Utils.castView(view, R.id.counseling_patient_btn_submit, "field 'counselingPatientBtnSubmit'", LinearLayout.class);
    counselingPatientBtnSubmitView = view;
    // Submit gets the same click routing; its clickable state is later toggled by the consent
    // checkbox listener in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of touching released views.
    CounselingRightNowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these fields, since each is null.
    target.topbar = null;
    target.counselingPatientList = null;
    target.counselingPatientBtnChoose = null;
    target.counselingPatientBtnImportRecords = null;
    target.counselingPatientEvInput = null;
    target.counselingPatientEvInputNum = null;
    target.inputLl = null;
    target.counselingPatientBtnInputVoice = null;
    target.counselingPatientBtnChoosePhoto = null;
    target.counselingPatientImgs = null;
    target.counselingPatientAgressCheck = null;
    target.counselingPatientTvAgree = null;
    target.counselingPatientBtnSubmit = null;

    // Detaching the listeners drops their references to target, so the views no longer hold the
    // activity.
    counselingPatientBtnChooseView.setOnClickListener(null);
    counselingPatientBtnChooseView = null;
    counselingPatientBtnImportRecordsView.setOnClickListener(null);
    counselingPatientBtnImportRecordsView = null;
    counselingPatientBtnInputVoiceView.setOnClickListener(null);
    counselingPatientBtnInputVoiceView = null;
    counselingPatientBtnChoosePhotoView.setOnClickListener(null);
    counselingPatientBtnChoosePhotoView = null;
    counselingPatientTvAgreeView.setOnClickListener(null);
    counselingPatientTvAgreeView = null;
    counselingPatientBtnSubmitView.setOnClickListener(null);
    counselingPatientBtnSubmitView = null;
  }
}
