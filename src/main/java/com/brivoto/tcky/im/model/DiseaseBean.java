/*
 * Bean for one entry in a report card's diagnosis list, carrying only the disease name read from
 * the JSON.
 */
package com.brivoto.tcky.im.model;

/**
 * 诊断报告消息中的一项诊断（与疾病百科的 model.DiseaseBean 无关）
 */
public class DiseaseBean {
    private String diseaseName;

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }
}
