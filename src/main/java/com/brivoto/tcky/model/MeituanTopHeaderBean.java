/*
 * Holds one immutable text for the current city, set in the constructor; there is no setter.
 */
package com.brivoto.tcky.model;

/**
 * 城市列表最上方的当前城市
 */
public class MeituanTopHeaderBean {
    private final String txt;

    public MeituanTopHeaderBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
