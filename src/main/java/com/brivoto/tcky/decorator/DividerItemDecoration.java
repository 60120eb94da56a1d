/*
 * Subclass of the AndroidX divider decoration that adds no behaviour of its own; the orientation
 * is passed straight through.
 */
package com.brivoto.tcky.decorator;

import android.content.Context;

/**
 * 列表分割线（系统默认分割线样式）
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
