package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's entry point (the IM cloud is not here): a small local IM engine.
 * Conversations and their messages live in memory for the connected user. Messages the user sends
 * are stored as SEND; messages from the IM service come in through
 * {@link #receiveMessage(Conversation.ConversationType, String, String, byte[])} in their
 * wire form (object name of a registered type + JSON). Stored (ISPERSISTED) messages are shown by
 * the providers registered with {@link #registerMessageTemplate}; received ISCOUNTED ones raise the
 * conversation's unread count until it is cleared or the conversation is shown.
 */
public class RongIM {

    private static final RongIM sInstance = new RongIM();
    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();

    /**
     * All of this state lives only in these in-memory maps, so conversations and messages are gone
     * when the process ends, unlike IMKit, which keeps them in a local database on the device.
     */
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final List<Runnable> mChangeListeners = new CopyOnWriteArrayList<>();
    private String mCurrentUserId;
    private int mLastMessageId;

    static {
        registerMessageType(TextMessage.class);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sMessageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    /**
     * Nothing goes over the network and the callback runs before connect returns, whereas IMKit
     * connects to the RongCloud server, which checks the token and reports the user id tied to it.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // no IM server here: any non-empty token is the id of the user it was issued for
        String userId = TextUtils.isEmpty(token) ? null : token;
        if (userId == null) {
            callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        sInstance.mCurrentUserId = userId;
        callback.onSuccess(userId);
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** Disconnects and drops the user's local conversations. */
    public synchronized void logout() {
        mCurrentUserId = null;
        mConversations.clear();
        mMessages.clear();
        notifyChanged();
    }

    /** Opens the conversation screen through its intent: rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().putUserInfo(userInfo);
        notifyChanged();
    }

    /** Stores a message the current user sends. */
    public void sendMessage(Message message, String pushContent, String pushData, RongIMClient.ResultCallback<Message> callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * A message from the IM service: objectName is a registered type's {@link MessageTag} value,
     * data its JSON. Returns the stored message, or null for an unregistered type.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String objectName, byte[] data) {
        Class<? extends MessageContent> contentType = sMessageTypes.get(objectName);
        if (contentType == null) {
            return null;
        }
        MessageContent content;
        try {
            content = contentType.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot decode " + objectName, e);
        }
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        store(message);
        return message;
    }

    private synchronized void store(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.NONE : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            mConversations.put(key, conversation);
            mMessages.put(key, new ArrayList<>());
        }
        message.setMessageId(++mLastMessageId);
        message.setSentTime(System.currentTimeMillis());
        mMessages.get(key).add(message);
        conversation.setLatestMessage(message.getContent());
        conversation.setSentTime(message.getSentTime());
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        notifyChanged();
    }

    /** The stored messages of a conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = mMessages.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** Conversations of the given types (all if none given), latest first. */
    public synchronized void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
                                                 Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : mConversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        list.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(list);
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyChanged();
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public synchronized void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        for (List<Message> messages : mMessages.values()) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                if (Arrays.stream(messageIds).anyMatch(m -> m == id)) {
                    it.remove();
                }
            }
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Runs the listener on the main thread after every change of the store (stand-in's own). */
    public void addOnChangeListener(Runnable listener) {
        mChangeListeners.add(listener);
    }

    public void removeOnChangeListener(Runnable listener) {
        mChangeListeners.remove(listener);
    }

    private void notifyChanged() {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : mChangeListeners) {
            main.post(listener);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }
}
