/*
 * One city in the pinyin-sorted city list.
 */
package com.brivoto.tcky.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 城市列表中的一个城市，按 target（城市名）的拼音排序
 */
public class MeiTuanBean extends BaseIndexPinyinBean {
    private String city;
    private String target;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns target, not city, so the sort text is whatever setTarget last stored; before
     * setTarget is called it is null.
     */
    @Override
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
