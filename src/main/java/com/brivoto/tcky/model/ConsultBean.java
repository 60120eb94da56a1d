/*
 * Read-only holder: it has no setters or constructor, so only field-level access such as
 * reflection can fill the content and the time.
 */
package com.brivoto.tcky.model;

/**
 * 一条问诊记录（病情描述）
 */
public class ConsultBean {
    private String consultContent;
    private String createTime;

    public String getConsultContent() {
        return consultContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
