package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/** Stand-in for SuspensionIndexBar's IIndexBarDataHelper. */
public interface IIndexBarDataHelper {
    /** Gives each item its pinyin and tag, and sorts by them ("#" last, items without pinyin first). */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
