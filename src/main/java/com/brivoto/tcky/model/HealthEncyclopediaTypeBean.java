/*
 * Extends IconBean with a final description: the constructor passes icon, title and alias to the
 * parent and keeps desc itself.
 */
package com.brivoto.tcky.model;

/**
 * 健康百科的一类入口，alias 区分入口
 */
public class HealthEncyclopediaTypeBean extends IconBean {
    private final String desc;

    public HealthEncyclopediaTypeBean(int icon, String title, String desc, String alias) {
        super(icon, title, alias);
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
