/*
 * A page of order messages. Each ListBean carries an order reference, a time, an icon address and
 * a title, exposed only through getters with no setters.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 订单消息分页列表
 */
public class OrderNewsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A static nested class, so it can exist without an outer instance.
     */
    public static class ListBean {
        /**
         * 订单号
         */
        private String businessId;
        private String createTime;
        private String icon;
        private String title;

        public String getBusinessId() {
            return businessId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
