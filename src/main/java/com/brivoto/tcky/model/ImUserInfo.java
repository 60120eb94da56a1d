/*
 * Name and avatar of the other chat party, readable only; no setter or constructor fills them.
 */
package com.brivoto.tcky.model;

/**
 * 会话对方的名字和头像
 */
public class ImUserInfo {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
