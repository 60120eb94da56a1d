package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.UIMessage;

/** Stand-in for RongCloud IMKit's MessageItemLongClickAction: one entry of a message's long-press menu. */
public class MessageItemLongClickAction {
    public int priority;
    public MessageItemLongClickListener listener;
    /** Name of the string resource holding the title. */
    private final String titleRes;

    /**
     * Takes the title's string resource name, whereas IMKit builds its action with a resource id
     * through a Builder.
     */
    public MessageItemLongClickAction(String titleRes, int priority, MessageItemLongClickListener listener) {
        this.titleRes = titleRes;
        this.priority = priority;
        this.listener = listener;
    }

    public String getTitle(Context context) {
        return context.getString(context.getResources().getIdentifier(titleRes, "string", context.getPackageName()));
    }

    public interface MessageItemLongClickListener {
        /** Returns true when the click is handled. */
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }
}
