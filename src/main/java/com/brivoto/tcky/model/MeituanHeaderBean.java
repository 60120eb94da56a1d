/*
 * A header block in the city list that holds several city names at once.
 */
package com.brivoto.tcky.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 城市列表的头部（最近定位、热门城市）：悬停标题和索引字母固定，不参与拼音排序
 */
public class MeituanHeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private final String suspensionTag;

    /**
     * Fixes both tags up front: suspensionTag is kept here and indexBarTag goes to the parent's
     * setBaseIndexTag, so no pinyin step has to derive either one.
     */
    public MeituanHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        // Null because this entry has no single name; its content is the whole cityList.
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
