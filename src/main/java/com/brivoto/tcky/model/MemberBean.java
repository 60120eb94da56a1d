/*
 * Member page data: the user's invite code, two invite counters, a coupon count and a coupon list.
 * Each field is set on its own, and the class never derives one value from another.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 会员信息：邀请码、邀请统计和优惠券
 */
public class MemberBean {
    private String inviteCode;
    /**
     * The counters are primitive ints, so values that were never set read as 0.
     */
    private int invitedUserCount;
    private int invitedIntegralNum;
    /**
     * Stored apart from couponList, and setCouponList does not update it, so a count of 3 can sit
     * beside a list of 2 entries.
     */
    private int userCouponCount;
    private List<CouponListBean> couponList;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getInvitedUserCount() {
        return invitedUserCount;
    }

    public void setInvitedUserCount(int invitedUserCount) {
        this.invitedUserCount = invitedUserCount;
    }

    public int getInvitedIntegralNum() {
        return invitedIntegralNum;
    }

    public void setInvitedIntegralNum(int invitedIntegralNum) {
        this.invitedIntegralNum = invitedIntegralNum;
    }

    public int getUserCouponCount() {
        return userCouponCount;
    }

    public void setUserCouponCount(int userCouponCount) {
        this.userCouponCount = userCouponCount;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * 优惠券，status 为 true 时可使用
     */
    public static class CouponListBean {
        private String name;
        /**
         * Name, context and title are three separate strings; the class neither joins nor checks
         * them.
         */
        private String context;
        private String title;
        /**
         * A primitive boolean, so a status that was never set reads false and the coupon counts as
         * not usable.
         */
        private boolean status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
