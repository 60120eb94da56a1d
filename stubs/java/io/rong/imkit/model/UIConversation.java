package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's UIConversation: a conversation as a list row shows it (title and
 * portrait from the user info cache, summary of the latest message from its provider).
 */
public class UIConversation {

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private Conversation conversation;
    private String title;
    private Uri iconUrl;
    private Spannable content;

    /**
     * gatherState is ignored in this stub; in IMKit it makes one gathered row standing for a whole
     * conversation type.
     */
    @SuppressWarnings("unchecked")
    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        UIConversation ui = new UIConversation();
        ui.conversation = conversation;
        UserInfo user = RongContext.getInstance().getUserInfoFromCache(conversation.getTargetId());
        ui.title = user != null ? user.getName() : conversation.getTargetId();
        ui.iconUrl = user != null ? user.getPortraitUri() : null;
        MessageContent latest = conversation.getLatestMessage();
        IContainerItemProvider.MessageProvider provider = latest == null ? null : RongContext.getInstance().getMessageTemplate(latest.getClass());
        ui.content = provider == null ? null : provider.getContentSummary(context, latest);
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    /**
     * Always counting in this stub; in IMKit it follows the conversation's notification setting.
     */
    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    /** Pinning conversations is not offered here. */
    public boolean isTop() {
        return false;
    }
}
