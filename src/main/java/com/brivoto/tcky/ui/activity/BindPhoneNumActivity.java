/*
 * Links a phone number to the unionid passed in the intent, signs the user in and closes the
 * screen. The user types a phone number and an SMS code, and a text watcher rechecks both on every
 * edit to decide whether the bind button is enabled. The send-code button requests a code and then
 * counts down through a handler that reschedules itself until VerifyCodeHelper allows another
 * request. Binding posts the phone, code and unionid. On success it stores the tokens, connects IM
 * and broadcasts a login event, then either uploads the push registration id or finishes directly.
 */
package com.brivoto.tcky.ui.activity;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lib.config.Constant;
import com.lib.config.UrlConfig;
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
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.model.LoginFormState;
import com.brivoto.tcky.model.UserInfoBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneNumActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.btn_send_code)
    QMUIRoundButton btnSendCode;
    @BindView(R.id.bind)
    QMUIRoundButton bind;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Key under which VerifyCodeHelper stores the last send time. The send, countdown and form
     * checks all read this key, so they share one cooldown.
     */
    private static final String CODE_TYPE = "login";

    /**
     * Created with the activity on its thread, and used to run the once-a-second countdown in
     * updateCodeStatus.
     */
    protected Handler handler = new Handler();
    private UserInfoBean userInfoBean;
    /**
     * Read from the launching intent in onCreate and sent unchanged with the bind request.
     */
    private String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so that ButterKnife can bind against this view before it becomes the
        // content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_bind_phone_num, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // The launching intent is expected to carry an extras bundle. The "unionid" string read
        // here is what bindPost sends.
        unionid = getIntent().getExtras().getString("unionid");
        initView();
    }

    public void initView() {
        mContext = this;
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        toolbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Validates the phone, requests an SMS code with a timestamp and a signature in the
        // headers, and on success records the send time and starts the countdown.
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than 11 characters fails before the pattern check. Both failures show the
                // same invalid-phone toast and send nothing.
                if (edPhone.getText().toString().length() < 11) {
                    ToastUtils.showToast(R.string.invalid_phone);
                    return;
                } else if (!RxRegTool.isMobileExact(edPhone.getText().toString())) {
                    ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                String userPhone = edPhone.getText().toString();
                // Current time in milliseconds as a string. It is sent in the timestamp header and
                // is also the first part of the text that gets signed.
                String timestamp = "" + System.currentTimeMillis();
                String key = "YOUR_SIGN_KEY";
                // Request signature: MD5 of the timestamp followed by the shared key
                String sign = MD5.hexdigest(timestamp.concat(key));
                // The phone number travels in the query string of a GET, while the timestamp and
                // sign go as headers.
                HttpParam httpParam = new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + userPhone).head("timestamp", timestamp)
                        .head("sign", sign).json(true).get();

                HttpTask.with(BindPhoneNumActivity.this).param(httpParam)
                        .netHandle(BindPhoneNumActivity.this).request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        ToastUtils.showToast("验证码已发送！");
                        // Recording the time before calling updateCodeStatus makes canGetCode
                        // false, so the countdown starts at once.
                        VerifyCodeHelper.setCodeTime(CODE_TYPE, System.currentTimeMillis());
                        updateCodeStatus();
                    }

                    @Override
                    public void onBusiError(BusinessError error, Map<String, String> headers) {
                        super.onBusiError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
            }
        });
        // One watcher serves both fields and always reads both current texts, so editing either
        // field rechecks the whole form.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginDataChanged(edPhone.getText().toString(), edCode.getText().toString());
            }
        };
        edPhone.addTextChangedListener(textWatcher);
        edCode.addTextChangedListener(textWatcher);
        // Pressing done on the code field submits the current phone and code directly. Returning
        // false lets the keyboard's default done handling still run.
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bindPost(context, edPhone.getText().toString(), edCode.getText().toString());
                }
                return false;
            }
        });
        // Repeats the phone checks of the send button, then shows progress before posting. The
        // code length is enforced only by the watcher that enables this button.
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edPhone.getText().toString().length() < 11) {
                    ToastUtils.showToast(R.string.invalid_phone);
                    return;
                } else if (!RxRegTool.isMobileExact(edPhone.getText().toString())) {
                    ToastUtils.showToast(R.string.invalid_phone);
                    return;
                }
                showProgress();
                bindPost(context, edPhone.getText().toString(), edCode.getText().toString());
            }
        });
    }

    /**
     * Posts the phone, code and unionid to the login endpoint. The reply's token and rcToken
     * become the session state held by UserUtil.
     */
    public void bindPost(Context context, String userPhone, String smsCode) {
        HttpParam httpParam = new HttpParam(UrlConfig.WX_LOGIN).param("userPhone", userPhone)
                .param("smsCode", smsCode).param("unionid", unionid).json(true).post();

        HttpTask.with(this).param(httpParam)
                .netHandle(this).request(new SimpleCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data, Map<String, String> headers) {
                super.onSuccess(data, headers);
                ToastUtils.showToast("绑定成功");
                // Marks the user as logged in and stores both tokens before the cookies are synced
                // and IM is connected with the rcToken. The IM result is only logged and does not
                // hold up the rest of the flow.
                UserUtil.getInstance().login();
                UserUtil.getInstance().setToken(data.getToken());
                UserUtil.getInstance().setRToken(data.getRcToken());
                CommonUtil.syncCookie(context);
                IMManager.getInstance().connectIM(data.getRcToken(), true, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String imUserId) {
                        Logger.e("aaa IMManager 连接成功 ");
                    }

                    @Override
                    public void onFail(int code) {
                        Logger.e("aaa IMManager 连接失败 ");
                    }
                });

                // Tells other screens that login has finished and closes the one-tap verification
                // page.
                EventBus.getDefault().post(new RefreshDataEvent(Constant.SP_FINISH_LOGIN));
                SecVerify.finishOAuthPage();

                // 获取极光推送ID 并推送给服务器
                String jpushId = JPushInterface.getRegistrationID(getApplicationContext());
                // The id is saved locally even when it is empty.
                SPManager.sPutString(Constant.JPUSH_ID, jpushId);
                // With an ID the screen closes once it is sent; without one (push not registered
                // yet) it closes now.
                if (!TextUtils.isEmpty(jpushId)) {
                    sendJPushIdToServer(jpushId);
                } else {
                    stopProgress();
                    finish();
                }

            }

            // Both failure callbacks stop the progress indicator and show the server's message,
            // leaving the screen open for another try.
            @Override
            public void onBusiError(BusinessError error, Map<String, String> headers) {
                super.onBusiError(error, headers);
                stopProgress();
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                super.onError(error, headers);
                stopProgress();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    // 发送JPushId到服务器
    public void sendJPushIdToServer(String registrationId) {
        // Registers the push id with the server. Success ends the flow by closing the screen,
        // while a network error only stops progress and shows a toast.
        HttpParam httpParam = new HttpParam(UrlConfig.SET_PUSH_ID).param("registrationId", registrationId).json(true).post();

        HttpTask.with(this).param(httpParam).request(new SimpleCallback<String>() {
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
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Runs once after a code is sent and then reposts itself every 1000 ms. While the cooldown
     * lasts, the button is disabled and shows the remaining-time text. Once canGetCode is true, it
     * restores the label and colour, enables the button and stops rescheduling.
     */
    private void updateCodeStatus() {
        if (!VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            btnSendCode.setEnabled(false);
            btnSendCode.setText(VerifyCodeHelper.getCodeLeftTime(CODE_TYPE));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCodeStatus();
                }
            }, 1000);
        } else {
            btnSendCode.setText("发送验证码");
            btnSendCode.setTextColor(ContextCompat.getColor(context, R.color.app_login_text_code));
            btnSendCode.setEnabled(true);
        }
    }

    /**
     * The phone is checked first, so an invalid phone reports only the phone error. For example, a
     * valid phone with code "12345" gives the code error, while "123456" makes the form valid.
     */
    public void loginDataChanged(String phone, String code) {
        if (!isPhoneValid(phone)) {
            onChanged(new LoginFormState(R.string.invalid_phone, null));
        } else if (!isCodeValid(code)) {
            onChanged(new LoginFormState(null, R.string.invalid_code));
        } else {
            onChanged(new LoginFormState(true));
        }
    }

    /**
     * The bind button follows isDataValid exactly, but the send button is only ever enabled here
     * and never disabled. Disabling it during the cooldown is left to updateCodeStatus.
     */
    public void onChanged(LoginFormState loginFormState) {
        bind.setEnabled(loginFormState.isDataValid());
        if (loginFormState.getPhoneError() == null && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            btnSendCode.setEnabled(true);
        }
        if (loginFormState.isDataValid() && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            btnSendCode.setEnabled(true);
        }

    }

    private boolean isPhoneValid(String phone) {
        // A null or empty value fails before the exact mobile-number pattern is applied.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        return RxRegTool.isMobileExact(phone);
    }

    private boolean isCodeValid(String code) {
        // Leading and trailing spaces are trimmed first, so " 12345 " counts as 5 characters and
        // fails. Any six or more characters pass, since the characters themselves are not checked.
        return code != null && code.trim().length() >= 6;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending countdown runnable, so updateCodeStatus is not called
        // after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

}
