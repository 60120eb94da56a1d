/*
 * A list of invitation records; each ListBean pairs the invited user's phone with a creation time,
 * both kept as text.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 邀请记录
 */
public class InviteBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A static nested entry. Its time is an unparsed string, so sorting or date math needs parsing
     * first.
     */
    public static class ListBean {
        private String userPhone;
        private String createTime;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
