/*
 * Read-only holder of an openid and an access_token; with no setters, its fields are filled from
 * outside these methods.
 */
package com.brivoto.tcky.model;

/**
 * 微信授权码换来的 access_token
 */
public class WxAccessBean {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
