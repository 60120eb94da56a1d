package com.brivoto.tcky.model;

/**
 * 专题活动，字段同轮播图（pic、url）
 */
public class ActivityBean extends BannerListBean {
}
