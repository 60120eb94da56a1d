/*
 * Receives WeChat SDK callbacks and drives WeChat login. An ERR_OK auth response carries a code,
 * which is exchanged over HTTP for an openid and access token. That pair is used to fetch the
 * WeChat profile, which is then sent to the backend login check. Results of the first request go
 * through mHandler, so the profile fetch and error toasts start on the thread that created the
 * activity. The backend reply either logs the user in (tokens stored, IM connected, push id
 * uploaded) or opens BindPhoneNumActivity with the unionid, and denied, cancelled or other results
 * just close the activity.
 */
package com.brivoto.tcky.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.config.AppConfig;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.mob.secverify.SecVerify;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.common.ResultCallback;
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.model.UserInfoBean;
import com.brivoto.tcky.model.WxAccessBean;
import com.brivoto.tcky.ui.activity.BindPhoneNumActivity;
import com.brivoto.tcky.util.JsonUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名：微信事件监听
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    //region ---------------------- 微信的数据回调 start ----------------------
    private static final int FLAG_FETCH_USERINFO = 0x00;
    private static final int FLAG_JUDGE_USERINFO = 0x01;
    /**
     * Carries an error text in msg.obj, which is shown as a toast.
     */
    private static final int FLAG_FETCH_VALIDINFO_ERROR = 0X02;
    /**
     * Carries the IM token in msg.obj; it is sent from checkIsRegist after a bound-phone login.
     */
    private static final int FLAG_SYNC_IM_MANAGER = 0X03;
    private UserInfoBean userInfoBean;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity, and messages from HTTP callbacks are handled there. Payloads come
     * from different places: the Bundle for FLAG_FETCH_USERINFO, and msg.obj for the error and IM
     * cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_FETCH_USERINFO:
                    String access_token = msg.getData().getString("access_token");
                    String openid = msg.getData().getString("openid");
                    Logger.i("aaa WXEntryActivity 获取用户信息:" + openid);
                    // Second request of the chain; its callback goes on to checkIsRegist.
                    getUserMsg(access_token, openid);
                    break;
                case FLAG_JUDGE_USERINFO:
                    String wxInfo = msg.getData().getString("wxInfo");
                    WXLoginBean wxLoginBean = JsonUtils.deserialize(wxInfo, WXLoginBean.class);
                    checkIsRegist(wxLoginBean);
                    break;
                case FLAG_FETCH_VALIDINFO_ERROR:
                    String error = (String) msg.obj;
                    ToastUtils.showToast(error);
                    break;
                case FLAG_SYNC_IM_MANAGER: // 同步融云
                    String token = (String) msg.obj;
                    // The result of the IM connection is only logged and does not change what the
                    // activity does.
                    IMManager.getInstance().connectIM(token, true, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String userId) {
                            Logger.e("aaa IMManager 连接成功 ");
                        }

                        @Override
                        public void onFail(int errorCode) {
                            Logger.e("aaa IMManager 连接失败 ");
                        }
                    });
                    break;
            }
        }
    };
    //endregion ---------------------- 微信的数据回调 end ----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the launching intent to the shared WeChat API from WXManager, which then calls
        // onReq or onResp on this activity; this is the only place the class hands an intent to
        // the SDK.
        WXManager.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.e("aaa 微信登录：" + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("aaa 微信登录m：返回的Code：" + baseResp.errCode);
        // Every error code except ERR_OK closes the activity straight away.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A null transaction is treated as a login response, and the cast to SendAuth.Resp
                // relies on that. A transaction containing "webpage", such as one from
                // WXUtils.buildTransaction("webpage"), marks a returned share and just closes the
                // screen.
                if (null == baseResp.transaction) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    if (null != authResp) {
                        final String code = authResp.code;
                        Logger.e("aaa 微信登录：返回的Code：" + code);
                        // Besides the configured app credentials, the authorization code is the
                        // only input the token exchange needs.
                        getAccess_token(code);
                    } else {
                        Logger.e("aaa 微信登录m：close web");
                        finish();
                    }
                } else if (baseResp.transaction.contains("webpage")) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Logger.e("aaa 微信登录：发送拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.e("aaa 微信登录：发送取消");
                finish();
                break;
            default:
                Logger.e("aaa 微信登录：发送返回");
                finish();
                break;
        }
    }

    /**
     * 第二步：获取 openID 和 access_token
     *
     * @param code
     */
    private void getAccess_token(String code) {
        // Exchanges the code at WeChat's OAuth endpoint with the app credentials from AppConfig
        // and grant_type=authorization_code.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + AppConfig.APP_ID
                + "&secret="
                + AppConfig.APP_SECRET
                + "&code="
                + code
                + "&grant_type=authorization_code";
        // The reply is handed back through mHandler rather than acted on here, so the next request
        // and any toast run on the handler's thread.
        HttpUtil.sendHttpRequest(path, new HttpCallBackListener() {

            @Override
            public void onFinish(String response) {
                // One Message is obtained up front and filled differently in each branch.
                Message message = mHandler.obtainMessage();
                // A null body gives the user a toast and stops the chain.
                if (response == null) {
                    message.what = FLAG_FETCH_VALIDINFO_ERROR;
                    message.obj = "获取微信数据失败";
                    mHandler.sendMessage(message);
                    return;
                } else if (response.equals("")) {
                } else {
                    WxAccessBean wxAccessBean = JsonUtils.deserialize(response, WxAccessBean.class);
                    String openId = wxAccessBean.getOpenid();
                    String accessToken = wxAccessBean.getAccess_token();
                    Logger.e("aaa WXEntryActivity 获取微信openid、access_token数据成功：\nopenId:" + openId);
                    // Both fields are required for the profile request, so if either is null or
                    // empty the chain stops with a toast instead of reaching getUserMsg.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        message.what = FLAG_FETCH_VALIDINFO_ERROR;
                        message.obj = "获取微信信息失败";
                        mHandler.sendMessage(message);
                    } else {
                        // These keys must match the getString keys read in handleMessage.
                        message.what = FLAG_FETCH_USERINFO;
                        Bundle data = new Bundle();
                        data.putString("openid", openId);
                        data.putString("access_token", accessToken);
                        message.setData(data);
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure is only logged, so the activity stays open and no toast is shown.
                Logger.e("aaa WXEntryActivity 获取微信openid、access_token数据失败：" + e.getMessage());
            }
        });
    }

    /**
     * 第三步：获取用户信息
     *
     * @param access_token
     * @param openId
     */
    private void getUserMsg(String access_token, String openId) {

        // Profile request authenticated by the token and openid from the previous step.
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token + "&openid=" + openId;
        HttpUtil.sendHttpRequest(path, new HttpCallBackListener() {

            @Override
            public void onFinish(String response) {
                try {
                    Logger.e("aaa WXEntryActivity 获取微信登录成功返回的数据：" + response);
                    // Parsed with fastjson into WXLoginBean, whose avatar, sex, nickname and
                    // unionid feed checkIsRegist; a malformed body is caught and logged, which
                    // ends the flow. Unlike the first step, this step calls checkIsRegist directly
                    // from the callback instead of going through mHandler.
                    WXLoginBean wxLoginBean = JSONObject.parseObject(response, WXLoginBean.class);
                    checkIsRegist(wxLoginBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure is only logged and the activity stays open.
                Logger.e("aaa WXEntryActivity 获取微信登录失败返回的数据：" + e.getMessage());
            }
        });
    }

    /**
     * Sends the WeChat profile to the backend as a JSON POST. The LoginBean reply says whether
     * this WeChat account already has a phone bound, which decides between completing login here
     * and handing off to the phone-binding screen.
     */
    public void checkIsRegist(WXLoginBean wxLoginBean) {
        HttpParam httpParam = new HttpParam(UrlConfig.CHECK_UNION_LOGIN)
                .param("avatar", wxLoginBean.getHeadimgurl())
                .param("gender", wxLoginBean.getSex())
                .param("nickname", wxLoginBean.getNickname())
                .param("unionid", wxLoginBean.getUnionid())
                .json(true).post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean, Map<String, String> header) {
                        super.onSuccess(bean, header);
                        Logger.e("aaa LoginActivity 用户微信登录成功：" + bean.toString());
                        // A bound phone completes login in this branch; otherwise only the unionid
                        // is passed on, under the key "unionid", and this activity closes.
                        if (bean.isIsBindPhone()) {
                            // 登录成功保存用户信息
                            UserUtil.getInstance().login();
                            UserUtil.getInstance().setToken(bean.getToken());
                            UserUtil.getInstance().setRToken(bean.getRcToken());
                            CommonUtil.syncCookie(context);
                            // 刷新H5的token和融云token
                            EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_REFRESH_TOKEN_STATUS));
                            // 推送id获取
                            String jPushID = JPushInterface.getRegistrationID(getApplicationContext());
                            // The push registration id is saved locally even when empty, but it is
                            // uploaded only when non-empty.
                            SPManager.sPutString(Constant.JPUSH_ID, jPushID);
                            //绑定融云
                            if (bean.getRcToken() != null) {
                                // The IM connection is posted to mHandler rather than started
                                // here, so connectIM is called from handleMessage on the handler's
                                // thread.
                                Message message = mHandler.obtainMessage();
                                message.what = FLAG_SYNC_IM_MANAGER;
                                message.obj = bean.getRcToken();
                                mHandler.sendMessage(message);
                            }
                            if (!TextUtils.isEmpty(jPushID)) {
                                // The upload's own callbacks also finish the activity or show a
                                // toast.
                                sendJPushIdToServer(jPushID);
                            }
                            // SP_FINISH_LOGIN is posted only on this bound-phone path, never when
                            // the user is sent to bind a phone.
                            EventBus.getDefault().post(new RefreshDataEvent(Constant.SP_FINISH_LOGIN));
                            // 关闭一键登录界面
                            SecVerify.finishOAuthPage();
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("unionid", wxLoginBean.getUnionid());
                            CommonUtil.startActivity(context, BindPhoneNumActivity.class, bundle);
                            finish();
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> header) {
                        super.onError(error, header);
                        // Backend errors are shown as a toast, and the activity is left open.
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Uploads the push registration id as a JSON POST. On success it stops the progress indicator
     * and finishes; on failure it stops the indicator and shows the error text.
     */
    public void sendJPushIdToServer(String jPushID) {
        HttpParam httpParam = new HttpParam(UrlConfig.SET_PUSH_ID)
                .param("registrationId", jPushID)
                .json(true).post();
        HttpTask.with(this)
                .param(httpParam)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> header) {
                        super.onSuccess(result, header);
                        stopProgress();
                        finish();
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> header) {
                        super.onError(error, header);
                        stopProgress();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }
}
