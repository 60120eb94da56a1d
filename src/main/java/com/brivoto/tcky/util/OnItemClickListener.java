/*
 * Callback for CommonAdapter rows: a tap and a long press each receive the parent, the row view,
 * an object and its position.
 */
package com.brivoto.tcky.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * {@link com.brivoto.tcky.ui.adaptor.CommonAdapter} 的点击、长按回调
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, Object o, int position);

    /**
     * @return 是否消费了长按
     */
    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
