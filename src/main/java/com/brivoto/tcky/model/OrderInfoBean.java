/*
 * An order awaiting payment: amount, order number and creation time, all as strings.
 */
package com.brivoto.tcky.model;

/**
 * 待支付订单
 */
public class OrderInfoBean {
    /**
     * Text, unlike MedicalOrderBean's double amount; parse it, for example with BigDecimal, before
     * any arithmetic.
     */
    private String payAmount;
    private String orderNo;
    private String createTime;

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
