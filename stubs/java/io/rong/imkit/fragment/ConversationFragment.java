package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's ConversationFragment: shows the messages of the conversation named
 * by the host activity's intent data (rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..)
 * through the registered providers, sent ones on the right, and sends the typed text. While shown,
 * the conversation has no unread messages.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private LinearLayout mMessages;
    private final Runnable mRefresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = requireActivity().getIntent().getData();
        mTargetId = uri.getQueryParameter("targetId");
        mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        Context context = inflater.getContext();

        ScrollView scroll = new ScrollView(context);
        mMessages = new LinearLayout(context);
        mMessages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mMessages);
        final EditText input = new EditText(context);
        input.setId(context.getResources().getIdentifier("rc_edit_text", "id", context.getPackageName()));
        // One text field and a send button take the place of IMKit's input bar, and there is no
        // emoji, voice or plugin panel.
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, TextMessage.obtain(text)), null, null, null);
                input.setText("");
            }
        });
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputBar);
        RongIM.getInstance().addOnChangeListener(mRefresh);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnChangeListener(mRefresh);
        mMessages = null;
        super.onDestroyView();
    }

    /** Back is not consumed here (there is no input panel to close). */
    public boolean onBackPressed() {
        return false;
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (mMessages == null) {
            return;
        }
        RongIM.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
        mMessages.removeAllViews();
        List<Message> messages = RongIM.getInstance().getHistoryMessages(mType, mTargetId);
        for (int i = 0; i < messages.size(); i++) {
            final int position = i;
            final UIMessage message = UIMessage.obtain(messages.get(i));
            final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                continue;
            }
            // Providers expect a FrameLayout parent (they cast their layout params to it).
            FrameLayout row = new FrameLayout(mMessages.getContext());
            final View item = provider.newView(row.getContext(), row);
            provider.bindView(item, position, message);
            FrameLayout.LayoutParams lp = item.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) item.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = provider.getClass().getAnnotation(ProviderTag.class).centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                    : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
            row.addView(item, lp);
            item.setOnClickListener(v -> provider.onItemClick(item, position, message.getContent(), message));
            item.setOnLongClickListener(v -> {
                provider.onItemLongClick(item, position, message.getContent(), message);
                return true;
            });
            mMessages.addView(row);
        }
    }
}
