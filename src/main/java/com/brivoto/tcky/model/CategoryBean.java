/*
 * One product category: its id, display name and logo address, all plain strings. The id is text
 * here, while ClinicBean uses an int.
 */
package com.brivoto.tcky.model;

/**
 * 商品分类
 */
public class CategoryBean {
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
