package com.brivoto.tcky.model;

/**
 * 运营位，字段同轮播图（pic、url）
 */
public class OperateListBean extends BannerListBean {
}
