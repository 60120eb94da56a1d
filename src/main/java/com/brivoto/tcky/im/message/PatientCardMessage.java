/*
 * Shared base of the cards a patient fills in. It adds getters for the patient's identity, the
 * description, the images and the health status, all read by key from the JSON body. Status flags
 * are strings, so compare them with "true" rather than parsing them as booleans.
 */
package com.brivoto.tcky.im.message;

import java.util.List;

/**
 * 患者填写的病情卡片（申请用药、在线问诊、复诊）：患者、病情描述、图片，以及肝肾功能、备孕、过敏情况
 */
public abstract class PatientCardMessage extends CardMessage {

    protected PatientCardMessage(byte[] data) {
        super(data);
    }

    public String getName() {
        return getString("name");
    }

    /**
     * 申请用药里是 "1" 男、"2" 女，其他卡片是文字
     */
    public String getGender() {
        return getString("gender");
    }

    public String getAge() {
        return getString("age");
    }

    public String getContent() {
        return getString("content");
    }

    /**
     * 运行时是 ArrayList（预览页按 ArrayList 传）
     */
    public List<String> getImages() {
        return getList("images");
    }

    /**
     * "true" 正常，"false" 异常
     */
    public String getLiverFunctionStatus() {
        return getString("liverFunctionStatus");
    }

    public String getRenalFunctionStatus() {
        // Uses the same "true"/"false" convention as the liver status.
        return getString("renalFunctionStatus");
    }

    /**
     * "true" 有过敏史
     */
    public String getAllergyFunctionStatus() {
        return getString("allergyFunctionStatus");
    }

    public String getAllergyHistory() {
        return getString("allergyHistory");
    }

    /**
     * "1" 无，"2" 备孕，"3" 怀孕中，"4" 哺乳中
     */
    public String getPregnancyStatus() {
        return getString("pregnancyStatus");
    }
}
