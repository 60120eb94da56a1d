/*
 * One page of featured pharmacies: the outer object wraps a single list, and each ListBean holds
 * one shop's ids, name and logo address.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 精品药店分页列表
 */
public class BoutiqueShopBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A static nested class, so it can be created without an outer BoutiqueShopBean instance; all
     * four values are strings, including both ids.
     */
    public static class ListBean {
        private String shopId;
        /**
         * Kept apart from shopId; the two ids are stored as given and never checked against each
         * other.
         */
        private String sellerId;
        private String shopName;
        private String shopLogo;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }
    }
}
