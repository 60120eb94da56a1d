package com.qmuiteam.qmui.arch.first;

import com.qmuiteam.qmui.arch.QMUIFragment;

/** Stand-in for QMUI arch: maps first fragments of an activity to ids (class &lt;Activity&gt;_FragmentFinder). */
public interface FirstFragmentFinder {
    int NO_ID = -1;

    Class<? extends QMUIFragment> getFragmentClassById(int id);

    int getIdByFragmentClass(Class<? extends QMUIFragment> fragmentClass);
}
