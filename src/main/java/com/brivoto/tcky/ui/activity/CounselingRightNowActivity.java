/*
 * Collects a consultation request: the user picks a patient card, types or dictates a description
 * of at most 500 characters, attaches up to five images, ticks the consent box and submits an
 * order. onCreate binds the views, installs the input and checkbox listeners and the horizontal
 * patient list, then loads patients from the server. The patient the order is for is held in
 * mPatientBean, which getData and "set_person" EventBus events both set. The import-records button
 * sends that patient's id to another screen, and the text it returns replaces the description.
 * Picked images live in mImageItems, and every change rebuilds the image grid from that list.
 */
package com.brivoto.tcky.ui.activity;

import android.app.Activity;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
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
import com.brivoto.tcky.model.MedicalOrderBean;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息提交
 */

public class CounselingRightNowActivity extends BaseActivity {
    /**
     * Character count of the description box, refreshed before and after each edit;
     * afterTextChanged compares it with the 500 limit.
     */
    private int textLength = 0;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.counseling_patient_list)
    RecyclerView counselingPatientList;
    @BindView(R.id.counseling_patient_btn_choose)
    LinearLayout counselingPatientBtnChoose;
    @BindView(R.id.counseling_patient_btn_import_records)
    TextView counselingPatientBtnImportRecords;
    @BindView(R.id.counseling_patient_ev_input)
    EditText counselingPatientEvInput;
    @BindView(R.id.counseling_patient_ev_input_num)
    TextView counselingPatientEvInputNum;
    @BindView(R.id.counseling_patient_btn_input_voice)
    QMUIRoundLinearLayout counselingPatientBtnInputVoice;
    @BindView(R.id.counseling_patient_btn_choose_photo)
    QMUIRoundLinearLayout counselingPatientBtnChoosePhoto;
    @BindView(R.id.counseling_patient_imgs)
    GridLayout counselingPatientImgs;
    @BindView(R.id.counseling_patient_agress_check)
    CheckBox counselingPatientAgressCheck;
    @BindView(R.id.counseling_patient_tv_agree)
    TextView counselingPatientTvAgree;
    @BindView(R.id.counseling_patient_btn_submit)
    LinearLayout counselingPatientBtnSubmit;
    @BindView(R.id.input_ll)
    QMUIRoundLinearLayout inputLl;
    /**
     * Backs the patient card adapter; getData clears and refills this same list, so the adapter
     * keeps its reference and only needs notifying.
     */
    private List<PatientBean> mPatientBeanList = new ArrayList<>();
    /**
     * Patient the order is created for: set to the default card by getData or replaced by a
     * "set_person" event, and null until one of these runs.
     */
    private PatientBean mPatientBean;
    private PatientCardAdapter mPatientCardAdapter;
    /**
     * Images chosen so far, capped at maxCount; the picker callback appends, the delete buttons
     * remove, and refreshGridLayout draws the grid from it.
     */
    private List<ImageItem> mImageItems = new ArrayList<>();

    private int maxCount = 5;//图片最大可选数量

    /**
     * ButterKnife.bind must run first because initView touches the bound views, and initData must
     * create the adapter before getData, whose callback notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counseling_right_now);
        ButterKnife.bind(this);
        initView();
        initData();
        getData();

    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("信息填写");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps the description at no more than 500 characters and keeps the counter text in step
        // with it.
        counselingPatientEvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textLength = counselingPatientEvInput.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textLength = counselingPatientEvInput.getText().length();
                // Pasting 520 characters cuts the text to its first 500; setText fires this
                // watcher again, and on that pass the length is 500, so the else branch shows
                // "500/500".
                if (textLength > 500) {
                    CharSequence sequence = counselingPatientEvInput.getText().subSequence(0, 500);//预期要显示的字数
                    counselingPatientEvInput.setText(sequence);
                } else {
                    counselingPatientEvInputNum.setText(textLength + "/500");
                }
            }
        });

        // Submit is clickable only while the box is ticked; before the first toggle, the isChecked
        // test in onViewClicked still guards submission.
        counselingPatientAgressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    counselingPatientBtnSubmit.setClickable(true);
                } else {
                    counselingPatientBtnSubmit.setClickable(false);
                }
            }
        });
    }

    public void initData() {
        // Patient cards scroll horizontally, and the adapter reads mPatientBeanList directly.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        counselingPatientList.setLayoutManager(layoutManager);
        mPatientCardAdapter = new PatientCardAdapter(context, mPatientBeanList);
        counselingPatientList.setAdapter(mPatientCardAdapter);
    }

    /**
     * 事件处理
     */
    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Runs on the main thread: "set_person" carries the chosen PatientBean as the event object,
     * and "refresh_person" reloads the whole list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        if (refreshDataEvent.getMsg().equals("set_person")) {
            mPatientBean= (PatientBean) refreshDataEvent.getObj();
            Logger.e(mPatientBean.toString());
        }

        if (refreshDataEvent.getMsg().equals("refresh_person")) {
            getData();
        }

    }

    @OnClick({R.id.counseling_patient_btn_choose, R.id.counseling_patient_btn_choose_photo, R.id.counseling_patient_btn_input_voice, R.id.counseling_patient_tv_agree, R.id.counseling_patient_btn_import_records, R.id.counseling_patient_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.counseling_patient_btn_choose:
                CommonUtil.startActivity(context, AddPatientActivity.class);
                break;
            case R.id.counseling_patient_btn_choose_photo:
                // Each pick may return up to maxCount items, but earlier picks are not passed in,
                // so notifyImageItemsCallBack enforces the overall cap of five.
                ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                        .setMaxCount(maxCount)//最大选择图片数量
                        .setColumnCount(4)//每行显示个数
                        .mimeTypes(MimeType.ofAll())//媒体文件类型
                        .filterMimeTypes(MimeType.GIF)//过滤某种媒体文件类型
                        .showCamera(true)//显示拍摄图片或视频
                        .setPreview(true)//开启预览
                        .setPreviewVideo(true)//预览中包含视频
                        .setVideoSinglePick(true)//视频单选
                        .setSinglePickImageOrVideoType(true)//单选图片或视频选择类型
                        .setSinglePickWithAutoComplete(false)//单选类型下开启自动选择并返回
                        .setOriginal(true)//开启原图
                        .setDefaultOriginal(false)//默认原图
                        .setSelectMode(0)//选择模式
                        .setMaxVideoDuration(20 * 60 * 1000)//视频最大可选时长(毫秒)
                        .setMinVideoDuration(1 * 60 * 1000)//视频最小可选时长(毫秒)
                        .setLastImageList(null)//上次已选的集合([ImageItem,ImageItem...])
                        .setShieldList(null)//需要屏蔽的图片 ([ShieldImage,ShieldImage...])
                        .pick(CounselingRightNowActivity.this, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                notifyImageItemsCallBack(items);
                            }
                        });
                break;
            case R.id.counseling_patient_tv_agree:
                AppManager.getInstance().goWeb(context, WebUrlConfig.AGREEMENT_PROTOCOL);
                break;
            case R.id.counseling_patient_btn_import_records:
                // The patient id goes to the records screen as a string under "cousultId"; request
                // code 1 is matched in onActivityResult.
                if (mPatientBean==null) {
                    ToastUtils.showToast("请选择问诊人!");
                }else {
                    Intent intent = new Intent(context, IllnessDescriptionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cousultId",""+mPatientBean.getConsulerId());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.counseling_patient_btn_input_voice:
                voice();
                break;
            case R.id.counseling_patient_btn_submit:
                // Submission needs the consent box ticked and a non-empty patient list; the order
                // then uses mPatientBean's id.
                if (counselingPatientAgressCheck.isChecked()) {
                    if (mPatientBeanList != null && mPatientBeanList.size() > 0) {
                        createMedicalOrder(mPatientBean.getConsulerId());
                    } else {
                        ToastUtils.showToast("请选择问诊人");
                    }
                } else {
                    ToastUtils.showToast("请阅读并同意《知情同意书》");
                }
                break;
        }
    }

    /**
     * Loads the patient list and chooses the selected patient. An empty result leaves the current
     * cards in place and only shows a prompt.
     */
    public void getData() {
        HttpParam param = new HttpParam(UrlConfig.USER_CONSULER).json(true).get();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {

            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                // Only NullPointerException is caught, for example from a null body at s.trim();
                // the failure is just logged and the list stays unchanged.
                try {
                    List<PatientBean> listBean = JSONArray.parseArray(s.trim(), PatientBean.class);
                    if (DataUtil.isNotEmpty(listBean)) {
                        boolean isExistDefault = false;
                        // The loop does not stop at the first match, so the last bean flagged
                        // default wins: with A, B(default), C(default), mPatientBean ends as C.
                        for (PatientBean bean : listBean) {
                            if (bean.isIsDefault()) {
                                isExistDefault = true;
                                mPatientBean = bean;
                            }
                        }
                        // With none flagged, the first bean is chosen and flagged in place, so its
                        // card is drawn as the default.
                        if (!isExistDefault) {
                            mPatientBean = listBean.get(0);
                            listBean.get(0).setIsDefault(true);
                        }
                        mPatientBeanList.clear();
                        mPatientBeanList.addAll(listBean);
                        mPatientCardAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("请添加问诊人");
                    }
                } catch (NullPointerException e) {
                    Logger.e("aaa ConsultDoctorActivity 获取问诊人数据失败：" + e.getMessage());
                }

            }

            @Override
            public void onError(com.lib.net.error.Error e, Map<String, String> headerFields) {
                Logger.e("aaa ConsultDoctorActivity 获取问诊人数据失败：" + e.getMessage());
            }
        });
    }

    /**
     * Posts a new order as JSON with the trimmed description, the patient id, orderType "2" and an
     * attachmentList that is sent empty. A parseable reply shows a success toast and closes the
     * screen; errors are only logged, so the screen stays open.
     */
    public void createMedicalOrder(int consultId) {
        List<String> list = new ArrayList<>();
        HttpParam param = new HttpParam(UrlConfig.CREATE_ORDER).param("attachmentList",list)
                .param("consulerId",consultId)
                .param("consultContent",counselingPatientEvInput.getText().toString().trim())
                .param("orderType","2")
                .json(true).post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                try {
                    MedicalOrderBean medicalOrderBean = JSONObject.parseObject(s.trim(), MedicalOrderBean.class);
                    ToastUtils.showToast("提交成功！");
                    finish();
                } catch (NullPointerException e) {
                    Logger.e("aaa CounselingRightNowActivity 问诊订单创建失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error e, Map<String, String> headerFields) {
                Logger.e("aaa CounselingRightNowActivity 问诊订单创建失败：" + e.getMessage());
            }
        });
    }

    /**
     * Opens the speech dialog; a non-empty result is appended straight onto the trimmed current
     * text with no separator, so "abc " plus "def" gives "abcdef". Either button closes the
     * dialog, and the length watcher still cuts the text at 500 characters.
     */
    private void voice() {
        SpeechBottomDialog speechDialog = new SpeechBottomDialog.Builder().build();
        speechDialog.setOnSpeakClickListener(new SpeechBottomDialog.OnSpeakEvaluateListener() {
            @Override
            public void onCancel() {
                speechDialog.dismiss();
            }

            @Override
            public void onSubmitted(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String inputText = counselingPatientEvInput.getText().toString().trim();
                    StringBuffer stringBuffer = new StringBuffer(inputText).append(result);
                    counselingPatientEvInput.setText(stringBuffer);
                }
                speechDialog.dismiss();
            }
        });
        //记得调用show
        speechDialog.show(getSupportFragmentManager(), "voice_dialog");
    }

    /**
     * Only RESULT_OK from request 1, the records screen, is used: its "IllnessDescription" text
     * replaces the description rather than being appended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == 1) {
                String returnedData = bundle.getString("IllnessDescription");
                counselingPatientEvInput.setText(returnedData);
            }
        }
    }

    //图片选择回调
    public void notifyImageItemsCallBack(ArrayList<ImageItem> imageItems) {

        // Adds picked items in order until the total reaches maxCount and drops the rest: with 3
        // held and 4 picked, the first 2 are added and the total becomes 5.
        for (int i = 0; i < imageItems.size(); i++) {
            if (mImageItems.size() < maxCount) {
                mImageItems.add(imageItems.get(i));
            }
        }
        refreshGridLayout();
    }

    //图片网格布局
    private void refreshGridLayout() {
        counselingPatientImgs.setVisibility(View.VISIBLE);
        // The grid is rebuilt from scratch on every change; 4 columns by 2 rows gives room for 8
        // cells, above the cap of 5.
        counselingPatientImgs.removeAllViews();
        counselingPatientImgs.setColumnCount(4);
        counselingPatientImgs.setRowCount(2);

        int count = mImageItems.size();
        // Cells are square, a quarter of the screen width less 20dp: a 1080-pixel screen at
        // density 3 gives (1080 - 60) / 4 = 255 pixels.
        int itemWith = (ScreenUtil.getDeviceWidth(context) - dp(20)) / 4;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWith, itemWith);
        counselingPatientImgs.setVisibility(View.VISIBLE);
        for (int i = 0; i < count; i++) {

            // Each cell is inflated without a parent, so the shared LayoutParams set below decide
            // its size.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.a_layout_pic_select, null);

            view.setLayoutParams(params);
            view.setPadding(dp(5), dp(5), dp(5), dp(5));

            setPicItemClick(view, i);
            counselingPatientImgs.addView(view);
        }
        // With no images the grid is hidden again, so deleting the last image removes the empty
        // area.
        if (count <= 0) {
            counselingPatientImgs.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on the cell layout's child order: child 0 shows the image and child 1 is the delete
     * button.
     */
    private void setPicItemClick(final RelativeLayout view, final int pos) {

        //图片处理
        ImageView pic = (ImageView) view.getChildAt(0);
        ImageView del = (ImageView) view.getChildAt(1);


        displayImage(mImageItems.get(pos), pic);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is fixed when the cell is built. The full rebuild after removal gives the
                // remaining cells fresh indexes, which keeps later deletes pointing at the right
                // item.
                mImageItems.remove(pos);
                refreshGridLayout();
            }
        });
    }

    //加载图片，优先使用裁剪后的地址，其次是Uri，最后是文件路径
    private void displayImage(ImageItem item, ImageView imageView) {
        // A crop URL is used only when it is non-null and non-empty.
        if (item.getCropUrl() != null && item.getCropUrl().length() > 0) {
            Glide.with(context).load(item.getCropUrl()).into(imageView);
        } else {
            if (item.getUri() != null) {
                Glide.with(context).load(item.getUri()).into(imageView);
            } else {
                Glide.with(context).load(item.path).into(imageView);
            }
        }
    }


    /**
     * Converts dp to pixels with the screen density and truncates: 5dp at density 2.75 is 13.75
     * and becomes 13.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
