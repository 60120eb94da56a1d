/*
 * IM card recommending a doctor. Each getter reads the JSON key of the same name as text and
 * returns null when the sender left that key out, so any field may be null.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

/**
 * 推荐医生：头像、姓名、职称、科室、医院、擅长
 */
@MessageTag(value = "TK:DoctorInfoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DoctorInfoMessage extends CardMessage {

    public DoctorInfoMessage(byte[] data) {
        super(data);
    }

    public String getAvatar() {
        return getString("avatar");
    }

    public String getName() {
        return getString("name");
    }

    public String getTechnicalTitles() {
        return getString("technicalTitles");
    }

    public String getDeptName() {
        return getString("deptName");
    }

    public String getHospitalName() {
        return getString("hospitalName");
    }

    public String getSpeciality() {
        return getString("speciality");
    }
}
