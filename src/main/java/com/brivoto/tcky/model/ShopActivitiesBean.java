/*
 * Holds one pharmacy promotion, and only its display name, as a settable property.
 */
package com.brivoto.tcky.model;

/**
 * 药店的优惠活动
 */
public class ShopActivitiesBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
