/*
 * Base class of the card messages. The constructor parses the received bytes as a UTF-8 JSON
 * object, subclasses read fields from it by key, and encode writes the same object back out, so
 * keys no getter reads survive a round trip.
 */
package com.brivoto.tcky.im.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 问诊卡片消息的基类：融云消息体是一个 JSON 对象，各字段按键名读取（键名即取值方法的属性名）。
 */
public abstract class CardMessage extends MessageContent {
    private final JSONObject json;

    protected CardMessage(byte[] data) {
        json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public byte[] encode() {
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 字段的文本；数字转成文本，对象或数组是它的 JSON 文本，没有这个字段时为 null
     */
    protected String getString(String key) {
        return json.getString(key);
    }

    /**
     * 字符串数组字段（如图片地址）；没有这个字段时为 null
     */
    protected ArrayList<String> getList(String key) {
        JSONArray array = json.getJSONArray(key);
        // Copied into an ArrayList so callers can rely on that runtime type; each element is
        // converted to a String.
        return array == null ? null : new ArrayList<>(array.toJavaList(String.class));
    }
}
