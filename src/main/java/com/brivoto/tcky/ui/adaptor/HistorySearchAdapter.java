/*
 * Reuses HotSearchAdapter's rows and binding unchanged, under a separate type for the search
 * history list.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;

import java.util.List;

/**
 * 历史搜索词，显示同热门搜索词
 */
public class HistorySearchAdapter extends HotSearchAdapter {

    public HistorySearchAdapter(Context context, List<String> datas) {
        super(context, datas);
    }
}
