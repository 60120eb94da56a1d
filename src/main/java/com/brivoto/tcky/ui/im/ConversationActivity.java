/*
 * Opens a chat screen for the peer named in the intent's data URI: the target id and title come
 * from query parameters, and the conversation type comes from the last path segment. onCreate
 * binds the views, sets the title and back button, starts the IM info request and places the
 * conversation fragment. The IM info response stores the consult and counterpart ids in
 * preferences, then starts a user info request that refreshes the RongIM user cache. For an active
 * consult it shows the announcement view with a countdown, whose finish hides it and marks the
 * consult ended. onResume records this conversation as the last one; onDestroy clears that record,
 * posts a refresh event and cancels the countdown.
 */
package com.brivoto.tcky.ui.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.config.BaseUrlConfig;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.DateTimeUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.im.extension.PatientExtensionModule;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.model.DoctorPopBean;
import com.brivoto.tcky.model.ImInfoBean;
import com.brivoto.tcky.model.ImUserInfo;
import com.brivoto.tcky.ui.fragment.im.ConversationFragmentEx;
import com.brivoto.tcky.ui.view.AnnouceView;
import com.brivoto.tcky.ui.view.DoctorPopWindow;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConversationActivity extends BaseActivity implements DoctorPopWindow.OnPopWindowItemClickListener {
    @BindView(R.id.btn_left)
    RelativeLayout btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_head)
    RelativeLayout layoutHead;
    @BindView(R.id.rong_content)
    FrameLayout rongContent;
    @BindView(R.id.view_annouce)
    AnnouceView annouceView;
    /**
     * Number of items reported by the IM info response; it is only stored here.
     */
    private int count;
    /**
     * The value "-1" marks no active consult; the countdown's end resets it to that value.
     */
    private String consultId;
    /**
     * "1" while a consult is active and "2" once there is none or it has ended; it starts empty
     * until the IM info response arrives.
     */
    private String type = "";
    private String targetId;//融云ID
    private String patientId;
    private String doctorId;
    private String title;
    /**
     * Passed with consultId to each PatientExtensionModule that setExtension registers.
     */
    private List<Integer> buttons = new ArrayList<>();
    /**
     * 延时器
     */
    private CountDownTimer timer;
    /**
     * Length of the countdown, handed to CountDownTimer as milliseconds.
     */
    private long expireTime;

    /**
     * 融云UI界面框体
     */
    private ConversationFragmentEx fragment;

    /**
     * 会话类型
     */
    private Conversation.ConversationType conversationType;


    private UserInfo userInfo;

    /**
     * Filled from the IM info response and given the doctor id used by onDoctorViewClick.
     */
    private DoctorPopBean mPopBean = new DoctorPopBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and bound before setContentView, so the bound fields are already
        // set when the view is attached.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_conversation, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        Intent intent = getIntent();
        // Without a data URI there is nothing to read the target from, so the screen closes before
        // any field is used.
        if (null == intent || intent.getData() == null) {
            finish();
            return;
        }
        targetId = intent.getData().getQueryParameter("targetId");
        // Locale.US keeps the uppercasing independent of the device language, so "private" becomes
        // PRIVATE. valueOf throws if the segment names no ConversationType.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");
        initView();
        loadImInfo();
        initConversationFragment();
        initClick();
    }

    //finish结束会话
    private void finishConsultView() {
        annouceView.setVisibility(View.GONE);
        consultId = "-1";
        type = "2";
    }

    private void loadImInfo() {
        // fromId is the logged-in user's id from preferences, and the body is sent as a JSON POST
        // to the IM host.
        HttpParam httpParam = new HttpParam(UrlConfig.IMINFO).host(BaseUrlConfig.URL_ROOT_IM).param("targetRcId", targetId).param("fromId", SPManager.sGetString(Constant.USER_ID)).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<ImInfoBean>() {
            @Override
            public void onSuccess(ImInfoBean bean, Map<String, String> headers) {
                super.onSuccess(bean, headers);
                consultId = bean.getConsultInfo().getConsultId();
                SPManager.sPutString(Constant.SP_CONSULTID, consultId);
                // For example, a consultId of "-1" gives type "2": the announcement stays hidden
                // and no countdown starts. Any other id gives type "1".
                if (consultId.equals("-1")) {
                    type = "2";
                } else {
                    type = "1";
                }
                count = bean.getCount();
                patientId = bean.getPatientInfo().getTargetId();
                // The counterpart in patientInfo is the doctor (its name makes the title below).
                doctorId = patientId;
                // Saved under SP_PATIENT_ID before initUpdateInfo runs, because that request reads
                // this key for its fromId.
                SPManager.sPutString(Constant.SP_PATIENT_ID, patientId + "");
                //更新用户信息
                initUpdateInfo();
                tvTitle.setText(bean.getPatientInfo().getName() + "医生");
                if (type.equals("1")) {
                    annouceView.setVisibility(View.VISIBLE);
                    expireTime = bean.getConsultInfo().getCountDownTime();
                    // A countdown is started only for an active consult, and only if the time is
                    // positive.
                    setTime(expireTime);
                }
                mPopBean.setAvatar(bean.getDoctorInfo().getAvatar());
                mPopBean.setName(bean.getPatientInfo().getName());
                mPopBean.setDeps(bean.getDoctorInfo().getAvatar());
                mPopBean.setDoctorId(doctorId);
                mPopBean.setThetitle(bean.getDoctorInfo().getAvatar());
                mPopBean.setHospital(bean.getDoctorInfo().getHospitalName());

            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                super.onError(error, headers);
                ToastUtils.showToast(error.getMessage());
            }
        });

    }

    private void initClick() {
    }

    // 设置控制显示内容
    private void setExtension() {
        // Removes the first PatientExtensionModule already registered, then registers a new one
        // built from the current buttons and consultId, so a repeat call replaces that module
        // rather than adding another.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof PatientExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new PatientExtensionModule(buttons, consultId));
    }


    // 初始化倒计时
    private void setTime(long time) {
        // With a time of zero or less no timer is created, so timer stays null and the
        // announcement stays visible.
        if (time > 0) {
            // Ticks once per second. For example, 90000 ms gives about 90 updates of the formatted
            // remaining time.
            timer = new CountDownTimer(expireTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    annouceView.setTimeText(DateTimeUtil.formatCountDownTime(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // Ending the countdown puts the screen in the same state as a response with
                    // consultId "-1": the announcement is hidden and type is "2".
                    timer.cancel();
                    finishConsultView();
                }
            }.start();
        }
    }

    /**
     * 初始化会话页面
     */
    private void initConversationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new ConversationFragmentEx();
        //设置Fragment属性
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is tagged with the canonical name of RongIM's ConversationFragment.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        transaction.replace(R.id.rong_content, fragment, ConversationFragment.class.getCanonicalName());
        //把Fragment加载到页面上
        transaction.commitAllowingStateLoss();
    }

    private void initUpdateInfo() {
        // fromId is read from preferences when this request is built; loadImInfo() writes that key
        // when its response arrives and then starts this request.
        HttpParam httpParam = new HttpParam(UrlConfig.USERINFO).host(BaseUrlConfig.URL_ROOT_IM)
                .param("targetRcId", targetId)
                .param("fromId", SPManager.sGetString(Constant.SP_PATIENT_ID))
                .json(true)
                .post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<ImUserInfo>() {
            @Override
            public void onSuccess(ImUserInfo bean, Map<String, String> headers) {
                super.onSuccess(bean, headers);
                try {
                    // The user info is keyed by the RongIM target id, so the chat shows this name
                    // and avatar. An exception here, for example from a null avatar, leaves the
                    // cache as it was and is not reported.
                    userInfo = new UserInfo(targetId, bean.getName(), Uri.parse(bean.getAvatar()));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } catch (Exception e) {

                }

            }
        });
    }

    private void initView() {
        tvTitle.setText(title);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed while the window still has focus, before the activity
                // finishes.
                hideKeyboard();
                if (fragment == null || !fragment.onBackPressed()) {
                    fragment = null;
                }
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with clearConversationRecord in onDestroy, using the same targetId.
        IMManager.getInstance().setLastConversationRecord(targetId, conversationType);
    }

    // 关闭软键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view holds focus
        // with a window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribers to RefreshDataEvent get WEB_REFRESH when the chat closes.
        EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_REFRESH));
        IMManager.getInstance().clearConversationRecord(targetId);
        // timer is null when no countdown was started. Cancelling stops ticks from reaching the
        // announcement view after destroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDoctorViewClick() {
        // Returns without navigating when CommonUtil.onClick() reports true.
        if (CommonUtil.onClick()) return;
        AppManager.getInstance().goWeb(this, WebUrlConfig.DOCTOR_INFO + "?doctorId=" + doctorId, "医生主页");
    }
}
