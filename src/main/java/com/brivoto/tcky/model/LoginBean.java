/*
 * The result of a login: two tokens and a flag.
 */
package com.brivoto.tcky.model;

/**
 * 登录结果：接口 token、融云 token，以及微信登录时是否已绑定手机号
 */
public class LoginBean {

    private String token;
    private String rcToken;
    private boolean isBindPhone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    /**
     * By bean naming rules, isIsBindPhone and setIsBindPhone both map to the property isBindPhone,
     * which matches the field name.
     */
    public boolean isIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    /**
     * Prints all three fields, e.g. LoginBean{token='a', rcToken='b', isBindPhone=true}.
     */
    @Override
    public String toString() {
        return "LoginBean{token='" + token + "', rcToken='" + rcToken + "', isBindPhone=" + isBindPhone + "}";
    }
}
