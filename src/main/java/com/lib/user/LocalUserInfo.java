package com.lib.user;

/**
 * 本地保存的登录用户信息
 */
public class LocalUserInfo {

    private boolean login;
    private String token;
    private String rid;
    private String rtoken;
    private String merchantId;
    private String channelId;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void clear() {
        login = false;
        token = null;
        rid = null;
        rtoken = null;
        merchantId = null;
        channelId = null;
    }
}
