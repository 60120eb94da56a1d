/*
 * IM card for an inspection or lab order. Every field, including the item count and the total
 * amount, is returned as text rather than as a number.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

import java.util.List;

/**
 * 检查/检验单：医生开具（source "2"）或患者在便民服务选购；项目名、项数、总价
 */
@MessageTag(value = "TK:InspectMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InspectMessage extends CardMessage {

    public InspectMessage(byte[] data) {
        super(data);
    }

    /**
     * "1" 检查，其他为检验
     */
    public String getInspectType() {
        return getString("inspectType");
    }

    public String getSource() {
        return getString("source");
    }

    public List<String> getInspectInfo() {
        return getList("inspectInfo");
    }

    public String getItemCount() {
        // A number in the JSON comes back here in its text form, so callers must parse it
        // themselves.
        return getString("itemCount");
    }

    public String getTotalAmount() {
        return getString("totalAmount");
    }
}
