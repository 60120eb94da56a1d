/*
 * Holds the nickname, sex code, avatar URL and unionid of a WeChat user, each with a plain getter
 * and setter and no validation, so unset strings stay null and sex stays 0.
 */
package com.brivoto.tcky.wxapi;

/**
 * 微信 sns/userinfo 返回的用户信息（只取登录用到的字段）
 */
public class WXLoginBean {
    private String nickname;
    /**
     * 1 男，2 女，0 未知
     */
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
