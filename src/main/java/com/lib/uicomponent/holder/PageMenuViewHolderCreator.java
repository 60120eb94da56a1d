package com.lib.uicomponent.holder;

import android.view.View;

/**
 * 提供分页菜单格子的布局和 holder
 */
public interface PageMenuViewHolderCreator {

    int getLayoutId();

    AbstractHolder createHolder(View itemView);
}
