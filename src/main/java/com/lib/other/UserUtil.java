/*
 * Lazy singleton that holds the signed-in user's state in a LocalUserInfo object and mirrors each
 * field into SPManager storage under fixed keys. Each setter writes storage first and then the
 * in-memory object, and the private constructor reloads every field from storage. Logging out also
 * shuts down the RongIM session, JPush alias and notifications, and clears cookies.
 */
package com.lib.other;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lib.user.LocalUserInfo;
import com.lib.utils.CommonUtil;
import com.lib.utils.SPManager;

import io.rong.imkit.RongIM;

/**
 * 用户信息管理类
 */

public class UserUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserUtil sInstance;
    private LocalUserInfo userInfo;//用户信息


    /**
     * Reading stored values here lets a restarted process see the earlier login and tokens.
     */
    private UserUtil() {
        userInfo = new LocalUserInfo();
        updateUserInfo();
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized UserUtil getInstance() {
        if (sInstance == null) {
            sInstance = new UserUtil();
        }
        return sInstance;
    }

    /**
     * 是否处于登录状态
     */
    public boolean isLogin() {
        return userInfo.isLogin();
    }

    /**
     * 退出登录
     */
    public void outLogin(Context context) {
        // 退出融云
        RongIM.getInstance().logout();
        // The stored login flag is cleared before the push alias is removed, tokens are blanked
        // and the in-memory info is cleared.
        SPManager.sPutBoolean("login", false);
        JPushInterface.setAlias(context, 0, "");
        JPushInterface.deleteAlias(context, 0);
        JPushInterface.clearAllNotifications(context);
        JPushInterface.stopPush(context);
        // These setters store "" for each token and id rather than removing the keys.
        setRToken("");
        setRid("");
        setToken("");
        userInfo.clear();
        CommonUtil.removeCookie(context);
    }

    /**
     * 登录
     */
    public void login() {
        // This sets only the login flag; tokens and ids have to be stored through their own
        // setters.
        SPManager.sPutBoolean("login", true);
        userInfo.setLogin(true);
    }

    /**
     * 获取token
     */
    public String getToken() {
        return userInfo.getToken();
    }

    /**
     * 设置token
     */
    public void setToken(String token) {
        // Null and empty both store "", while the in-memory object keeps the value as passed, so a
        // null token stays null until the next reload.
        if(TextUtils.isEmpty(token)){
            SPManager.sPutString("token", "");
        }else{
            SPManager.sPutString("token", token);
        }

        userInfo.setToken(token);
    }

    public String getRToken() {
        return userInfo.getRtoken();
    }

    public void setRToken(String rToken) {
        if(TextUtils.isEmpty(rToken)){
            SPManager.sPutString("rtoken", "");
        }else{
            SPManager.sPutString("rtoken", rToken);
        }
        userInfo.setRtoken(rToken);
    }


    /**
     * 获取rid
     */
    public String getRid() {
        return userInfo.getRid();
    }

    /**
     * 设置rid
     */
    public void setRid(String rid) {

        if(TextUtils.isEmpty(rid)){
            SPManager.sPutString("rid", "");
        }else{
            SPManager.sPutString("rid", rid);
        }

        userInfo.setRid(rid);
    }

    public String getMerchantId() {
        return userInfo.getMerchantId();
    }

    public void setMerchantId(String id) {
        if(TextUtils.isEmpty(id)){
            SPManager.sPutString("MerchantId", "");
        }else{
            SPManager.sPutString("MerchantId", id);
        }

        userInfo.setMerchantId(id);
    }

    public String getChannelId() {
        return userInfo.getChannelId();
    }

    public void setChannelId(String channelId) {
        if(TextUtils.isEmpty(channelId)){
            SPManager.sPutString("channelId", "");
        }else{
            SPManager.sPutString("channelId", channelId);
        }

        userInfo.setChannelId(channelId);
    }

    /**
     * 获取用户信息
     */
    public LocalUserInfo getUserInfo() {
        return userInfo;
    }


    /**
     * 设置用户信息
     */
    public void setUserInfo(LocalUserInfo userInfo) {
        // Only the token is taken from the argument; the reload that follows replaces every
        // in-memory field with the stored values, so the argument's other fields are not used.
        setToken(userInfo.getToken());
        updateUserInfo();
    }


    /**
     * 从sp中读取用户信息
     */
    private void updateUserInfo() {
        // Each stored key is read back into the shared object, and the in-memory values are
        // overwritten.
        userInfo.setLogin(SPManager.sGetBoolean("login", false));
        userInfo.setToken(SPManager.sGetString("token"));
        userInfo.setRid(SPManager.sGetString("rid"));
        userInfo.setRtoken(SPManager.sGetString("rtoken"));
        userInfo.setMerchantId(SPManager.sGetString("MerchantId"));
        userInfo.setChannelId(SPManager.sGetString("channelId"));
    }

}
