package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IMKit's long-press menu actions of a message: delete, and recall for the
 * user's own messages (both remove the message from the local store).
 */
public class RongMessageItemLongClickActionManager {

    private static final RongMessageItemLongClickActionManager sInstance = new RongMessageItemLongClickActionManager();

    public static RongMessageItemLongClickActionManager getInstance() {
        return sInstance;
    }

    /** A new list each call, so the caller may sort and remove. */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UIMessage message) {
        MessageItemLongClickAction.MessageItemLongClickListener remove = (context, m) -> {
            RongIM.getInstance().deleteMessages(new int[]{m.getMessage().getMessageId()}, null);
            return true;
        };
        List<MessageItemLongClickAction> actions = new ArrayList<>();
        actions.add(new MessageItemLongClickAction("rc_dialog_item_message_delete", 60, remove));
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Recall here only deletes the local copy and has no time limit, unlike IMKit, which
            // asks the server to recall the message and shows a recall notice in its place.
            actions.add(new MessageItemLongClickAction("rc_dialog_item_message_recall", 50, remove));
        }
        return actions;
    }

    /** The open long-press menu and its message: nothing here reads them back. */
    public void setLongClickDialog(OptionsPopupDialog dialog) {
    }

    public void setLongClickMessage(Message message) {
    }
}
