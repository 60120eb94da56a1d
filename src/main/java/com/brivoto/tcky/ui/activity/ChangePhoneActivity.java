/*
 * Lets the user confirm a phone number with an SMS code and then moves on to SetPhoneActivity.
 * initView wires every listener. Send-code checks the number, sends a signed GET, and on success
 * records the send time under CODE_TYPE and starts updateCodeStatus. updateCodeStatus reposts
 * itself on the shared handler each second until the cooldown ends, and onDestroy clears that
 * handler. Edits to either field go through loginDataChanged and onChanged to set which buttons
 * are enabled. The Next button or the keyboard's Done action calls checkPost, and only a server
 * answer of true advances the flow.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.lib.utils.CommonUtil;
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

public class ChangePhoneActivity extends BaseActivity {


    /**
     * Key under which VerifyCodeHelper keeps the last send time; the send callback,
     * updateCodeStatus and onChanged all read it, so the cooldown is shared by all three.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // Stores this activity in the inherited context field, which the Done handler, checkPost
        // and the colour lookup in updateCodeStatus read later.
        context = this;
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        toolbar.setTitle("验证手机号");
        toolbar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        // Intent.getExtras() returns null when the intent has no extras, so this screen must be
        // started with extras. A non-empty "phone" locks the field to that number, and an empty
        // one leaves it editable.
        String phoneNumber = getIntent().getExtras().getString("phone");
        if(!TextUtils.isEmpty(phoneNumber)){
            edPhoneNow.setEnabled(false);
            edPhoneNow.setText(phoneNumber);
        }
        btnSendCode.setOnClickListener(v -> {
            // The length test runs before the regex, so a 7-character entry such as "1380013" is
            // rejected without reaching RxRegTool.
            if(edPhoneNow.getText().toString().length() < 11){
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            if(!RxRegTool.isMobileExact(edPhoneNow.getText().toString())){
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            String number = edPhoneNow.getText().toString();
            // The same millisecond timestamp is sent as a header and used as the signing input, so
            // the server can recompute sign from the timestamp it receives.
            String timeMillis = System.currentTimeMillis() +"";
            String signs = timeMillis.concat("YOUR_SIGN_SALT");
            // sign is the hex MD5 of the timestamp followed by a fixed suffix.
            String sign = MD5.hexdigest(signs);
            // The number goes straight into the query string as typed, and this is a GET request.
            HttpParam param = new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + number)
                    .head("timestamp", timeMillis)
                    .head("sign",sign).json(true).get();

            HttpTask.with(ChangePhoneActivity.this)
                    .param(param)
                    .netHandle(ChangePhoneActivity.this)
                    .request(new SimpleCallback<String>() {

                        @Override
                        public void onSuccess(String data, Map<String, String> attach) {
                            super.onSuccess(data, attach);
                            ToastUtils.showToast("验证码已发送！");
                            // The send time is recorded before updateCodeStatus runs, so
                            // canGetCode is already false and the countdown starts at once.
                            VerifyCodeHelper.setCodeTime(CODE_TYPE, System.currentTimeMillis());
                            updateCodeStatus();

                        }

                        @Override
                        public void onBusiError(BusinessError busiError, Map<String, String> attach) {
                            super.onBusiError(busiError, attach);
                            ToastUtils.showToast(busiError.getMessage());
                        }

                        @Override
                        public void onError(com.lib.net.error.Error error, Map<String, String> attach) {
                            super.onError(error, attach);
                            ToastUtils.showToast(error.getMessage());
                        }

                    });
        });
        // One watcher serves both fields and re-reads both texts on each change, so the Editable
        // argument is not used.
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
                loginDataChanged(edPhoneNow.getText().toString(), edCode.getText().toString());
            }
        };
        edPhoneNow.addTextChangedListener(afterTextChangedListener);
        edCode.addTextChangedListener(afterTextChangedListener);
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action verifies, and unlike the Next button it runs no phone check
                // and shows no progress first. Returning false lets the editor's default handling
                // of the action go on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkPost(context, edPhoneNow.getText().toString(), edCode.getText().toString());
                }
                return false;
            }
        });
        bind.setText("下一步");
        bind.setOnClickListener(v -> {
            if(edPhoneNow.getText().toString().length() < 11){
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            if(!RxRegTool.isMobileExact(edPhoneNow.getText().toString())){
                ToastUtils.showToast(R.string.invalid_phone);
                return;
            }
            // Progress is shown only after both phone checks pass; the code field is not checked
            // here.
            showProgress();
            checkPost(context, edPhoneNow.getText().toString(), edCode.getText().toString());
        });
    }

    /**
     * Created along with the activity, so it posts to the looper of the thread that built it. It
     * carries only the countdown runnables that onDestroy clears.
     */
    protected Handler handler = new Handler();

    /**
     * Each call either shows the remaining time and schedules itself again one second later, or
     * restores the button once the cooldown ends. While the cooldown runs the button is disabled,
     * so a second chain cannot start from a click.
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
            // Restores the button's normal text colour when the cooldown ends.
            btnSendCode.setTextColor(ContextCompat.getColor(context, R.color.app_login_text_code));
            btnSendCode.setEnabled(true);
        }
    }

    /**
     * 校验验证码
     *
     * @param context
     * @param userPhone 手机号
     * @param code      验证码
     */
    public void checkPost(final Context context, String userPhone, String code) {
        // Phone and code are both sent as query parameters, and the server returns a Boolean
        // saying whether they match.
        HttpParam param = new HttpParam(UrlConfig.CODE_VERIFY + "?userPhone=" + userPhone + "&code=" + code).json(true).get();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean data, Map<String, String> attach) {
                        super.onSuccess(data, attach);
                        // On true the screen finishes after launching SetPhoneActivity, so Back
                        // does not return here; on false it stays put and shows a toast.
                        if(data){
                            CommonUtil.startActivity(context, SetPhoneActivity.class);
                            finish();
                        }else {
                            ToastUtils.showToast("输入信息有误!");
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> attach) {
                        super.onError(error, attach);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }


    /**
     * 根据输入更新表单状态
     *
     * @param phone
     */
    public void loginDataChanged(String phone, String code) {
        // The phone is checked first, so only one error is reported at a time. Example: a valid
        // phone with code "12345" gives the code error, and "123456" gives a valid state.
        if (!isPhoneValid(phone)) {
            onChanged(new LoginFormState(R.string.invalid_phone, null));
        } else if (!isCodeValid(code)) {
            onChanged(new LoginFormState(null, R.string.invalid_code));
        } else {
            onChanged(new LoginFormState(true));
        }
    }

    public void onChanged(LoginFormState loginFormState) {

        // Next is enabled only when both the phone and the code pass.
        bind.setEnabled(loginFormState.isDataValid());
        // Send-code is enabled as soon as the phone has no error and no countdown runs, whatever
        // the code field holds.
        if (loginFormState.getPhoneError()==null && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            btnSendCode.setEnabled(true);
        }
        // Neither branch disables send-code; only updateCodeStatus does that during a countdown.
        if (loginFormState.isDataValid() && VerifyCodeHelper.canGetCode(CODE_TYPE)) {
            btnSendCode.setEnabled(true);
        }
    }

    // Phone number validation check
    private boolean isPhoneValid(String phone) {
        // An empty or null string is rejected before the regex is applied.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return RxRegTool.isMobileExact(phone);
        }
    }

    // Verification code validation check
    private boolean isCodeValid(String code) {
        // Only the trimmed length is tested: "12345678" or "abcdef" passes, and there is no upper
        // limit.
        return code != null && code.trim().length() >= 6;
    }

    //页面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown runnable so it cannot touch this screen's views after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false for every direction and edge, so BaseActivity's drag-back is refused on this
     * screen.
     */
    @Override
    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        return false;
    }
}
