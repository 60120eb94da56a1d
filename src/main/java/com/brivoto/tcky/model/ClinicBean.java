/*
 * A clinical department with a numeric id, a name and a picture address.
 */
package com.brivoto.tcky.model;

/**
 * 科室
 */
public class ClinicBean {
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null; do not treat 0 as
     * a real department.
     */
    private int deptId;
    private String deptName;
    private String deptPic;

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptPic() {
        return deptPic;
    }

    public void setDeptPic(String deptPic) {
        this.deptPic = deptPic;
    }
}
