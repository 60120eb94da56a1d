/*
 * Validates the phone-login form and publishes the outcome as LiveData of LoginFormState.
 * loginDataChanged checks the phone first and then the code, and posts exactly one state per call:
 * a phone error, a code error, or valid.
 */
package com.brivoto.tcky.ui.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.RxRegTool;
import com.brivoto.tcky.R;
import com.brivoto.tcky.model.LoginFormState;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    private MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();

    LoginViewModel() {
    }

    /**
     * Exposed as LiveData so that observers can read values but not set them.
     */
    LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    public void login(Context context, String phoneNumber, String code) {
        JSONObject params = new JSONObject(true);
        params.put("userPhone", phoneNumber);
        params.put("code", code);

    }

    public void loginDataChanged(String phoneNumber, String verificationCode) {
        if (!isPhoneValid(phoneNumber)) {
            // A bad phone hides the code check. For example, phone "" with code "123456" reports
            // only invalid_phone.
            loginFormState.setValue(new LoginFormState(R.string.invalid_phone, null));
        } else if (!isCodeValid(verificationCode)) {
            loginFormState.setValue(new LoginFormState(null, R.string.invalid_code));
        } else {
            // setValue must run on the main thread, so callers must invoke loginDataChanged there.
            loginFormState.setValue(new LoginFormState(true));
        }
    }

    // Phone number format check
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return RxRegTool.isMobileExact(phone);
    }

    // Requires at least 6 non-blank characters
    private boolean isCodeValid(String code) {
        // Trims before counting. For example, " 12345 " trims to 5 characters and fails, "123456"
        // passes, and null fails.
        return code != null && code.trim().length() >= 6;
    }
}
