/*
 * Runs the form screen titled 续方. It shows a horizontal card list for the chosen patient, a text
 * box capped at 500 characters with a live counter, speech input that appends to that box, and a
 * media picker whose results fill a four-column grid of at most eight thumbnails. onCreate binds
 * views by annotation before initView and initData use them. The patient arrives as a "set_person"
 * RefreshDataEvent delivered on the main thread. Picked items are merged into mImageItems, and
 * refreshGridLayout rebuilds the whole grid from that list after every addition or deletion.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lib.event.RefreshDataEvent;
import com.lib.utils.CommonUtil;
import com.lib.utils.ScreenUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.PatientBean;
import com.brivoto.tcky.ui.adaptor.PatientCardAdapter;
import com.brivoto.tcky.ui.dialog.SpeechBottomDialog;
import com.brivoto.tcky.ui.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContinueBuyMedicineActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.continue_buy_patient_btn_choose)
    LinearLayout continueBuyPatientBtnChoose;
    @BindView(R.id.continue_buy_diagnosis_disease_name)
    TextView continueBuyDiagnosisDiseaseName;
    @BindView(R.id.continue_buy_diagnosis_disease_ll)
    LinearLayout continueBuyDiagnosisDiseaseLl;
    @BindView(R.id.continue_buy_btns_allergy_list)
    QMUIRoundLinearLayout continueBuyBtnsAllergyList;
    @BindView(R.id.continue_buy_et_input)
    EditText continueBuyEtInput;
    @BindView(R.id.continue_buy_tv_input_num)
    TextView continueBuyTvInputNum;
    @BindView(R.id.continue_buy_btn_input_voice)
    QMUIRoundLinearLayout continueBuyBtnInputVoice;
    @BindView(R.id.input_ll)
    QMUIRoundLinearLayout inputLl;
    @BindView(R.id.continue_buy_btn_choose_photo)
    QMUIRoundLinearLayout continueBuyBtnChoosePhoto;
    @BindView(R.id.continue_buy_is_go_hospital_choose)
    RadioGroup continueBuyIsGoHospitalChoose;
    @BindView(R.id.continue_buy_imgs)
    GridLayout continueBuyImgs;
    @BindView(R.id.continue_buy_agress_check)
    CheckBox continueBuyAgressCheck;
    @BindView(R.id.continue_buy_tv_agree)
    TextView continueBuyTvAgree;
    @BindView(R.id.continue_buy_btn_submit)
    LinearLayout continueBuyBtnSubmit;
    @BindView(R.id.continue_buy_btn_confirm)
    Switch continueBuyBtnConfirm;
    @BindView(R.id.continue_buy_is_go_hospital_ll)
    LinearLayout continueBuyIsGoHospitalLl;
    @BindView(R.id.continue_buy_btn_deal)
    TextView continueBuyBtnDeal;
    @BindView(R.id.continue_buy_text_tip)
    TextView continueBuyTextTip;
    @BindView(R.id.continue_buy_btns_allergy)
    RadioGroup continueBuyBtnsAllergy;
    @BindView(R.id.continue_buy_btns_liver_function)
    RadioGroup continueBuyBtnsLiverFunction;
    @BindView(R.id.continue_buy_btns_renal_function)
    RadioGroup continueBuyBtnsRenalFunction;
    @BindView(R.id.continue_buy_btns_for_pregnant)
    RadioGroup continueBuyBtnsForPregnant;
    @BindView(R.id.continue_buy_btn_import_records)
    TextView continueBuyBtnImportRecords;
    @BindView(R.id.continue_buy_patient_list)
    RecyclerView continueBuyPatientList;

    /**
     * Created in initData, so onEvent can only refresh the card list once onCreate has finished.
     */
    private PatientCardAdapter mPatientCardAdapter;
    /**
     * Written in both beforeTextChanged and afterTextChanged, but only the value set in
     * afterTextChanged is read.
     */
    private int textLength = 0;
    /**
     * After a "set_person" event this holds exactly one patient, because onEvent clears the list
     * before adding.
     */
    private List<PatientBean> mPatientBeanList = new ArrayList<>();
    // 选择的图片集合
    private List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Caps both a single pick and the total kept in mImageItems. At 8 it exactly fills the
     * four-column, two-row grid.
     */
    private int maxCount = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_buy_medicine);
        // Binding must follow setContentView so the ids exist, and must come before initView and
        // initData, which dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected boolean registerEventBus() {
        // Returns true to BaseActivity's hook for event bus use; onEvent below relies on receiving
        // RefreshDataEvent posts.
        return true;
    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("续方");
        // The back button only finishes this activity; nothing typed or picked is saved.
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        continueBuyEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                textLength = continueBuyEtInput.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textLength = continueBuyEtInput.getText().length();
                // Over-long text, such as a 520-character paste, is cut to its first 500
                // characters. setText then re-enters this callback with length 500, which takes
                // the else branch and shows "500/500". The truncating pass never updates the
                // counter itself.
                if (textLength > 500) {
                    CharSequence newStr = continueBuyEtInput.getText().subSequence(0, 500);
                    continueBuyEtInput.setText(newStr);
                } else {
                    continueBuyTvInputNum.setText(textLength + "/500");
                }
            }
        });
    }

    public void initData() {
        // Patients are laid out side by side. The adapter gets mPatientBeanList, which onEvent
        // edits in place before calling notifyDataSetChanged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        continueBuyPatientList.setLayoutManager(linearLayoutManager);
        mPatientCardAdapter = new PatientCardAdapter(context, mPatientBeanList);
        continueBuyPatientList.setAdapter(mPatientCardAdapter);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        // Only the "set_person" message is handled; other messages are ignored. A null payload
        // leaves the current patient in place.
        if (refreshDataEvent.getMsg().equals("set_person")) {
            PatientBean patientBean = (PatientBean) refreshDataEvent.getObj();
            if (patientBean != null) {
                mPatientBeanList.clear();
                mPatientBeanList.add(patientBean);
                mPatientCardAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.continue_buy_patient_btn_choose, R.id.continue_buy_btn_import_records, R.id.continue_buy_btn_input_voice, R.id.continue_buy_btn_choose_photo, R.id.continue_buy_tv_agree, R.id.continue_buy_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.continue_buy_patient_btn_choose:
                Bundle bundle = new Bundle();
                // fromPageType 2 tells MyPatientListActivity which page opened it; the chosen
                // patient comes back through onEvent, not through an activity result.
                bundle.putInt("fromPageType", 2);
                CommonUtil.startActivity(context, MyPatientListActivity.class, bundle);
                break;
            case R.id.continue_buy_btn_input_voice:
                voice();
                break;
            case R.id.continue_buy_btn_choose_photo:
                // Opens a multi-select picker of up to maxCount items in four columns, with GIFs
                // filtered out and a camera entry. Results are passed to notifyImageItemsCallBack,
                // which also enforces the total limit.
                ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                        .setMaxCount(maxCount)//设置选择的最大数
                        .setColumnCount(4)//设置列数
                        .mimeTypes(MimeType.ofAll())//设置要加载的文件类型,可指定单一类型
                        .filterMimeTypes(MimeType.GIF)//设置要过滤的文件类型
                        .showCamera(true)//显示拍照入口
                        .setPreview(true)//是否显示预览界面
                        .setPreviewVideo(true)//预览图中包含视频
                        .setVideoSinglePick(true)//视频单选
                        .setSinglePickImageOrVideoType(true)//单选才有效，图片视频不能一同选择
                        .setSinglePickWithAutoComplete(false)
                        .setOriginal(true)
                        .setDefaultOriginal(false)//默认原图按钮是否为选中状态
                        .setSelectMode(0)
                        .setMaxVideoDuration(20 * 60 * 1000L)//设置视频最大可选时长，毫秒
                        .setMinVideoDuration(60 * 1000L)//设置视频最小可选时长，毫秒
                        .setLastImageList(null)//已经选择过了的图片
                        .setShieldList(null)//需要屏蔽的图片
                        .pick(this, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // The picker returns only this pick's items, because
                                // setLastImageList(null) gives it no earlier selection to return
                                // with them.
                                notifyImageItemsCallBack(items);
                            }
                        });
                break;
        }
    }

    private void voice() {
        // A new dialog is built on each tap. The listener captures it so that both outcomes can
        // dismiss it.
        SpeechBottomDialog speechDialog = new SpeechBottomDialog.Builder().build();
        speechDialog.setOnSpeakClickListener(new SpeechBottomDialog.OnSpeakEvaluateListener() {
            @Override
            public void onCancel() {
                speechDialog.dismiss();
            }

            @Override
            public void onSubmitted(String msg) {
                // An empty recognition result leaves the input untouched, but the dialog is still
                // dismissed.
                if (!TextUtils.isEmpty(msg)) {
                    // The existing text is trimmed before the spoken text is appended. For
                    // example, "headache " plus "and fever" becomes "headacheand fever". Because
                    // setText goes through the TextWatcher, the 500-character cap still applies.
                    String inputMsg = continueBuyEtInput.getText().toString().trim();
                    StringBuffer buffer = new StringBuffer(inputMsg);
                    buffer.append(msg);
                    continueBuyEtInput.setText(buffer);
                }
                speechDialog.dismiss();
            }
        });
        speechDialog.show(getSupportFragmentManager(), "voice_dialog");
    }

    private void refreshGridLayout() {
        continueBuyImgs.setVisibility(View.VISIBLE);
        // The grid is rebuilt from scratch, so each cell's position always matches its current
        // index in mImageItems.
        continueBuyImgs.removeAllViews();
        continueBuyImgs.setColumnCount(4);
        continueBuyImgs.setRowCount(2);
        int size = mImageItems.size();
        // Cell size is one quarter of the screen width less 20dp. On a 1080-pixel screen at
        // density 3, dp(20) is 60, so each square cell is (1080 - 60) / 4 = 255 pixels.
        int screenW = ScreenUtil.getDeviceWidth(context) - dp(20);
        int w = screenW / 4;
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(w, w);
        continueBuyImgs.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            RelativeLayout pic_select =
                    (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.a_layout_pic_select, null);
            pic_select.setLayoutParams(lp);
            pic_select.setPadding(dp(5), dp(5), dp(5), dp(5));
            setPicItemClick(pic_select, i);
            continueBuyImgs.addView(pic_select);
        }
        // An empty list hides the grid, which was made visible above.
        if (size <= 0) {
            continueBuyImgs.setVisibility(View.GONE);
        }
    }

    private void setPicItemClick(RelativeLayout pic_select, final int pos) {
        // Relies on child 0 of a_layout_pic_select being the thumbnail and child 1 being the
        // delete icon.
        ImageView imageView = (ImageView) pic_select.getChildAt(0);
        ImageView del = (ImageView) pic_select.getChildAt(1);
        displayImage(mImageItems.get(pos), imageView);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the index captured when the grid was built. Removing that item and
                // rebuilding re-captures fresh indices for every remaining cell, so later
                // deletions hit the right item.
                mImageItems.remove(pos);
                refreshGridLayout();
            }
        });
    }

    private void displayImage(ImageItem imageItem, ImageView img) {
        // Source priority is a non-empty crop URL, then the content Uri, then the raw path.
        if (imageItem.getCropUrl() != null && imageItem.getCropUrl().length() > 0) {
            // 设定上下文+图片来源+显示控件
            Glide.with(context).load(imageItem.getCropUrl()).into(img);
        } else if (imageItem.getUri() != null) {
            // 设定上下文+图片来源+显示控件
            Glide.with(context).load(imageItem.getUri()).into(img);
        } else {
            // 设定上下文+图片来源+显示控件
            Glide.with(context).load(imageItem.path).into(img);
        }
    }

    private int dp(float value) {
        // Converts density-independent pixels to pixels and truncates to int, so at density 2
        // dp(5) gives 10 and at density 1.5 dp(5) gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void notifyImageItemsCallBack(ArrayList<ImageItem> items) {
        // Items are accepted only while fewer than maxCount are kept. With 6 already kept and 4
        // newly picked, the first 2 are added and the rest dropped.
        for (int i = 0; i < items.size(); i++) {
            if (mImageItems.size() < maxCount) {
                mImageItems.add(items.get(i));
            }
        }
        refreshGridLayout();
    }
}
