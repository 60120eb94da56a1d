/*
 * Plain bean that the renewInfo JSON text of an inquiry card can be mapped onto. The mapping
 * relies on the implicit no-argument constructor and the setters.
 */
package com.brivoto.tcky.im.message;

import java.util.List;

/**
 * 问诊消息里的续方信息：药品、用药天数，电子处方或线下处方图片
 */
public class RenewInfoBean {
    private String drugName;
    private String drugDay;
    private String onlinePrescription;
    /**
     * List of prescription images; it stays null when the JSON has no such key.
     */
    private List<String> prescriptionList;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugDay() {
        return drugDay;
    }

    public void setDrugDay(String drugDay) {
        this.drugDay = drugDay;
    }

    public String getOnlinePrescription() {
        return onlinePrescription;
    }

    public void setOnlinePrescription(String onlinePrescription) {
        this.onlinePrescription = onlinePrescription;
    }

    public List<String> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<String> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }
}
