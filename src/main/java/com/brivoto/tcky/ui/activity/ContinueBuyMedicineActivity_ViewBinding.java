/*
 * Looks up every view this activity's screen needs, by resource id, and stores each in the
 * activity's matching field. Six of those views also get a click listener that forwards the
 * clicked view to the activity's single onViewClicked method. The binding keeps the activity and
 * those six clickable views. unbind later nulls the activity's fields, detaches the listeners and
 * drops its own references, and it may be called only once per binding.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;

public class ContinueBuyMedicineActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while the binding is live; unbind sets it to null, and a second unbind call
   * relies on that to detect that bindings are already cleared.
   */
  private ContinueBuyMedicineActivity target;

  /**
   * This field and the five below keep only the views that got a click listener, so unbind can
   * remove exactly those listeners without searching the layout again.
   */
  private View patientBtnChooseView;

  private View importRecordsView;

  private View inputVoiceView;

  private View choosePhotoView;

  private View tvAgreeView;

  private View btnSubmitView;

  /**
   * Searches the window's decor view, so every id must be present in the whole window. The content
   * view must be set before this runs, or the first lookup fails and throws.
   */
  public ContinueBuyMedicineActivity_ViewBinding(ContinueBuyMedicineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller pass any root view, such as an inflated layout, as the place where the ids are
   * searched.
   */
  public ContinueBuyMedicineActivity_ViewBinding(final ContinueBuyMedicineActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text only names the field in that error message. A layout change that drops any
    // of these ids therefore fails here rather than leaving a field null.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.continueBuyPatientList = Utils.findRequiredViewAsType(source, R.id.continue_buy_patient_list, "field 'continueBuyPatientList'", RecyclerView.class);
    // Finds the view as a plain View first so the same object can be both stored in the field
    // after the cast and given a listener below; the error text names both the field and the
    // method because either needs the view.
    view = Utils.findRequiredView(source, R.id.continue_buy_patient_btn_choose, "field 'continueBuyPatientBtnChoose' and method 'onViewClicked'");
    target.continueBuyPatientBtnChoose = Utils.castView(view, R.id.continue_buy_patient_btn_choose, "field 'continueBuyPatientBtnChoose'", LinearLayout.class);
    // Kept so unbind can clear this view's listener later.
    patientBtnChooseView = view;
    // The debouncing listener drops repeated clicks that arrive too quickly. Each of the six click
    // views calls the same onViewClicked, passing the view that was clicked, so that method must
    // tell the sources apart itself, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.continueBuyIsGoHospitalChoose = Utils.findRequiredViewAsType(source, R.id.continue_buy_is_go_hospital_choose, "field 'continueBuyIsGoHospitalChoose'", RadioGroup.class);
    target.continueBuyIsGoHospitalLl = Utils.findRequiredViewAsType(source, R.id.continue_buy_is_go_hospital_ll, "field 'continueBuyIsGoHospitalLl'", LinearLayout.class);
    target.continueBuyDiagnosisDiseaseName = Utils.findRequiredViewAsType(source, R.id.continue_buy_diagnosis_disease_name, "field 'continueBuyDiagnosisDiseaseName'", TextView.class);
    target.continueBuyDiagnosisDiseaseLl = Utils.findRequiredViewAsType(source, R.id.continue_buy_diagnosis_disease_ll, "field 'continueBuyDiagnosisDiseaseLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.continue_buy_btn_import_records, "field 'continueBuyBtnImportRecords' and method 'onViewClicked'");
    target.continueBuyBtnImportRecords = Utils.castView(view, R.id.continue_buy_btn_import_records, "field 'continueBuyBtnImportRecords'", TextView.class);
    importRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.continueBuyEtInput = Utils.findRequiredViewAsType(source, R.id.continue_buy_et_input, "field 'continueBuyEtInput'", EditText.class);
    target.continueBuyTvInputNum = Utils.findRequiredViewAsType(source, R.id.continue_buy_tv_input_num, "field 'continueBuyTvInputNum'", TextView.class);
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", QMUIRoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.continue_buy_btn_input_voice, "field 'continueBuyBtnInputVoice' and method 'onViewClicked'");
    target.continueBuyBtnInputVoice = Utils.castView(view, R.id.continue_buy_btn_input_voice, "field 'continueBuyBtnInputVoice'", QMUIRoundLinearLayout.class);
    inputVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_buy_btn_choose_photo, "field 'continueBuyBtnChoosePhoto' and method 'onViewClicked'");
    target.continueBuyBtnChoosePhoto = Utils.castView(view, R.id.continue_buy_btn_choose_photo, "field 'continueBuyBtnChoosePhoto'", QMUIRoundLinearLayout.class);
    choosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.continueBuyImgs = Utils.findRequiredViewAsType(source, R.id.continue_buy_imgs, "field 'continueBuyImgs'", GridLayout.class);
    // The confirm control is bound as a Switch; if the layout uses another widget class for this
    // id, the typed lookup throws.
    target.continueBuyBtnConfirm = Utils.findRequiredViewAsType(source, R.id.continue_buy_btn_confirm, "field 'continueBuyBtnConfirm'", Switch.class);
    target.continueBuyTextTip = Utils.findRequiredViewAsType(source, R.id.continue_buy_text_tip, "field 'continueBuyTextTip'", TextView.class);
    target.continueBuyBtnDeal = Utils.findRequiredViewAsType(source, R.id.continue_buy_btn_deal, "field 'continueBuyBtnDeal'", TextView.class);
    target.continueBuyBtnsAllergy = Utils.findRequiredViewAsType(source, R.id.continue_buy_btns_allergy, "field 'continueBuyBtnsAllergy'", RadioGroup.class);
    target.continueBuyBtnsAllergyList = Utils.findRequiredViewAsType(source, R.id.continue_buy_btns_allergy_list, "field 'continueBuyBtnsAllergyList'", QMUIRoundLinearLayout.class);
    target.continueBuyBtnsLiverFunction = Utils.findRequiredViewAsType(source, R.id.continue_buy_btns_liver_function, "field 'continueBuyBtnsLiverFunction'", RadioGroup.class);
    target.continueBuyBtnsRenalFunction = Utils.findRequiredViewAsType(source, R.id.continue_buy_btns_renal_function, "field 'continueBuyBtnsRenalFunction'", RadioGroup.class);
    target.continueBuyBtnsForPregnant = Utils.findRequiredViewAsType(source, R.id.continue_buy_btns_for_pregnant, "field 'continueBuyBtnsForPregnant'", RadioGroup.class);
    target.continueBuyAgressCheck = Utils.findRequiredViewAsType(source, R.id.continue_buy_agress_check, "field 'continueBuyAgressCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.continue_buy_tv_agree, "field 'continueBuyTvAgree' and method 'onViewClicked'");
    target.continueBuyTvAgree = Utils.castView(view, R.id.continue_buy_tv_agree, "field 'continueBuyTvAgree'", TextView.class);
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view is the last one wired. Because any failed lookup above throws first, a
    // constructor that returns has set every field and all six listeners.
    view = Utils.findRequiredView(source, R.id.continue_buy_btn_submit, "field 'continueBuyBtnSubmit' and method 'onViewClicked'");
    target.continueBuyBtnSubmit = Utils.castView(view, R.id.continue_buy_btn_submit, "field 'continueBuyBtnSubmit'", LinearLayout.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor; after this the activity's bound fields are null and must not be used.
   */
  @Override
  public void unbind() {
    ContinueBuyMedicineActivity target = this.target;
    // A repeat call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that even if one of them throws, a later call still
    // reports the bindings as cleared.
    this.target = null;

    // All 25 view fields set in the constructor are nulled here, so the activity no longer holds
    // on to the layout's views.
    target.topbar = null;
    target.continueBuyPatientList = null;
    target.continueBuyPatientBtnChoose = null;
    target.continueBuyIsGoHospitalChoose = null;
    target.continueBuyIsGoHospitalLl = null;
    target.continueBuyDiagnosisDiseaseName = null;
    target.continueBuyDiagnosisDiseaseLl = null;
    target.continueBuyBtnImportRecords = null;
    target.continueBuyEtInput = null;
    target.continueBuyTvInputNum = null;
    target.inputLl = null;
    target.continueBuyBtnInputVoice = null;
    target.continueBuyBtnChoosePhoto = null;
    target.continueBuyImgs = null;
    target.continueBuyBtnConfirm = null;
    target.continueBuyTextTip = null;
    target.continueBuyBtnDeal = null;
    target.continueBuyBtnsAllergy = null;
    target.continueBuyBtnsAllergyList = null;
    target.continueBuyBtnsLiverFunction = null;
    target.continueBuyBtnsRenalFunction = null;
    target.continueBuyBtnsForPregnant = null;
    target.continueBuyAgressCheck = null;
    target.continueBuyTvAgree = null;
    target.continueBuyBtnSubmit = null;

    // Each anonymous listener captured the activity. Setting the listeners to null stops a view
    // that outlives the activity from keeping it reachable and from calling onViewClicked after
    // unbind.
    patientBtnChooseView.setOnClickListener(null);
    patientBtnChooseView = null;
    importRecordsView.setOnClickListener(null);
    importRecordsView = null;
    inputVoiceView.setOnClickListener(null);
    inputVoiceView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
