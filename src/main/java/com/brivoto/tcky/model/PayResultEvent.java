/*
 * Carries one final success flag, fixed at construction.
 */
package com.brivoto.tcky.model;

/**
 * 支付结果事件（EventBus）
 */
public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
