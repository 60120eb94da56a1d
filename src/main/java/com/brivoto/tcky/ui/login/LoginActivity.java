/*
 * Runs one-tap login through the SecVerify SDK and falls back to SMS login when any step fails.
 * onCreate registers with EventBus and calls preVerify, which prefetches an operator token. On
 * success, eLogin adds the custom views, applies the UI settings and calls verify, which opens the
 * authorization page. The tokens it returns go to the one-key-login endpoint. Success stores the
 * app and IM tokens, connects IM, posts refresh events and sends the push registration id;
 * failures open PhoneLoginActivity and finish this screen.
 */
package com.brivoto.tcky.ui.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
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
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.ResultCallback;
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.model.UserInfoBean;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    /**
     * Set only by getUserData's success callback; it stays null if that request fails or if
     * parsing throws a NullPointerException.
     */
    private UserInfoBean userInfoBean;
    /**
     * Guards dealWithOppo so that the Wi-Fi disconnect and reconnect happens at most once per
     * activity instance.
     */
    private boolean isFirstTime = true;
    private String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Paired with the unregister in onDestroy; without it, onEvent would not receive the
        // SP_FINISH_LOGIN event this activity posts after a successful login.
        EventBus.getDefault().register(this);

        // Starts the chain at once; every later step runs from SDK or network callbacks.
        goLogin();
    }

    @Override
    protected boolean registerEventBus() {
        // Returns false because this activity registers and unregisters itself with EventBus in
        // onCreate and onDestroy.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void goLogin() {
        preVerify();
    }

    /**
     * 获取权限
     */
    private void checkPermissions() {
        // Only on API 23 and above: gathers each permission declared in the manifest that is not
        // yet granted and asks for all of them in one call with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                ArrayList<String> requestList = new ArrayList<>();
                for (String one : packageInfo.requestedPermissions) {
                    if (checkSelfPermission(one) != PackageManager.PERMISSION_GRANTED) {
                        requestList.add(one);
                    }
                }
                if (requestList.size() > 0) {
                    // 只有大于6.0才会弹授权框，否则默认为授权
                    String[] requestArr = new String[requestList.size()];
                    requestArr = requestList.toArray(requestArr);
                    if (requestArr != null) {
                        requestPermissions(requestArr, 0x01); // 注意请求码
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 预取号验证
     */
    private void preVerify() {
        // 设置预取号超时时间，单位毫秒
        SecVerify.setTimeOut(5 * 1000);
        SecVerify.setDebugMode(true); // 调试模式
        // Prefetches an operator token with a 5-second timeout (5 * 1000 ms). onComplete moves on
        // to the authorization page; onFailure goes straight to SMS login.
        SecVerify.preVerify(new OperationCallback<Object>() {
            @Override
            public void onComplete(Object data) {
                // 令牌获取成功
                eLogin(context);
            }

            @Override
            public void onFailure(VerifyException e) {
                // 令牌获取失败
                Throwable cause = e.getCause();
                String msg = cause != null ? cause.getMessage() : null;
                Logger.e("preVerify failed:" + e);
                // The code, message and optional cause text are only logged; the user is simply
                // sent to PhoneLoginActivity.
                String resultMessage = "错误码: " + e.getCode() + "\n错误信息: " + e.getMessage();

                Logger.e(!TextUtils.isEmpty(msg) ? resultMessage + "\n详细信息: " + msg : resultMessage);
                CommonUtil.startActivity(context, PhoneLoginActivity.class);
                // Finishing removes this screen from the back stack, so Back from SMS login does
                // not return here.
                finish();
            }
        });
    }

    /**
     * Acts only on OPPO devices with a non-empty message. If the message contains one of three
     * listed network or timeout error texts, the first such call cycles Wi-Fi. Any other message
     * stops progress and hands over to PhoneLoginActivity. On other brands, or with an empty
     * message, nothing happens.
     */
    private void dealWithOppo(String resultMessage) {
        if (Build.BRAND.equalsIgnoreCase("OPPO") && !TextUtils.isEmpty(resultMessage)) {
            if (resultMessage.contains("\"result\":80007,\"msg\":\"IO异常-presdk-Failed to connect to ") ||
                    resultMessage.contains("\"resultCode\":\"200023\",\"resultString\":\"登录超时\"") ||
                    resultMessage.contains("\"msg\":\"网络访问异常\",\"code\":1,\"response\":null,\"seq\":null,\"status\":302002")) {
                if (isFirstTime) {
                    isFirstTime = false;
                    // Uses the application context to get WifiManager, so the service lookup is
                    // not tied to this activity's lifetime.
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    wifiManager.disconnect();
                    wifiManager.reconnect();
                }
            } else {
                stopProgress();
                CommonUtil.startActivity(context, PhoneLoginActivity.class);
                finish();
            }
        }
    }

    /**
     * 一键登录
     */
    public void eLogin(Context context) {
        // The custom views and UI settings have to be registered before verify opens the page, so
        // the page is built with them.
        addCustomView();//自定义控件添加
        customizeUi(); // 设置无协议版的页面UI
        verify();
    }


    /**
     * 授权登录
     */
    private void verify() {
        // Page event hooks are set before SecVerify.verify opens the page. Every hook only logs a
        // timestamp, except pageClose, which also finishes this activity.
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventResultCallback cb) {

                cb.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " pageOpened");
                    }
                });

                cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        //登录界面中的登录按钮点击事件;
                        Logger.i(System.currentTimeMillis() + " loginBtnClicked");
                    }
                });

                cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " agreementPageClosed");
                    }
                });

                cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " agreementPageOpened");
                    }
                });

                cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " cusAgreement1ClickedCallback");
                    }
                });

                cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " cusAgreement2ClickedCallback");
                    }
                });

                cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean checked) {
                        Logger.i(System.currentTimeMillis() + " current status is " + checked);
                    }
                });

                cb.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        Logger.i(System.currentTimeMillis() + " pageClosed");
                        // When the authorization page closes, this activity ends as well.
                        finish();
                    }
                });
            }
        });
        // Outcomes: onComplete exchanges the tokens with the server, onUserCanceled finishes,
        // onOtherLogin only logs, and onFailure passes the cause text to dealWithOppo.
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onComplete(VerifyResult data) {


                // A null result is ignored: no request is sent and nothing navigates.
                if (data != null) {
                    Logger.i("verify onComplete");

                    // Sends the SDK's opToken, operator and token as a JSON POST. The response
                    // supplies the app token and the IM token used below.
                    HttpParam param = new HttpParam(UrlConfig.ONE_KEY_LOGIN)
                            .param("opToken", data.getOpToken())
                            .param("operator", data.getOperator())
                            .param("mbToken", data.getToken())
                            .disableIntercept() // a refusal comes to onBusiError below
                            .json(true).post();
                    HttpTask.with(this).param(param).request(new SimpleCallback<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean result, Map<String, String> headers) {
                            super.onSuccess(result, headers);
                            Logger.e("aaa LoginActivity 用户一键登录成功");
                            // Marks the user logged in and saves both tokens before the cookie
                            // sync, IM connect and events that follow.
                            UserUtil.getInstance().login();
                            UserUtil.getInstance().setToken(result.getToken());
                            UserUtil.getInstance().setRToken(result.getRcToken());
                            CommonUtil.syncCookie(context);
                            // The IM connection result is only logged; the login flow continues
                            // whether it succeeds or fails.
                            IMManager.getInstance().connectIM(result.getRcToken(), true, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Logger.e("aaa IMManager 连接成功 ");
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    Logger.e("aaa IMManager 连接失败 ");
                                }
                            });
                            // This activity's own onEvent ignores WEB_REFRESH_TOKEN_STATUS but
                            // finishes on SP_FINISH_LOGIN.
                            EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_REFRESH_TOKEN_STATUS));
                            EventBus.getDefault().post(new RefreshDataEvent(Constant.SP_FINISH_LOGIN));
                            SecVerify.finishOAuthPage();

                            // The registration id is saved locally even when empty, but it is sent
                            // to the server only when non-empty.
                            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                            SPManager.sPutString(Constant.JPUSH_ID, registrationID);
                            if (!TextUtils.isEmpty(registrationID)) {
                                sendJPushIdToServer(registrationID);
                            }

                        }

                        @Override
                        public void onBusiError(BusinessError error, Map<String, String> headers) {
                            // Business refusals take the same path as transport errors.
                            onError(error, headers);
                        }

                        // A refused or failed login says why, closes the authorization page and
                        // hands over to SMS login, as when no token could be had.
                        @Override
                        public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                            Logger.e("aaa LoginActivity 用户一键登录失败：" + error.getMessage());
                            ToastUtils.showToast(error.getMessage());
                            CommonUtil.startActivity(context, PhoneLoginActivity.class);
                            SecVerify.finishOAuthPage();
                            finish();
                        }
                    });


                }

            }

            @Override
            public void onOtherLogin() {
                // Only logs; the activity and the page are left as they are.
                Logger.e("aaa LoginActivity onOtherLogin line:283  onOtherLogin");
            }

            @Override
            public void onUserCanceled() {
                Logger.e("aaa LoginActivity onUserCanceled line:289  onUserCanceled");
                // Cancelling the page ends this activity without opening any other login screen.
                finish();
            }

            @Override
            public void onFailure(VerifyException e) {
                // 拉取授权页失败
                Logger.i("verify failed:" + e);
                int code = e.getCode();
                String msg = e.getMessage();
                Throwable cause = e.getCause();
                String causeMsg = null;
                if (cause != null) {
                    causeMsg = cause.getMessage();
                }
                String resultMessage = "错误码: " + code + "\n错误信息: " +
                        msg;
                if (!TextUtils.isEmpty(causeMsg)) {
                    resultMessage += "\n详细信息: " + causeMsg;
                }
                // Only the cause's message goes to dealWithOppo. When there is no cause it is
                // null, and dealWithOppo then does nothing.
                dealWithOppo(causeMsg);
            }
        });
    }

    /**
     * Posts the push registration id as JSON. On success it stops progress and finishes the
     * activity. On failure it stops progress and shows the error, but leaves the activity open.
     */
    public void sendJPushIdToServer(String jpush_id) {
        HttpParam param = new HttpParam(UrlConfig.SET_PUSH_ID).param("registrationId", jpush_id).json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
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
     * Fetches the user profile with netHandle(this) and parses the JSON into userInfoBean.
     * Failures are only logged.
     */
    public void getUserData() {
        HttpParam param = new HttpParam(UrlConfig.USER_FIND).json(true).post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try {
                    userInfoBean = JSONObject.parseObject(result, UserInfoBean.class);
                } catch (NullPointerException e) {
                    Logger.e("aaa LoginActivity 获取用户信息数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                Logger.e("aaa LoginActivity 获取用户信息数据失败：" + error.getMessage());
            }
        });
    }

    /**
     * Adds the views from CustomizeUtils to the authorization page. The phone-login view opens
     * PhoneLoginActivity and the WeChat button starts WeChat login. Every click, whatever the view
     * id, then finishes this activity and stops progress.
     */
    private void addCustomView() {
        CustomUIRegister.addCustomizedUi(CustomizeUtils.buildCustomView(this),
                new CustomViewClickListener() {

                    @Override
                    public void onClick(View view) {
                        int viewId = view.getId();
                        switch (viewId) {

                            case R.id.customized_view_id:
                                CommonUtil.startActivity(context, PhoneLoginActivity.class);
                                break;
                            case R.id.customized_btn_wechat:
                                WXManager.getInstance().setWXLogin();
                                break;
                            default:
                                break;
                        }
                        finish();
                        stopProgress();
                    }
                });
    }

    /*
     * 设置为无协议版本的页面UI
     */
    private void customizeUi() {
        // Applies portrait settings from CustomizeUtils and passes null for the landscape
        // settings.
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());
        SecVerify.setLandUiSettings(null);
    }

    /**
     * 接受发送来的事件消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // Logs for every event, though only SP_FINISH_LOGIN finishes the activity. As a sticky
        // MAIN-thread subscriber, it also gets the latest sticky RefreshDataEvent when it
        // registers in onCreate.
        Log.i(TAG, "loginActivity finish");
        // event.getMsg() must be non-null, or this comparison throws.
        if (event.getMsg().equals(Constant.SP_FINISH_LOGIN)) {
            finish();
        }
    }
}
