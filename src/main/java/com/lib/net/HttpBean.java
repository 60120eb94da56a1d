/*
 * Marks, through the @Code, @Message and @Data annotations, which fields of the response envelope
 * JsonParser reads.
 */
package com.lib.net;

import com.lib.net.parser.annotation.Code;
import com.lib.net.parser.annotation.Data;
import com.lib.net.parser.annotation.Message;

/**
 * 接口返回的外层：{"code": 10000, "msg": "...", "data": ...}。JsonParser 按注解取 code / msg / data。
 */
public class HttpBean {

    @Code
    private int code;

    @Message
    private String msg;

    @Data
    private Object data;
}
