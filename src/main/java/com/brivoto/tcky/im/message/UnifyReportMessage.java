/*
 * IM report card whose meaning depends on subType. The title and time are plain text, content
 * holds a diagnosis list for outpatient records, and extra is JSON text that the caller parses for
 * its ids.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

/**
 * 报告卡片：subType 1 电子处方、2 医生总结、3 门诊病历、4 自检结果、5 住院申请；
 * extra 是带 consultId、patientId（处方、病历另有 patientCaseId）的 JSON 对象
 */
@MessageTag(value = "TK:UnifyReportMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UnifyReportMessage extends CardMessage {

    public UnifyReportMessage(byte[] data) {
        super(data);
    }

    public String getSubType() {
        return getString("subType");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getTime() {
        return getString("time");
    }

    /**
     * 门诊病历（subType 3）时是诊断列表的 JSON 文本 [{"diseaseName":..}]
     */
    public String getContent() {
        // The entries of that list map onto im.model.DiseaseBean.
        return getString("content");
    }

    public String getExtra() {
        return getString("extra");
    }
}
