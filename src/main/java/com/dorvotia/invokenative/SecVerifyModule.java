/*
 * Bridges a one-tap phone-number login SDK to React Native JavaScript, reporting every outcome
 * through JavaScript callbacks. preVerify only runs the SDK pre-verification step. verify chains
 * the two SDK steps, starting the login only inside the pre-verify success handler, so a
 * pre-verify failure never opens the login. customOauthPage registers a clickable custom view
 * built from the stored context and applies portrait page settings. The SDK timeout and debug flag
 * are global, so each entry point sets them again before calling the SDK.
 */
package com.dorvotia.invokenative;

import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.dorvotia.invokenative.util.CustomizeUtils;
import com.brivoto.tcky.R;

public class SecVerifyModule extends ReactContextBaseJavaModule {

    private static final String TAG = "SecVerifyModule";
    private static final String E_SEC_VERIFY_ERROR = "E_SEC_VERIFY_ERROR";
    private boolean devMode = false;
    private ReactApplicationContext mContext;

    /**
     * The context is kept in mContext because addCustomView needs it to build the custom view.
     */
    public SecVerifyModule(ReactApplicationContext context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this string, so changing it breaks
        // every JavaScript caller.
        return "SecVerifyModule";
    }

    @ReactMethod
    public void measureLayout(int tag, int ancestorTag, Promise promise) {
    }

    @ReactMethod
    public void Toasts(String msg) {
    }

    /**
     * 预登录。
     */
    @ReactMethod
    public void preVerify(final Callback successCallback, final Callback errorCallback) {
        // 1、设置超时时间。
        SecVerify.setTimeOut(5000);

        // 2、打开调试模式。
        SecVerify.setDebugMode(true);

        // 3、调用预登录。
        SecVerify.preVerify(new OperationCallback() {

            @Override
            public void onComplete(Object data) {
                // Only a fixed message is sent; the pre-verify data object is dropped.
                successCallback.invoke("预登录成功");
            }

            @Override
            public void onFailure(VerifyException e) {
                if (devMode) {
                    Log.e(TAG, "preVerify failed", e);
                }
                // A failure reports three arguments (code, message, details) through the shared
                // helper.
                invokePreVerifyError(errorCallback, e);
            }
        });
    }

    /**
     * 授权一键登录
     */
    @ReactMethod
    public void verify(final Callback successCallback, final Callback errorCallback) {
        // 1、设置超时时间。
        SecVerify.setTimeOut(5000);

        // 2、关闭调试模式。
        SecVerify.setDebugMode(false);

        // 3、调用预登录。
        SecVerify.preVerify(new OperationCallback() {

            @Override
            public void onComplete(Object data) {
                Log.i(TAG, "preVerify successfully");

                // 4、预登录成功后调用一键登录。
                SecVerify.verify(new VerifyCallback() {

                    @Override
                    public void onComplete(VerifyResult data) {
                        // The verify result is serialized to JSON text, so JavaScript receives one
                        // string argument.
                        successCallback.invoke(data.toJSONString());
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        Log.i(TAG, "verify failed");
                        // Unlike pre-verify failures, this path passes only two arguments (code
                        // and message), so JavaScript error handlers must accept both shapes.
                        errorCallback.invoke(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onOtherLogin() {
                    }

                    @Override
                    public void onUserCanceled() {
                        // 用户取消时关闭进度框并通知调用方。
                        CommonProgressDialog.dismissProgressDialog();
                        // A user cancel is reported as an error with the fixed code 1, after the
                        // SDK progress dialog is dismissed so it does not stay on screen.
                        errorCallback.invoke(1, "用户取消登录");
                    }
                });
            }

            @Override
            public void onFailure(VerifyException e) {
                Log.e(TAG, "preVerify failed", e);
                // When pre-verify fails here, SecVerify.verify is never reached, and JavaScript
                // gets the three-argument error shape.
                invokePreVerifyError(errorCallback, e);
            }
        });
    }

    /**
     * Passes a pre-verify failure to JavaScript as code, message and details. The details argument
     * is the cause's message, or null when there is no cause.
     */
    private static void invokePreVerifyError(Callback errorCallback, VerifyException e) {
        int code = e.getCode();
        String msg = e.getMessage();
        String details = null;
        if (e.getCause() != null) {
            details = e.getCause().getMessage();
        }
        errorCallback.invoke(code, msg, details);
    }

    @ReactMethod
    public void customOauthPage(Callback callback) {
        // The callback is not invoked here; it fires later, only when the custom view is clicked.
        addCustomView(callback);
        customizeUi();
    }

    /**
     * 自定义控件。
     */
    private void addCustomView(final Callback callback) {
        CustomUIRegister.addCustomizedUi(CustomizeUtils.buildCustomView(mContext), new CustomViewClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks on views with any other id are ignored, so neither the page nor the
                // callback is affected by them.
                if (v.getId() == R.id.customized_view_id) {
                    SecVerify.finishOAuthPage();
                    callback.invoke("手机验证码登录");
                }
            }
        });
    }

    /**
     * 授权页面自定义。
     */
    private void customizeUi() {
        // 1、竖屏授权页。
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());

        //2、横屏授权页不做自定义。
        SecVerify.setLandUiSettings(null);

    }

}
