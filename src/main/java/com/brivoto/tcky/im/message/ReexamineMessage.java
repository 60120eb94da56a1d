/*
 * IM card for a follow-up visit, adding the disease and the visit type name to the patient fields.
 * Whether the inherited health-status fields are filled depends on the type name.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

/**
 * 复诊：患者、疾病、类型（"复诊开方" 时另有肝肾功能、备孕、过敏情况）、病情描述、图片
 */
@MessageTag(value = "TK:ReexamineMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ReexamineMessage extends PatientCardMessage {

    public ReexamineMessage(byte[] data) {
        super(data);
    }

    public String getDisease() {
        return getString("disease");
    }

    public String getTypeName() {
        return getString("typeName");
    }
}
