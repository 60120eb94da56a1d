/*
 * Content for the doctor pop-up in a conversation. Only setters are declared, so callers fill it
 * field by field, and nothing in the class reads the values back.
 */
package com.brivoto.tcky.model;

/**
 * 会话页医生信息弹窗的内容
 */
public class DoctorPopBean {
    private String avatar;
    private String name;
    private String deps;
    private String doctorId;
    private String thetitle;
    private String hospital;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeps(String deps) {
        this.deps = deps;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setThetitle(String thetitle) {
        this.thetitle = thetitle;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
