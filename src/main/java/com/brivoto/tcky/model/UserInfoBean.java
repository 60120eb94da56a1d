/*
 * User profile record holding a numeric id, avatar, nickname, phone, invite code, member level id
 * and points count, each a plain get/set property with no validation.
 */
package com.brivoto.tcky.model;

/**
 * 用户信息：头像、昵称、手机号、邀请码、会员等级和积分
 */
public class UserInfoBean {

    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int userId;
    private String icon;
    private String nickname;
    private String userPhone;
    private String shareCode;
    /**
     * Level is kept as a raw number; its mapping to a level name is not defined here.
     */
    private int userLevelId;
    /**
     * Points total as an int, with no bounds applied here.
     */
    private int integralNum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getUserLevelId() {
        return userLevelId;
    }

    public void setUserLevelId(int userLevelId) {
        this.userLevelId = userLevelId;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }
}
