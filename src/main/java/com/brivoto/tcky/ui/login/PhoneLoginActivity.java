/*
 * Drives login by SMS code. The phone field, the agreement checkbox and the code field gate two
 * network calls: one asks the server to send a code, and the other posts the phone and code to log
 * in. A single TextWatcher re-runs loginDataChanged on every edit, which turns both strings into a
 * LoginFormState that onChanged applies to the buttons. After a code is sent, VerifyCodeHelper
 * records the send time and updateCodeStatus polls it once a second on handler to show a
 * countdown. A successful login stores the tokens, connects IM, broadcasts RefreshDataEvent
 * messages and uploads the push registration ID, and onDestroy drops pending countdown posts and
 * unregisters from EventBus.
 */
package com.brivoto.tcky.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.BusinessError;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.MD5;
import com.lib.utils.RxRegTool;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.mob.secverify.SecVerify;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.ResultCallback;
import com.brivoto.tcky.common.VerifyCodeHelper;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.model.LoginFormState;
import com.brivoto.tcky.model.UserInfoBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明:短信验证码登录界面
 */
public class PhoneLoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.v1)
    TextView v1;
    @BindView(R.id.not1)
    TextView not1;
    @BindView(R.id.ed_phone)
    EditText phoneEditText;
    @BindView(R.id.cc1)
    ConstraintLayout cc1;
    @BindView(R.id.not2)
    TextView not2;
    @BindView(R.id.ed_code)
    EditText codeEditText;
    @BindView(R.id.btn_send_code)
    TextView sendCode;
    @BindView(R.id.cc2)
    LinearLayout cc2;
    @BindView(R.id.login)
    QMUIRoundButton loginButton;
    @BindView(R.id.cbx)
    CheckBox cbx;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.btn_login_wechat)
    ImageView btnLoginWechat;
    private Context context;

    /**
     * Runs the once-per-second countdown refresh; onDestroy clears all of its callbacks so no
     * refresh touches views after the activity is gone.
     */
    protected Handler handler = new Handler();
    /**
     * Key under which VerifyCodeHelper tracks the last send time for this screen; sending, the
     * countdown and the button-state checks must all use the same key to see the same cooldown.
     */
    private static final String CODE_TYPE = "login";
    private UserInfoBean userInfoBean;

    @Override
    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        // Returns false for every direction and edge, so drag-back is reported as not allowed on
        // this screen.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_phone_login, null);
        // Views are bound on the inflated tree before setContentView, so every field is set by the
        // time initView uses it.
        ButterKnife.bind(this, view);
        // Registration lets onEvent receive the finish message posted after a successful login;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(view);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // Only SP_FINISH_LOGIN closes this screen; other messages, such as
        // WEB_REFRESH_TOKEN_STATUS posted by loginPost, are ignored here.
        if ((event.getMsg().equals(Constant.SP_FINISH_LOGIN))) {
            finish();
        }
    }


    /**
     * 初始化
     */
    public void initView() {
        // Stored so the anonymous listeners and updateCodeStatus can reach a Context without
        // qualifying the outer instance.
        context = this;
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        toolbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No code is requested until the agreement checkbox is ticked.
                if (!cbx.isChecked()){
                    ToastUtils.showToast("请先勾选同意用户协议和隐私协议");
                    return;
                }

                // The cheap length test runs first, so a 10-digit input such as 1380013800 is
                // rejected without reaching RxRegTool; longer inputs are left to the pattern
                // check.
                if (phoneEditText.getText().toString().length() < 11) {
                    com.lib.utils.ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                if (!RxRegTool.isMobileExact(phoneEditText.getText().toString())) {
                    com.lib.utils.ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                String userPhone = phoneEditText.getText().toString();
                //以当前时间戳加盐生成sign作为验证
                String timestamp = System.currentTimeMillis() + "";
                //签名key
                String key = "YOUR_SIGN_SALT";
                // The sign header is the MD5 hex digest of the millisecond timestamp string
                // followed by the key, and the same timestamp string is sent as its own header.
                String sign = MD5.hexdigest(timestamp.concat(key));
                // The phone number goes into the URL query exactly as typed, and the request is a
                // GET that carries the timestamp and sign headers.
                HttpParam httpParam = new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + userPhone).head("timestamp", timestamp).head("sign", sign).json(true).get();
                HttpTask.with(PhoneLoginActivity.this).param(httpParam).netHandle(PhoneLoginActivity.this).request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        com.lib.utils.ToastUtils.showToast("验证码已发送！");
                        // Recording the send time starts the cooldown; updateCodeStatus then reads
                        // it back through VerifyCodeHelper to disable the button and show the time
                        // left.
                        VerifyCodeHelper.setCodeTime(CODE_TYPE, System.currentTimeMillis());
                        updateCodeStatus();
                    }

                    @Override
                    public void onBusiError(BusinessError error, Map<String, String> headers) {
                        super.onBusiError(error, headers);
                        com.lib.utils.ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        com.lib.utils.ToastUtils.showToast(error.getMessage());
                    }
                });


            }
        });

        // One watcher serves both fields and always reads both current texts, so editing either
        // field revalidates the whole form.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginDataChanged(phoneEditText.getText().toString(),
                        codeEditText.getText().toString());
            }
        };
        phoneEditText.addTextChangedListener(afterTextChangedListener);
        codeEditText.addTextChangedListener(afterTextChangedListener);
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's done action, this calls loginPost directly with both current
                // texts.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginPost(context, phoneEditText.getText().toString(),
                            codeEditText.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the default handling of done
                // still runs.
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!cbx.isChecked()) {
                    ToastUtils.showToast("请先勾选同意用户协议和隐私协议");
                    return;
                }

                if (phoneEditText.getText().toString().length() < 11) {
                    com.lib.utils.ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                if (!RxRegTool.isMobileExact(phoneEditText.getText().toString())) {
                    com.lib.utils.ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                // The progress indicator started here is stopped by loginPost's error callback or
                // by either callback of sendJPushIdToServer.
                showProgress();
                loginPost(context, phoneEditText.getText().toString(),
                        codeEditText.getText().toString());
            }
        });
    }

    /**
     * Re-checks the cooldown. While it is active, the method disables the button, shows the time
     * left and reschedules itself 1000 ms later; once canGetCode is true, the loop ends by
     * restoring the label, colour and enabled state.
     */
    private void updateCodeStatus() {
        if (!VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            sendCode.setEnabled(false);
            sendCode.setText(VerifyCodeHelper.getCodeLeftTime(CODE_TYPE));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCodeStatus();
                }
            }, 1000);
        } else {
            sendCode.setText("发送验证码");
            sendCode.setTextColor(ContextCompat.getColor(context, R.color.app_login_text_code));
            sendCode.setEnabled(true);
        }
    }


    @OnClick(R.id.tv_register)
    void reg() {

        // Opens the agreement page through AppManager with the given title.
        AppManager.getInstance().goWeb(PhoneLoginActivity.this, WebUrlConfig.AGREEMENT_USER_REGISTER, "用户协议中心", "", true);

    }


    /**
     * 执行登录操作
     */
    public void loginPost(Context context, String userPhone, String code) {
        // Posts phone and code as JSON without checking their format, so each caller decides what
        // is validated first.
        HttpParam param = new HttpParam(UrlConfig.LOGIN)
                .param("userPhone", userPhone)
                .param("code", code)
                .json(true)
                .post();

        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        Logger.e("aaa LoginActivity 用户短信验证码登录成功");
                        // The login flag and both tokens are set before the cookie sync and the
                        // token-status event that follow.
                        UserUtil.getInstance().login();
                        UserUtil.getInstance().setToken(data.getToken());
                        UserUtil.getInstance().setRToken(data.getRcToken());
                        //同步H5里面的cookie 在每次登录的时候
                        CommonUtil.syncCookie(context);
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_REFRESH_TOKEN_STATUS));

                        // The IM connection uses the rc token from the login response; its outcome
                        // is only logged, and nothing after it in this callback depends on it.
                        IMManager.getInstance().connectIM(data.getRcToken(), true, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                Logger.e("aaa IMManager 连接成功 ");
                            }

                            @Override
                            public void onFail(int errorCode) {

                                Logger.e("aaa IMManager 连接失败 ");
                            }
                        });
                        // This activity's own onEvent also receives this message and calls
                        // finish(), while the remaining lines of this callback still run.
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.SP_FINISH_LOGIN));
                        //关闭一键登录授权页面
                        SecVerify.finishOAuthPage();
                        //登录成功之后再推送一次id到后台
                        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                        // The ID is saved even when it is empty, but only a non-empty one is
                        // uploaded.
                        SPManager.sPutString(Constant.JPUSH_ID, registrationID);
                        if (!TextUtils.isEmpty(registrationID)) {
                            sendJPushIdToServer(registrationID);
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        stopProgress();
                        com.lib.utils.ToastUtils.showToast(error.getMessage());

                    }
                });


    }

    @OnClick(R.id.btn_login_wechat)
    public void onViewClicked() {
        // Starts WeChat login through WXManager.
        WXManager.getInstance().setWXLogin();
    }


    /**
     * 手机号或验证码有变化
     *
     * @param phone
     * @param code
     */
    public void loginDataChanged(String phone, String code) {
        // Checks run in order, so when both fields are bad only the phone error is reported; with
        // a valid phone, code "12345" gives the code error and "123456" makes the form valid.
        if (!isPhoneValid(phone)) {
            onChanged(new LoginFormState(R.string.invalid_phone, null));
        } else if (!isCodeValid(code)) {
            onChanged(new LoginFormState(null, R.string.invalid_code));
        } else {
            onChanged(new LoginFormState(true));
        }
    }

    /**
     * 根据表单状态更新按钮的可用状态
     *
     * @param loginFormState 　表单状态
     */
    public void onChanged(LoginFormState loginFormState) {
        // The login button tracks isDataValid, while the send button is only ever enabled here and
        // only after the cooldown has ended; disabling it is left to updateCodeStatus.
        loginButton.setEnabled(loginFormState.isDataValid());
        if (loginFormState.getPhoneError() == null && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            sendCode.setEnabled(true);

        }
        if (loginFormState.isDataValid() && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            sendCode.setEnabled(true);
        }

    }

    /**
     * 把极光推送的注册ID上传至服务器
     */
    public void sendJPushIdToServer(String registrationId) {
        // Uploads the push registration ID. Success stops the progress indicator and closes the
        // screen, and failure stops it and shows the message.
        HttpParam param = new HttpParam(UrlConfig.SET_PUSH_ID)
                .param("registrationId", registrationId)
                .json(true)
                .post();

        HttpTask.with(this)
                .param(param)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        stopProgress();
                        finish();
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        stopProgress();
                        com.lib.utils.ToastUtils.showToast(error.getMessage());
                    }
                });


    }

    // 判断手机号格式是否正确
    private boolean isPhoneValid(String phone) {
        // Empty or null input fails before the pattern is applied.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return RxRegTool.isMobileExact(phone);
    }


    // 判断验证码长度是否不少于6位
    private boolean isCodeValid(String code) {
        // Surrounding spaces are not counted, so " 12345 " fails while "123456" passes.
        return code != null && code.trim().length() >= 6;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending post ends any countdown loop started by updateCodeStatus.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
