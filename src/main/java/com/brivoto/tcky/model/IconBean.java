/*
 * An immutable icon entry: all three fields are final and set only in the constructor, so changing
 * any value means creating a new instance.
 */
package com.brivoto.tcky.model;

/**
 * 图标入口：图标、标题和一段附加文字（说明或区分入口的别名）
 */
public class IconBean {
    private final int icon;
    private final String title;
    private final String alias;

    public IconBean(int icon, String title, String alias) {
        this.icon = icon;
        this.title = title;
        this.alias = alias;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getAlias() {
        return alias;
    }
}
