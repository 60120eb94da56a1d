/*
 * Holds the three image-link lists of the home page, and every element type extends
 * BannerListBean, so each entry has only a picture and a link. The setters store each list as
 * given, without copying or null checks, so a list that was never set reads back as null.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 首页轮播图、运营位和活动入口
 */
public class ActBannerBean {
    private List<BannerListBean> bannerList;
    private List<OperateListBean> operateList;
    private List<ActivitiesListBean> activitiesList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<OperateListBean> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<OperateListBean> operateList) {
        this.operateList = operateList;
    }

    public List<ActivitiesListBean> getActivitiesList() {
        return activitiesList;
    }

    public void setActivitiesList(List<ActivitiesListBean> activitiesList) {
        this.activitiesList = activitiesList;
    }
}
