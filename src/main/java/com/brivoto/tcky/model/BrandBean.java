/*
 * A brand name with its logo address, both plain strings that stay null until set; the class holds
 * no other state.
 */
package com.brivoto.tcky.model;

/**
 * 商品品牌
 */
public class BrandBean {
    private String brandName;
    private String brandLogo;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }
}
