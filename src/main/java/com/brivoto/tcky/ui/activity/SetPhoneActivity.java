/*
 * Changes the signed-in user's phone number after the user proves ownership with a verification
 * code. The send button checks the number and requests a code with a timestamp header and an MD5
 * signature. On success it records the send time and starts a countdown on the button that ticks
 * once per second. One text watcher on both fields re-checks the form and turns the confirm button
 * on or off, and confirming posts the new number and the code, closing the screen on success. The
 * countdown runs on a shared Handler, and onDestroy clears that Handler.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.BusinessError;
import com.lib.utils.MD5;
import com.lib.utils.RxRegTool;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.VerifyCodeHelper;
import com.brivoto.tcky.model.LoginFormState;

import java.util.Map;

public class SetPhoneActivity extends BaseActivity {

    //修改手机号码：modify_telephone
    private static final String CODE_TYPE = "modify_telephone";
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.v1)
    TextView v1;
    @BindView(R.id.not1)
    TextView not1;
    @BindView(R.id.ed_phone_now)
    EditText edPhoneNow;
    @BindView(R.id.cc1)
    ConstraintLayout cc1;
    @BindView(R.id.not2)
    TextView not2;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.btn_send_code)
    QMUIRoundButton btnSendCode;
    @BindView(R.id.cc2)
    LinearLayout cc2;
    @BindView(R.id.bind)
    QMUIRoundButton bind;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, the main
     * thread, so countdown ticks can update the button directly.
     */
    protected Handler handler = new Handler();

    @Override
    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        // 返回 false 表示当前页面不会触发左右滑动返回.
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // Sets the BaseActivity context field that the network calls and updateCodeStatus's colour
        // lookup depend on.
        context = this;
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        toolbar.setTitle("修改手机号");
        toolbar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        btnSendCode.setOnClickListener(v -> {
            // The length check runs before the exact-mobile check. For example, a 10-digit entry
            // is rejected here without reaching RxRegTool.
            if (edPhoneNow.getText().toString().length() < 11) {
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            if (!RxRegTool.isMobileExact(edPhoneNow.getText().toString())) {
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            String phone = edPhoneNow.getText().toString();

            // 获取时间戳
            String timeStamp = System.currentTimeMillis() + "";
            // 签名：时间戳拼接密钥后取MD5
            String appSign = MD5.hexdigest(timeStamp.concat("SIGN_KEY_PLACEHOLDER"));

            // A GET request with the phone as the userPhone query parameter and the timestamp and
            // sign values as headers.
            HttpParam httpParam = new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + phone)
                    .head("timestamp", timeStamp)
                    .head("sign", appSign)
                    .json(true)
                    .get();

            HttpTask.with(SetPhoneActivity.this)
                    .param(httpParam)
                    .netHandle(SetPhoneActivity.this)
                    .request(new SimpleCallback<String>() {
                        @Override
                        public void onSuccess(String data, Map<String, String> headers) {
                            super.onSuccess(data, headers);
                            ToastUtils.showToast("验证码已发送！");
                            // The send time is stored before updateCodeStatus runs, so canGetCode
                            // returns false and the countdown starts right away.
                            VerifyCodeHelper.setCodeTime(CODE_TYPE, System.currentTimeMillis());
                            updateCodeStatus();
                        }

                        @Override
                        public void onBusiError(BusinessError error, Map<String, String> headers) {
                            super.onBusiError(error, headers);
                            ToastUtils.showToast(error.getMessage());
                        }

                        @Override
                        public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                            super.onError(e, headers);
                            ToastUtils.showToast(e.getMessage());
                        }

                    });
        });
        // One watcher serves both fields and reads both texts on every change, so editing either
        // field re-checks the whole form.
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
                loginDataChanged(edPhoneNow.getText().toString(),
                        edCode.getText().toString());
            }
        };
        edPhoneNow.addTextChangedListener(afterTextChangedListener);
        edCode.addTextChangedListener(afterTextChangedListener);
        // Pressing Done on the code keyboard submits straight away. Returning false lets the
        // editor's default Done handling still run.
        edCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setPhonePost(context, edPhoneNow.getText().toString(),
                        edCode.getText().toString());
            }
            return false;
        });

        bind.setText("确认");
        bind.setOnClickListener(v -> {
            if (edPhoneNow.getText().toString().length() < 11) {
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            if (!RxRegTool.isMobileExact(edPhoneNow.getText().toString())) {
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            showProgress();
            setPhonePost(context, edPhoneNow.getText().toString(),
                    edCode.getText().toString());
        });
    }

    /**
     * Reschedules itself every 1000 ms while the cooldown is active and shows the remaining-time
     * text on the disabled button. Once canGetCode is true again, it restores the label and colour
     * and enables the button, which stops the loop.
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
     * Posts newNo and code as a JSON body. Success closes the screen; a network or other error
     * shows its message as a toast.
     */
    public void setPhonePost(Context context, String phone, String code) {
        HttpParam httpParam = new HttpParam(UrlConfig.USER_CHANGE_PHONE)
                .param("newNo", phone)
                .param("code", code)
                .json(true)
                .post();

        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {

                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        finish();
                    }

                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        super.onError(e, headers);
                        ToastUtils.showToast(e.getMessage());
                    }

                });
    }

    /**
     * Errors are checked in priority order, phone first. For example, a valid number with the code
     * "12345" produces only the code error, and a bad number produces only the phone error,
     * whatever the code is.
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
     * The confirm button is enabled only when both fields are valid. This method only ever enables
     * the send button, and only when the phone has no error and the cooldown has passed; disabling
     * it is left to updateCodeStatus.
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

    // Phone number must be non-empty and a valid mobile number
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return RxRegTool.isMobileExact(phone);
        }
    }

    // Verification code must have at least 6 non-blank characters
    private boolean isCodeValid(String code) {
        // For example, " 12345 " trims to 5 characters and is rejected, while "123456" passes. No
        // digit check is made.
        return code != null && code.trim().length() >= 6;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops updateCodeStatus from touching btnSendCode after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);// 清空所有uiHandler消息
    }
}
