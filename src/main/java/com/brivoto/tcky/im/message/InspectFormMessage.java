/*
 * IM card listing inspection items in four groups. Each getter returns that group's names as a
 * string list, or null when the group key is missing; a list can be shown one item per row by
 * InspectInfoAdapter.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

import java.util.List;

/**
 * 检查项目清单：按科室检查、检验、医技、其他分组的项目名
 */
@MessageTag(value = "TK:InspectFormMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InspectFormMessage extends CardMessage {

    public InspectFormMessage(byte[] data) {
        super(data);
    }

    public List<String> getDeptInspectList() {
        return getList("deptInspectList");
    }

    public List<String> getLaboratoryInspectList() {
        return getList("laboratoryInspectList");
    }

    public List<String> getMedicalTechnicianInspectList() {
        return getList("medicalTechnicianInspectList");
    }

    public List<String> getOtherInspectList() {
        return getList("otherInspectList");
    }
}
