/*
 * Pages a list of views in a ViewPager, either once through or as an endless loop. When looping,
 * getCount reports Integer.MAX_VALUE and instantiateItem folds each position back onto the list by
 * modulo, so one view object serves every page that maps to it. A null list becomes an empty one,
 * and the pager then reports no pages.
 */
package com.lib.uicomponent.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;
    private boolean isCanLoop;

    public PageViewPagerAdapter(List<View> viewList, boolean loop) {
        mViewList = viewList;
        isCanLoop = loop;
        if(mViewList == null){
            mViewList = new ArrayList<View>();
        }

    }

    /**
     * Leaves isCanLoop false, so the pages run once through the list.
     */
    public PageViewPagerAdapter(List<View> viewList) {
        mViewList = viewList;
        if(mViewList == null){
            mViewList = new ArrayList<View>();
        }

    }

    /**
     * 获得size
     */
    @Override
    public int getCount() {
        if(mViewList.isEmpty()){
            return 0;
        }else {
            // Looping hands out positions past the list; instantiateItem wraps them onto it.
            return isCanLoop ? Integer.MAX_VALUE : mViewList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 释放
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 初始化Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three views, position 7 gives index 1; getCount returning 0 for an empty list keeps
        // this from dividing by zero.
        int index = position % mViewList.size();
        // 内部需进行移除已经存在的view，否则会报错
        View iView = mViewList.get(index);
        // Only a parent that is this same container is detached, so a page index that is already
        // attached can be added again.
        if(container.equals(iView.getParent())){
            container.removeView(iView);
        }
        // 添加view到viewGroup
        container.addView(iView);
        return iView;
    }
}
