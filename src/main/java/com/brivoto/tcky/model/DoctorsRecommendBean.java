/*
 * One page of doctors; the list is stored as given and is null until set.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 医生分页列表
 */
public class DoctorsRecommendBean {
    private List<DoctorBean> list;

    public List<DoctorBean> getList() {
        return list;
    }

    public void setList(List<DoctorBean> list) {
        this.list = list;
    }
}
