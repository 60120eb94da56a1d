package com.lib.uicomponent.wheelview.dialog.callback;

import com.lib.uicomponent.wheelview.dialog.entity.Address;

/**
 * Wheel点击Dialog事件监听器
 */
public interface OnWheelClickListener {
    /**
     * 取消按钮点击事件
     */
    void onCancelClick();

    /**
     * 确定按钮点击事件，返回选中的地址信息
     */
    void onOkClick(Address address);

}
