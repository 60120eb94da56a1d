/*
 * Share payload that adds a title and a content text to the fields it inherits from
 * BannerListBean, each a plain settable property.
 */
package com.brivoto.tcky.model;

/**
 * 分享内容：标题、描述，图片 pic 和链接 url 同轮播图
 */
public class ShareBean extends BannerListBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
