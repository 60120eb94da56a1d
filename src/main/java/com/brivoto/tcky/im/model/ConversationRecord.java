package com.brivoto.tcky.im.model;

import io.rong.imlib.model.Conversation;

/**
 * Pairs a conversation type with its target ID to identify one conversation.
 */
public class ConversationRecord {

    /**
     * 会话类型，见 {@link Conversation#getConversationType()}。
     */
    public Conversation.ConversationType conversationType;
    /**
     * 会话目标 ID，见 {@link Conversation#getTargetId()}。
     */
    public String targetId;
}
