/*
 * Pairs a picture address with a link. OperateListBean, ActivitiesListBean and ActivityBean extend
 * it without adding fields, so all three have this same shape.
 */
package com.brivoto.tcky.model;

/**
 * 首页轮播图：图片地址和点击打开的链接
 */
public class BannerListBean {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
