/*
 * Wraps one list of diseases. Each entry extends the index library's pinyin bean, so its name is
 * also the text the library sorts and indexes by.
 */
package com.brivoto.tcky.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 疾病百科的一组疾病
 */
public class DiseaseBean {
    private List<WikiDiseaseListBean> wikiDiseaseList;

    public List<WikiDiseaseListBean> getWikiDiseaseList() {
        return wikiDiseaseList;
    }

    public void setWikiDiseaseList(List<WikiDiseaseListBean> wikiDiseaseList) {
        this.wikiDiseaseList = wikiDiseaseList;
    }

    /**
     * 一种疾病，按名称拼音排序和检索
     */
    public static class WikiDiseaseListBean extends BaseIndexPinyinBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the same field as getName, so renaming an entry also changes its sort key.
         */
        @Override
        public String getTarget() {
            return name;
        }
    }
}
