/*
 * Mutable description of a mini-program card to share through WeChat, holding a web page URL,
 * title, description, page path, original program id, build type and thumbnail bitmap.
 */
package com.brivoto.tcky.model;

import android.graphics.Bitmap;

/**
 * 分享到微信的小程序卡片
 */
public class WxMiniInfo {
    private String webpageUrl;
    private String description;
    /**
     * 0 正式版，1 开发版，2 体验版
     */
    private int miniprogramType;
    private String path;
    private String title;
    /**
     * 小程序原始 id
     */
    private String userName;
    /**
     * The setter stores the caller's Bitmap reference without copying it, so the caller should not
     * recycle that bitmap while the card is still in use.
     */
    private Bitmap thumb;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
