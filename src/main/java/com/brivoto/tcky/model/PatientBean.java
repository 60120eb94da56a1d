/*
 * One patient a consultation can be booked for: id, name, sex, age, ID card number and a default
 * flag.
 */
package com.brivoto.tcky.model;

/**
 * 问诊人
 */
public class PatientBean {
    private int consulerId;
    private String name;
    /**
     * "男" 或 "女"
     */
    private String sex;
    /**
     * Age is text, not a number, so parse it before comparing.
     */
    private String age;
    private String idcardNo;
    private boolean isDefault;

    public int getConsulerId() {
        return consulerId;
    }

    public void setConsulerId(int consulerId) {
        this.consulerId = consulerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    /**
     * Bean naming maps isIsDefault and setIsDefault to the property isDefault; a flag that was
     * never set reads false.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
