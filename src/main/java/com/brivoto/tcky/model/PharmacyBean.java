/*
 * Nearby pharmacies: one list of shops, each with a logo, name, sales figure, distance, delivery
 * time, four delivery-mode flags and a list of shop activities. Every value is stored as given
 * through plain getters and setters.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 同城药店列表
 */
public class PharmacyBean {
    private List<EsSellerShopAndProductResponseListBean> esSellerShopAndProductResponseList;

    public List<EsSellerShopAndProductResponseListBean> getEsSellerShopAndProductResponseList() {
        return esSellerShopAndProductResponseList;
    }

    /**
     * Stores the given list directly; passing null clears it.
     */
    public void setEsSellerShopAndProductResponseList(List<EsSellerShopAndProductResponseListBean> list) {
        this.esSellerShopAndProductResponseList = list;
    }

    /**
     * 一家药店；四种配送方式的字段不为 0 时表示支持
     */
    public static class EsSellerShopAndProductResponseListBean {
        private String shopLogo;
        private String shopName;
        /**
         * The sales figure as text; the class does not parse it.
         */
        private String saleNum;
        /**
         * 距离(km)和送达时间(分钟)，数字文本
         */
        private String distance;
        /**
         * Minutes to delivery as text, for example "30". Both distance and minute must go through
         * Double.parseDouble or Integer.parseInt before any math, and both of these throw on null
         * or non-numeric text.
         */
        private String minute;
        /**
         * Each flag is an int where nonzero means supported. For example, cityDistribution 1 with
         * selfExtracting 0 means city delivery is offered but self-pickup is not; a flag that was
         * never set is 0.
         */
        private int cityDistribution;
        private int selfExtracting;
        private int expressDistribution;
        /**
         * shopDistribution is read the same way. The four flags are independent, so one shop can
         * support several modes at once.
         */
        private int shopDistribution;
        /**
         * The shop's activities, null until set.
         */
        private List<ShopActivitiesBean> shopActivities;

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public int getCityDistribution() {
            return cityDistribution;
        }

        public void setCityDistribution(int cityDistribution) {
            this.cityDistribution = cityDistribution;
        }

        public int getSelfExtracting() {
            return selfExtracting;
        }

        public void setSelfExtracting(int selfExtracting) {
            this.selfExtracting = selfExtracting;
        }

        public int getExpressDistribution() {
            return expressDistribution;
        }

        public void setExpressDistribution(int expressDistribution) {
            this.expressDistribution = expressDistribution;
        }

        public int getShopDistribution() {
            return shopDistribution;
        }

        public void setShopDistribution(int shopDistribution) {
            this.shopDistribution = shopDistribution;
        }

        public List<ShopActivitiesBean> getShopActivities() {
            return shopActivities;
        }

        public void setShopActivities(List<ShopActivitiesBean> shopActivities) {
            this.shopActivities = shopActivities;
        }
    }
}
