/*
 * IM card for a service appraisal. The level and content are returned as JSON text and the tags as
 * a string list; each is null when its key is absent.
 */
package com.brivoto.tcky.im.message;

import io.rong.imlib.MessageTag;

import java.util.List;

/**
 * 服务评价：等级、评价内容和标签
 */
@MessageTag(value = "TK:AppraiseMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AppraiseMessage extends CardMessage {

    public AppraiseMessage(byte[] data) {
        super(data);
    }

    public String getLevel() {
        return getString("level");
    }

    public String getContent() {
        return getString("content");
    }

    public List<String> getTags() {
        return getList("tags");
    }
}
