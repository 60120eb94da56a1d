/*
 * Backs a ViewPager of order-status pages: getItem returns the fragment at the requested index
 * from the list given at construction, and getCount is that list's size, so list order is page
 * order.
 */
package com.brivoto.tcky.ui.adaptor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单状态 界面
 */
public class OrderStatusAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private List<Fragment> mBaseOrdersFragments;

    public OrderStatusAdapter(FragmentManager fm, String[] titles, List<Fragment > baseOrdersFragments) {
        super(fm);
        mTitles =  titles;
        mBaseOrdersFragments = baseOrdersFragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The index must lie in 0..size-1, which holds while getCount reports the same list's
        // size.
        return mBaseOrdersFragments.get(i);
    }

    @Override
    public int getCount() {
        return mBaseOrdersFragments.size();
    }
}
