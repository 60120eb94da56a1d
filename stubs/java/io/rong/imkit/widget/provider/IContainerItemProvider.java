package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMKit's (legacy) IContainerItemProvider: makes and fills the view of a
 * list row. {@link MessageProvider} draws one message type in the chat.
 */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        /** Shows the message's long-press actions, highest priority first. */
        public void onItemLongClick(final View view, final int position, K content, final UIMessage message) {
            final List<MessageItemLongClickAction> actions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message);
            Collections.sort(actions, (a, b) -> b.priority - a.priority);
            String[] titles = new String[actions.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = actions.get(i).getTitle(view.getContext());
            }
            OptionsPopupDialog.newInstance(view.getContext(), titles).setOptionsPopupDialogListener(which -> {
                if (!actions.get(which).listener.onMessageItemLongClick(view.getContext(), message)) {
                    onItemLongClickAction(view, position, message);
                }
            }).show();
        }

        public void onItemLongClickAction(View view, int position, UIMessage message) {
        }
    }
}
