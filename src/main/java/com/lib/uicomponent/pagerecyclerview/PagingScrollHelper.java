package com.lib.uicomponent.pagerecyclerview;

/**
 * RecyclerView 按页滚动
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
