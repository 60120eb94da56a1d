/*
 * Maps each of three fragment classes to a fixed integer id (100, 101, 102) and back. Both lookups
 * use a HashMap, and both maps are filled in the constructor. Adding a fragment needs a matching
 * put into each map, or the two directions disagree.
 */
package com.brivoto.tcky.ui.activity;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.first.FirstFragmentFinder;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.fragment.home.HomeFragment;
import com.brivoto.tcky.ui.fragment.im.SystemMsgFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据 id 和类寻找 Fragment
 */
public class HolderActivity_FragmentFinder implements FirstFragmentFinder {
    private Map<Class<? extends QMUIFragment>, Integer> mClassToIdMap = new HashMap<>();
    private Map<Integer, Class<? extends QMUIFragment>> mIdToClassMap = new HashMap<>();


    public HolderActivity_FragmentFinder(){
        mClassToIdMap.put(HomeFragment.class,100);
        mIdToClassMap.put(100,HomeFragment.class);
        mClassToIdMap.put(WebExplorerFragment.class,101);
        mIdToClassMap.put(101,WebExplorerFragment.class);
        mClassToIdMap.put(SystemMsgFragment.class,102);
        mIdToClassMap.put(102,SystemMsgFragment.class);
    }



    @Override
    public Class<? extends QMUIFragment> getFragmentClassById(int id) {
        return mIdToClassMap.get(id);
    }

    @Override
    public int getIdByFragmentClass(Class<? extends QMUIFragment> fragmentClass) {
        Integer id = mClassToIdMap.get(fragmentClass);
        // An unknown class yields -1 instead of null. getFragmentClassById, by contrast, returns
        // null for an unknown id such as 103.
        return id == null ? -1 : id;
    }
}
