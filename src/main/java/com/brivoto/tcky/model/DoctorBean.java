/*
 * One doctor as shown in lists: id, avatar address, name, title, department, hospital and
 * speciality. All are strings and none is validated; DoctorsRecommendBean carries pages of these.
 */
package com.brivoto.tcky.model;

/**
 * 医生
 */
public class DoctorBean {
    /**
     * A string here, whereas ClinicBean's department id is an int, so ids from the two classes
     * must be compared as text.
     */
    private String doctorId;
    private String avatar;
    private String name;
    private String technicalTitles;
    /**
     * Only the department and hospital names are held, not their ids, so this bean cannot be
     * linked back to a ClinicBean by id.
     */
    private String deptName;
    private String hospitalName;
    private String speciality;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTechnicalTitles() {
        return technicalTitles;
    }

    public void setTechnicalTitles(String technicalTitles) {
        this.technicalTitles = technicalTitles;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}
