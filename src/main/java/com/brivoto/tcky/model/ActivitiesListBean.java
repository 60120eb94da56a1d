package com.brivoto.tcky.model;

/**
 * 活动入口，字段同轮播图（pic、url）
 */
public class ActivitiesListBean extends BannerListBean {
}
