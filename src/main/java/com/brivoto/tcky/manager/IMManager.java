/*
 * Process-wide singleton around the IM SDK. App calls init once at startup to register the card
 * message types and their display providers, and then calls connectIM for a logged-in user.
 * Registration comes before connecting so that incoming card messages can be decoded into these
 * classes. Conversation screens record the open conversation and clear it again through the last
 * two methods.
 */
package com.brivoto.tcky.manager;

import com.brivoto.tcky.common.ResultCallback;
import com.brivoto.tcky.im.message.ApplyDrugMessage;
import com.brivoto.tcky.im.message.AppraiseMessage;
import com.brivoto.tcky.im.message.DoctorInfoMessage;
import com.brivoto.tcky.im.message.InquiryMessage;
import com.brivoto.tcky.im.message.InspectFormMessage;
import com.brivoto.tcky.im.message.InspectMessage;
import com.brivoto.tcky.im.message.ReexamineMessage;
import com.brivoto.tcky.im.message.UnifyReportMessage;
import com.brivoto.tcky.im.model.ConversationRecord;
import com.brivoto.tcky.im.provider.ApplyDrugMessageProvider;
import com.brivoto.tcky.im.provider.AppraiseMessageProvider;
import com.brivoto.tcky.im.provider.DoctorInfoMessageProvider;
import com.brivoto.tcky.im.provider.InquiryMessageProvider;
import com.brivoto.tcky.im.provider.InspectFormMessageProvider;
import com.brivoto.tcky.im.provider.InspectMessageProvider;
import com.brivoto.tcky.im.provider.MyCallEndMessageItemProvider;
import com.brivoto.tcky.im.provider.ReexamineMessageProvider;
import com.brivoto.tcky.im.provider.UnifyReportMessageProvider;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云 IM：注册问诊卡片消息、连接，以及记下当前打开的会话。
 */
public class IMManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a half-built
     * instance.
     */
    private static volatile IMManager instance;

    /**
     * 当前打开的会话，会话页打开时记下、关闭时清掉
     */
    private ConversationRecord lastConversationRecord;

    private IMManager() {
    }

    public static IMManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, inside the
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册问诊卡片消息类型和它们在会话里的显示（App 启动时）；通话结束消息改用本应用的显示
     */
    public void init() {
        RongIM.registerMessageType(ApplyDrugMessage.class);
        RongIM.registerMessageType(AppraiseMessage.class);
        RongIM.registerMessageType(DoctorInfoMessage.class);
        RongIM.registerMessageType(InquiryMessage.class);
        RongIM.registerMessageType(InspectFormMessage.class);
        RongIM.registerMessageType(InspectMessage.class);
        RongIM.registerMessageType(ReexamineMessage.class);
        RongIM.registerMessageType(UnifyReportMessage.class);
        // The call-end message class is registered here as well, so the custom provider below can
        // display it.
        RongIM.registerMessageType(CallSTerminateMessage.class);
        RongIM.registerMessageTemplate(new ApplyDrugMessageProvider());
        RongIM.registerMessageTemplate(new AppraiseMessageProvider());
        RongIM.registerMessageTemplate(new DoctorInfoMessageProvider());
        RongIM.registerMessageTemplate(new InquiryMessageProvider());
        RongIM.registerMessageTemplate(new InspectFormMessageProvider());
        RongIM.registerMessageTemplate(new InspectMessageProvider());
        RongIM.registerMessageTemplate(new ReexamineMessageProvider());
        RongIM.registerMessageTemplate(new UnifyReportMessageProvider());
        RongIM.registerMessageTemplate(new MyCallEndMessageItemProvider());
    }

    /**
     * 用登录得到的 rcToken 连接 IM。getTokenOnIncorrect：token 无效时是否向服务器要新 token；
     * 服务器没有这样的接口，无效 token 直接交给 callback.onFail。callback 可为 null。
     */
    public void connectIM(String token, boolean getTokenOnIncorrect, ResultCallback<String> callback) {
        // The result arrives asynchronously through the SDK callback. Both branches check for a
        // null callback because App passes none.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    // The SDK's error enum is reduced to its integer value before it reaches the
                    // caller.
                    callback.onFail(errorCode.getValue());
                }
            }
        });
    }

    public void setLastConversationRecord(String targetId, Conversation.ConversationType conversationType) {
        // Each call builds a new record that replaces the old one, rather than changing the old
        // record's fields.
        ConversationRecord record = new ConversationRecord();
        record.targetId = targetId;
        record.conversationType = conversationType;
        lastConversationRecord = record;
    }

    /**
     * 只清掉这个会话的记录；记录已换成别的会话时不动
     */
    public void clearConversationRecord(String targetId) {
        // Comparing targetId means that closing an older screen after a newer one has opened
        // leaves the newer record in place. The stored record's targetId must not be null here.
        if (lastConversationRecord != null && lastConversationRecord.targetId.equals(targetId)) {
            lastConversationRecord = null;
        }
    }
}
