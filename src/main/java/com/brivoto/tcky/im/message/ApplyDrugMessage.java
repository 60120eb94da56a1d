/*
 * IM card for a drug application, decoded from JSON by CardMessage. The patient fields come from
 * PatientCardMessage; this class adds only the disease name.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

/**
 * 申请用药：患者、疾病、病情描述、图片，以及肝肾功能、备孕、过敏情况
 */
@MessageTag(value = "TK:ApplyDrugMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ApplyDrugMessage extends PatientCardMessage {

    public ApplyDrugMessage(byte[] data) {
        super(data);
    }

    public String getDiseaseName() {
        return getString("diseaseName");
    }
}
