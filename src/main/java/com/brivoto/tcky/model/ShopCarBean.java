/*
 * Request item for adding a product to the cart, holding a quantity plus the product and SKU ids
 * as primitive ints that stay 0 until set.
 */
package com.brivoto.tcky.model;

/**
 * 加入购物车的一种商品（作为请求参数发送）
 */
public class ShopCarBean {
    /**
     * Quantity to add for this product and SKU; nothing here checks that it is positive.
     */
    private int number;
    private int productId;
    private int skuId;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
