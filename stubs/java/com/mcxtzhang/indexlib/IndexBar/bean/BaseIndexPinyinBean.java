package com.mcxtzhang.indexlib.IndexBar.bean;

/** Stand-in for SuspensionIndexBar's BaseIndexPinyinBean: an item indexed by the pinyin of its target text. */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** False for items (e.g. headers) that keep a tag of their own. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the item is indexed by. */
    public abstract String getTarget();
}
