package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

/** Stand-in for RongCloud IMKit's conversation-list provider: title over the latest message's summary. */
public class PrivateConversationProvider implements IContainerItemProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Rows show only the title and summary, without the portrait, time and unread badge of
        // IMKit's conversation rows.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(new TextView(context));
        view.addView(new TextView(context));
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewGroup view = (ViewGroup) v;
        ((TextView) view.getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) view.getChildAt(1)).setText(data.getConversationContent());
    }
}
