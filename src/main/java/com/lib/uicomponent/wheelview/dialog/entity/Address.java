package com.lib.uicomponent.wheelview.dialog.entity;

/**
 * 滚轮选择器选中的地址
 */
public class Address {
}
