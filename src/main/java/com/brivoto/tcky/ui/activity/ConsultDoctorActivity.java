/*
 * Collects a medical consultation request and submits it as an order. Incoming extras pick one of
 * two modes: choose a department (doctorType 0) or ask a given doctor (doctorType 1). The screen
 * loads the user's consulting patients into a horizontal card list and tracks the selected one in
 * mPatientBean. It limits the question text to 500 characters and keeps up to eight picked images,
 * uploading each one picked by Uri and recording its URL in mImageUrls. On submit, with the
 * consent box checked and a patient selected, commitValue posts the text, those URLs and the
 * mode's department or doctor fields, then opens payment when the order has a positive amount or a
 * web order page otherwise.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.uicomponent.roundimageview.RoundedImageView;
import com.lib.utils.ActivityTool;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.ScreenUtil;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.manager.FileManager;
import com.brivoto.tcky.model.MedicalOrderBean;
import com.brivoto.tcky.model.PatientBean;
import com.brivoto.tcky.ui.adaptor.PatientCardAdapter;
import com.brivoto.tcky.ui.dialog.SpeechBottomDialog;
import com.brivoto.tcky.ui.pay.PayActivity;
import com.brivoto.tcky.ui.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to RefreshDataEvent through onEvent, and uses request codes 0 (department) and 1
 * (illness description) for the screens it starts for a result.
 */
public class ConsultDoctorActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.consult_doctor_choose_department_ll)
    LinearLayout consultDoctorChooseDepartmentLl;
    @BindView(R.id.consult_doctor_department_name)
    TextView consultDoctorDepartmentName;
    @BindView(R.id.consult_doctor_choose_doctor_ll)
    LinearLayout consultDoctorChooseDoctorLl;
    @BindView(R.id.consult_doctor_doctor_img)
    RoundedImageView consultDoctorDoctorImg;
    @BindView(R.id.consult_doctor_doctor_name)
    TextView consultDoctorDoctorName;
    @BindView(R.id.consult_doctor_patient_list)
    RecyclerView consultDoctorPatientList;
    @BindView(R.id.consult_doctor_patient_btn_choose)
    LinearLayout consultDoctorPatientBtnChoose;
    @BindView(R.id.consult_doctor_et_input)
    EditText consultDoctorEtInput;
    @BindView(R.id.consult_doctor_tv_input_num)
    TextView consultDoctorTvInputNum;
    @BindView(R.id.consult_doctor_tv_agree)
    TextView consultDoctorTvAgree;
    /**
     * Consent box; submit goes ahead only while it is checked.
     */
    @BindView(R.id.consult_doctor_agress_check)
    CheckBox consultDoctorAgressCheck;
    @BindView(R.id.consult_doctor_btn_choose_photo)
    QMUIRoundLinearLayout consultDoctorBtnChoosePhoto;
    @BindView(R.id.consult_doctor_btn_import_records)
    TextView consultDoctorBtnImportRecords;
    @BindView(R.id.consult_doctor_btn_input_voice)
    QMUIRoundLinearLayout consultDoctorBtnInputVoice;
    @BindView(R.id.consult_doctor_btn_submit)
    LinearLayout consultDoctorBtnSubmit;
    @BindView(R.id.input_ll)
    QMUIRoundLinearLayout inputLl;
    /**
     * Holds the image thumbnails; refreshGridLayout rebuilds it from mImageItems as a grid of four
     * columns and two rows.
     */
    @BindView(R.id.consult_doctor_imgs)
    GridLayout consultDoctorImgs;


    private Context mContext;
    private PatientCardAdapter mPatientCardAdapter;
    /**
     * Current character count of the input, refreshed by the text watcher before and after each
     * edit.
     */
    private int textLength = 0;
    /**
     * Patients shown as cards; getData clears and refills this same instance rather than assigning
     * a new one, then notifies the adapter that was given it in initData.
     */
    private List<PatientBean> mPatientBeanList = new ArrayList<>();

    //图片资源相关
    private List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Upper bound shared by two limits: the number of picked images kept, and the number of listed
     * patients at which adding another is refused.
     */
    private int maxCount = 8;

    /**
     * The uploaded URL of each image still in mImageItems, in the order the uploads finished.
     */
    private Map<ImageItem, String> mImageUrls = new LinkedHashMap<>();

    /**
     * 0 means the user chooses a department, 1 means the question goes to the doctor named in the
     * extras; it decides which fields commitValue sends.
     */
    private int doctorType;
    private String name;
    private String doctorId;
    private String avatar;
    /**
     * Set from the department screen's result; it stays 0 if none was chosen, and that value is
     * what gets sent as deptId.
     */
    private int departmentId;
    private String serviceId;
    /**
     * Currently selected patient, set by a card tap, by getData's default choice or by a
     * set_person event; import and submit both refuse to proceed while it is null.
     */
    private PatientBean mPatientBean;

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_doctor);
        // Views must be bound before initView touches them, and initData must create the adapter
        // before getData's callback notifies it.
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
    }

    public void initView() {
        mContext = this;
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("向医生提问");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Enforces the 500-character limit and keeps the counter, shown as count/500, up to date.
        consultDoctorEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textLength = consultDoctorEtInput.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textLength = consultDoctorEtInput.getText().length();
                // Truncating calls setText, which runs this watcher again with a length of 500, so
                // that second pass updates the counter. Example: pasting up to 520 characters
                // keeps the first 500, and the counter reads 500/500.
                if (textLength > 500) {// 输入字数限制
                    CharSequence etInput = consultDoctorEtInput.getText().subSequence(0, 500);
                    consultDoctorEtInput.setText(etInput);
                } else {
                    consultDoctorTvInputNum.setText(textLength + "/500");
                }
            }
        });
    }

    public void initData() {
        Bundle mBundle = getIntent().getExtras();
        // getInt yields 0 when the key is missing, which selects department mode; a value other
        // than 0 or 1 shows neither chooser.
        doctorType = mBundle.getInt("doctorType");
        if (doctorType == 0) {
            consultDoctorChooseDepartmentLl.setVisibility(View.VISIBLE);
        } else if (doctorType == 1) {
            consultDoctorChooseDoctorLl.setVisibility(View.VISIBLE);
            name = mBundle.getString("name");
            doctorId = mBundle.getString("doctorId");
            avatar = mBundle.getString("avatar");
            serviceId = mBundle.getString("serviceId");
            // Avatar and name are applied only when present, leaving the layout defaults
            // otherwise.
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(context).load(avatar).into(consultDoctorDoctorImg);
            }
            if (!TextUtils.isEmpty(name)) {
                consultDoctorDoctorName.setText(name);
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        consultDoctorPatientList.setLayoutManager(mLayoutManager);

        mPatientCardAdapter = new PatientCardAdapter(context, mPatientBeanList);
        mPatientCardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                // A tap makes the tapped patient the only one flagged default, so the cards redraw
                // with a single highlighted entry, and records it as the patient to submit.
                mPatientBean = (PatientBean) adapter.getItem(position);
                for (int i = 0; i < mPatientBeanList.size(); i++) {
                    mPatientBeanList.get(i).setIsDefault(false);
                }
                mPatientBeanList.get(position).setIsDefault(true);
                mPatientCardAdapter.notifyDataSetChanged();
            }
        });
        consultDoctorPatientList.setAdapter(mPatientCardAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent mRefreshDataEvent) {
        String msg = mRefreshDataEvent.getMsg();
        // set_person replaces the selection directly without changing the cards' default flags;
        // refresh_person reloads the whole list from the server.
        if (msg.equals("set_person")) {
            mPatientBean = (PatientBean) mRefreshDataEvent.getObj();
            Logger.e(mPatientBean.toString());
        }
        if (msg.equals("refresh_person")) {
            getData();
        }
    }

    @OnClick({R.id.consult_doctor_patient_btn_choose, R.id.consult_doctor_tv_agree, R.id.consult_doctor_btn_choose_photo, R.id.consult_doctor_btn_import_records,
            R.id.consult_doctor_btn_input_voice, R.id.consult_doctor_btn_submit, R.id.consult_doctor_choose_department_ll})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.consult_doctor_choose_department_ll:
                // Request code 0; onActivityResult reads the department name and id from the
                // result.
                startActivityForResult(new Intent(context, ChooseDepartmentActivity.class), 0);
                break;
            case R.id.consult_doctor_patient_btn_choose: {
                // Adding a patient is refused once eight are listed.
                if (mPatientBeanList.size() >= maxCount) {
                    ToastUtils.showToast("添加已达上限");
                    return;
                }
                CommonUtil.startActivity(context, AddPatientActivity.class);
            }
            break;

            case R.id.consult_doctor_tv_agree: {
                AppManager.getInstance().goWeb(context, WebUrlConfig.AGREEMENT_PROTOCOL);
            }
            break;

            case R.id.consult_doctor_btn_choose_photo: {
                // The picker's own limit is the full eight, not eight minus the images already
                // held, so notifyImageItemsCallBack enforces the overall cap when results arrive.
                ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                        .setMaxCount(maxCount)//设置最大选择数量
                        .setColumnCount(4)//设置每行显示数量
                        .mimeTypes(MimeType.ofAll())//设置选择的类型
                        .filterMimeTypes(MimeType.GIF)//过滤选择的类型
                        .showCamera(true)//设置是否显示拍摄
                        .setPreview(true)//设置是否开启预览功能
                        .setPreviewVideo(true)//设置预览时，视频是否可预览播放
                        .setVideoSinglePick(true)//设置视频单选
                        .setSinglePickImageOrVideoType(true)//设置图片/视频二选一
                        .setSinglePickWithAutoComplete(false)//设置是否启用单选模式下选择后直接返回
                        .setOriginal(true)//设置初始是否为原图模式
                        .setDefaultOriginal(false)//设置默认原图选择
                        .setSelectMode(0)//设置初始为单选或多选模式
                        .setMaxVideoDuration(20 * 60 * 1000)//设置最大可选择视频时长，单位：毫秒
                        .setMinVideoDuration(1 * 60 * 1000)//设置最小可选择视频时长，单位：毫秒
                        .setLastImageList(null)//设置上一次已选择的图片列表
                        .setShieldList(null)//设置禁止选择的图片列表
                        .pick(this, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                notifyImageItemsCallBack(items);
                            }
                        });


            }
            break;

            case R.id.consult_doctor_btn_import_records: { // 导入患者病例资料
                // The illness-description screen needs the selected patient's consulter id; its
                // result comes back under request code 1.
                if (mPatientBean == null) {
                    ToastUtils.showToast("请选择问诊人!");
                    return;
                }
                Intent mIntent = new Intent(context, IllnessDescriptionActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("cousultId", mPatientBean.getConsulerId() + "");
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 1);

            }
            break;

            case R.id.consult_doctor_btn_input_voice:
                voice();
                break;

            case R.id.consult_doctor_btn_submit: {
                // Submission needs only the consent box and a selected patient; text and images
                // may be empty. When the box is unchecked, the toast asks for consent if images
                // exist and asks for medical materials if none do.
                if (consultDoctorAgressCheck.isChecked()) {
                    if (mPatientBean != null) {
                        commitValue(mPatientBean.getConsulerId());
                    } else {
                        ToastUtils.showToast("请选择问诊人");
                    }
                } else {
                    if (mImageItems.size() > 0) {
                        ToastUtils.showToast("请阅读并同意《知情同意书》");
                    } else {
                        ToastUtils.showToast("请上传病例、检查资料等信息");
                    }

                }

            }
            break;
        }
    }

    public void getData() {
        // 获取问诊人数据
        HttpParam mParam = new HttpParam(UrlConfig.USER_CONSULER).json(true).get();
        HttpTask.with(this).param(mParam).netHandle(this).request(new SimpleCallback<String>() {

            @Override
            public void onSuccess(String data, Map<String, String> rspHeaders) {
                super.onSuccess(data, rspHeaders);
                try {
                    List<PatientBean> mTempPatientBeanList = JSONArray.parseArray(data.trim(), PatientBean.class);
                    if (DataUtil.isNotEmpty(mTempPatientBeanList)) {
                        // The existing list is cleared only when the server returns at least one
                        // patient, so an empty response keeps the old cards and just prompts the
                        // user to add one.
                        boolean isDefault = false;
                        if (mPatientBeanList.size() > 0) {
                            mPatientBeanList.clear();
                        }
                        // If several beans are flagged default, the loop keeps the last of them as
                        // mPatientBean.
                        for (PatientBean bean : mTempPatientBeanList) {
                            if (bean.isIsDefault()) {
                                mPatientBean = bean;
                                isDefault = true;
                            }

                        }
                        // With no flagged patient, the first is flagged and selected. Example:
                        // three patients, none default, so the first card is highlighted and used
                        // for submit. A reload therefore replaces any selection made by tapping
                        // with the server's default or the first patient.
                        if (!isDefault) {
                            mTempPatientBeanList.get(0).setIsDefault(true);
                            mPatientBean = mTempPatientBeanList.get(0);
                        }
                        mPatientBeanList.addAll(mTempPatientBeanList);
                        mPatientCardAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("请添加问诊人");
                    }
                } catch (NullPointerException e) {
                    Logger.e("aaa ConsultDoctorActivity " + "获取问诊人数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> rspHeaders) {
                Logger.e("aaa ConsultDoctorActivity " + "获取问诊人数据失败：" + error.getMessage());
            }
        });
    }

    public void commitValue(int consulerId) {
        HttpParam mParam = new HttpParam(UrlConfig.CREATE_ORDER);
        // attachmentList holds only the URLs whose uploads have already finished, in completion
        // order; images still uploading or never uploaded add nothing. Department mode sends
        // deptId, while doctor mode sends doctorId and serviceId instead.
        if (doctorType == 0) {
            mParam.param("attachmentList", new ArrayList<>(mImageUrls.values())).param("consulerId", consulerId)
                    .param("consultContent", consultDoctorEtInput.getText().toString().trim())
                    .param("deptId", departmentId)
                    .param("orderType", "1").json(true).post();
        } else if (doctorType == 1) {
            mParam.param("attachmentList", new ArrayList<>(mImageUrls.values())).param("consulerId", consulerId)
                    .param("consultContent", consultDoctorEtInput.getText().toString().trim())
                    .param("doctorId", doctorId)
                    .param("orderType", "1")
                    .param("serviceId", serviceId)
                    .json(true).post();
        }
        HttpTask.with(this).param(mParam).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data, Map<String, String> rspHeaders) {
                super.onSuccess(data, rspHeaders);
                try {
                    MedicalOrderBean mMedicalOrderBean = JSONObject.parseObject(data.trim(), MedicalOrderBean.class);
                    // A positive amount leads to PayActivity with the order's pay details. A zero
                    // or negative amount skips payment and opens the service-order web page with
                    // type=1. Either way this screen finishes and is passed to
                    // ActivityTool.removeActivity.
                    if (mMedicalOrderBean.getAmount() > 0) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("payNo", mMedicalOrderBean.getPayNo());
                        mBundle.putString("orderNo", mMedicalOrderBean.getOrderNo());
                        mBundle.putString("payAmount", String.valueOf(mMedicalOrderBean.getAmount()));
                        mBundle.putString("createTime", mMedicalOrderBean.getCreateTime());
                        mBundle.putString("orderType", "2");
                        CommonUtil.startActivity(context, PayActivity.class, mBundle);
                        finish();
                        ActivityTool.removeActivity(ConsultDoctorActivity.this);
                    } else {
                        AppManager.getInstance().goWeb(context, WebUrlConfig.SERVICE_ORDER + "?type=1");
                        finish();
                        ActivityTool.removeActivity(ConsultDoctorActivity.this);
                    }

                } catch (NullPointerException e) {
                    Logger.e("aaa ConsultDoctorActivity " + "问诊订单创建失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> rspHeaders) {
                Logger.e("aaa ConsultDoctorActivity " + "问诊订单创建失败：" + error.getMessage());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the form unchanged.
        if (resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            if (requestCode == 0) {
                //科室
                consultDoctorDepartmentName.setText(mBundle.getString(Constant.SET_DEPARTMENT));
                departmentId = mBundle.getInt("departmentId");
            }
            if (requestCode == 1) {
                // Replaces any typed text; the text watcher then trims anything past 500
                // characters.
                consultDoctorEtInput.setText(mBundle.getString("IllnessDescription"));
            }
        }
    }

    /**
     * 语音输入
     */
    private void voice() {
        // The input is cleared when the dialog opens, so a finished dictation normally becomes the
        // whole question.
        if (!consultDoctorEtInput.getText().toString().equals("")) {
            consultDoctorEtInput.setText("");
        }
        final SpeechBottomDialog speechDialog = new SpeechBottomDialog.Builder().build();
        speechDialog.setOnSpeakClickListener(new SpeechBottomDialog.OnSpeakEvaluateListener() {
            @Override
            public void onCancel() {
                speechDialog.dismiss();
            }

            @Override
            public void onSubmitted(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String etContent = consultDoctorEtInput.getText().toString().trim();
                    // Appends the result to the trimmed current text with no separator.
                    StringBuffer mStringBuffer = new StringBuffer(etContent).append(result);
                    consultDoctorEtInput.setText(mStringBuffer);
                }
                speechDialog.dismiss();
            }
        });
        speechDialog.show(getSupportFragmentManager(), "voice_dialog");
    }


    /**
     * 图片相关
     */
    private void refreshGridLayout() {
        consultDoctorImgs.setVisibility(View.VISIBLE);
        consultDoctorImgs.removeAllViews();
        // Four columns by two rows gives eight cells, matching maxCount.
        consultDoctorImgs.setColumnCount(4);
        consultDoctorImgs.setRowCount(2);

        int pics_size = mImageItems.size();

        // Square cell side: the screen width less 20dp, split four ways. Example: a 1080px screen
        // at density 3 gives (1080 - 60) / 4 = 255px, and 5dp of padding on each side then insets
        // the picture.
        int width = (ScreenUtil.getDeviceWidth(context) - dp(20)) / 4;// item标准宽度
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, width);

        consultDoctorImgs.setVisibility(View.VISIBLE);

        // One inflated item per image, added in list order starting from index 0.
        for (int i = 0; i < pics_size; i++) {
            final int pos = i;
            // 创建对象
            RelativeLayout picItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.a_layout_pic_select, null);
            // 设置宽高
            picItem.setLayoutParams(lp);
            picItem.setPadding(dp(5), dp(5), dp(5), dp(5));
            // 设置点击事件
            setPicItemClick(picItem, pos);
            consultDoctorImgs.addView(picItem);
        }

        // An empty list hides the grid entirely.
        if (pics_size <= 0) {
            consultDoctorImgs.setVisibility(View.GONE);
        }
    }

    private void setPicItemClick(RelativeLayout picItem, final int pos) {
        // Relies on the item layout having the picture as child 0 and the delete icon as child 1.
        ImageView imageView = (ImageView) picItem.getChildAt(0);
        ImageView del = (ImageView) picItem.getChildAt(1);
        displayImage(mImageItems.get(pos), imageView);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is rebuilt after each removal, so every delete button gets its position
                // again and pos always matches the current index in mImageItems. The image's
                // uploaded URL goes with it.
                mImageUrls.remove(mImageItems.remove(pos));
                refreshGridLayout();
            }
        });
    }

    private void displayImage(ImageItem imgItem, ImageView imageView) {
        // Source order: a non-empty crop URL first, then the Uri, then the file path.
        if ((imgItem.getCropUrl() != null) && (imgItem.getCropUrl().length() > 0)) {
            Glide.with(context).load(imgItem.getCropUrl()).into(imageView);
        } else if (imgItem.getUri() != null) {
            Glide.with(context).load(imgItem.getUri()).into(imageView);
        } else {
            Glide.with(context).load(imgItem.path).into(imageView);
        }
    }


    private int dp(float value) {
        // Converts density-independent pixels to pixels, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }


    public void notifyImageItemsCallBack(ArrayList<ImageItem> items) {
        // Items are added in picker order until eight are held, and the rest are dropped. Example:
        // with six images held and four picked, only the first two are kept.
        for (int i = 0; i < items.size(); i++) {
            if (mImageItems.size() < maxCount) {
                final ImageItem item = items.get(i);
                mImageItems.add(item);
                // Each image shown from its Uri is uploaded once, when picked, by its own
                // FileManager, so its URL is known to be its own. The observer is bound to this
                // activity's lifecycle, empty results are ignored, and so is the URL of an image
                // deleted while it was uploading.
                if (TextUtils.isEmpty(item.getCropUrl()) && item.getUri() != null) {
                    new FileManager(context).uploadFileByQiNiu(item.getUri()).observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (!TextUtils.isEmpty(s) && mImageItems.contains(item)) {
                                mImageUrls.put(item, s);
                            }
                        }
                    });
                }
            }
        }

        // The grid is redrawn once after all additions, even when none fit.
        refreshGridLayout();
    }
}
