/*
 * State of one chat: a count plus three nested records for the current consultation, the patient
 * and the doctor, all exposed only through getters. The nested classes are static, so each can be
 * created on its own.
 */
package com.brivoto.tcky.model;

/**
 * 会话信息：进行中的问诊、患者和医生
 */
public class ImInfoBean {
    private int count;
    private ConsultInfo consultInfo;
    private PatientInfo patientInfo;
    private DoctorInfo doctorInfo;

    public int getCount() {
        return count;
    }

    public ConsultInfo getConsultInfo() {
        return consultInfo;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    /**
     * The countdown is a long in milliseconds, so 90000 means 90 seconds remain. Compare consultId
     * with the text "-1" using equals, not ==.
     */
    public static class ConsultInfo {
        /**
         * "-1" 表示没有进行中的问诊
         */
        private String consultId;
        /**
         * 剩余时间(ms)
         */
        private long countDownTime;

        public String getConsultId() {
            return consultId;
        }

        public long getCountDownTime() {
            return countDownTime;
        }
    }

    public static class PatientInfo {
        private String targetId;
        private String name;

        public String getTargetId() {
            return targetId;
        }

        public String getName() {
            return name;
        }
    }

    public static class DoctorInfo {
        private String avatar;
        private String hospitalName;

        public String getAvatar() {
            return avatar;
        }

        public String getHospitalName() {
            return hospitalName;
        }
    }
}
