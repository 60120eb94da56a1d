/*
 * IM card for an online consultation. It adds the consultation type name and the renewInfo JSON
 * text to the patient fields; either is null when its key is absent.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

/**
 * 在线问诊：患者、问诊类型、病情描述、图片；续方时另有 renewInfo（{@link RenewInfoBean} 的 JSON）
 */
@MessageTag(value = "TK:InquiryMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InquiryMessage extends PatientCardMessage {

    public InquiryMessage(byte[] data) {
        super(data);
    }

    public String getTypeName() {
        return getString("typeName");
    }

    public String getRenewInfo() {
        return getString("renewInfo");
    }
}
