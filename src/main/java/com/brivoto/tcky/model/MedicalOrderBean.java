/*
 * The order created for a consultation: amount, payment number, order number and creation time.
 */
package com.brivoto.tcky.model;

/**
 * 问诊下单结果
 */
public class MedicalOrderBean {
    /**
     * A double, so sums can carry binary rounding (0.1 + 0.2 gives 0.30000000000000004);
     * OrderInfoBean keeps its amount as text instead.
     */
    private double amount;
    private String payNo;
    private String orderNo;
    private String createTime;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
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
