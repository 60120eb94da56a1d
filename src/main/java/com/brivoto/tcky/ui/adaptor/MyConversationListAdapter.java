/*
 * Customizes the io.rong imkit conversation list with its own row layout. newView inflates a row
 * and stores a ViewHolder in its tag. bindView later reads that tag and lets the provider
 * registered for the conversation type fill the content area. It then sets the pinned background,
 * a type-based default avatar and the unread marker. The base ConversationListAdapter decides when
 * each method is called.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivoto.tcky.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

public class MyConversationListAdapter extends ConversationListAdapter {

    Context mContext;
    LayoutInflater mInflater;

    public MyConversationListAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        UIConversation uiConversation = getItem(position);
        // The id is the item's hashCode widened to long, or 0 when there is no item, so two
        // conversations with equal hash codes share an id.
        return uiConversation == null ? 0 : uiConversation.hashCode();
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group){
        // The row is inflated with group as its parent but not attached, so it gets the list's
        // layout params while the list attaches it itself.
        View result = mInflater.inflate(R.layout.rc_item_conversation_my, group, false);
        MyConversationListAdapter.ViewHolder holder = new MyConversationListAdapter.ViewHolder();
        holder.layout = findViewById(result, R.id.rc_item_conversation);
        holder.leftImageView = (AsyncImageView) findViewById(result, R.id.rc_left);
        holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.unReadMsgCountIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);

        // bindView casts this tag back to ViewHolder, so a row must come from newView before it is
        // bound.
        result.setTag(holder);

        return result;
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        MyConversationListAdapter.ViewHolder holder = (MyConversationListAdapter.ViewHolder) v.getTag();
        Conversation.ConversationType type = data.getConversationType();

        // The provider looked up by the type's name supplies the content view, and
        // holder.contentView.inflate returns the view that provider then binds.
        IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(type.getName());
        v = holder.contentView.inflate(provider);
        provider.bindView(v, position, data);
        // Pinned conversations get their own background and all others get the inverse primary
        // color. The background is set on every bind because rows are reused.
        if (data.isTop()) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_conversation_top_bg));
        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.rc_text_color_primary_inverse));
        }

        String tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());

        /**
         * 头像的显示。
         */
        int foregroundResource;
        // Group and discussion conversations fall back to their own portraits, and every other
        // type to the default one. This drawable is passed to setAvatar whether or not an icon URL
        // exists.
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            foregroundResource = R.drawable.rc_default_group_portrait;
        } else if (data.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            foregroundResource = R.drawable.rc_default_discussion_portrait;
        } else {
            foregroundResource = R.drawable.rc_default_portrait;
        }

        if (data.getIconUrl() != null) {
            holder.leftImageView.setAvatar(data.getIconUrl().toString(), foregroundResource);
        } else {
            holder.leftImageView.setAvatar((String) null, foregroundResource);
        }

        // A positive unread count shows the icon, in a counting or non-counting style picked by
        // the unread type. A count of zero or less hides it with GONE, so a reused row drops a
        // stale marker.
        if (data.getUnReadMessageCount() > 0) {
            holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);
            if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_count_bg);
            } else {
                holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
            }
        } else {
            holder.unReadMsgCountIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views so that bindView can skip repeated lookups.
     */
    class ViewHolder {
        View layout;
        AsyncImageView leftImageView;
        ProviderContainerView contentView;
        ImageView unReadMsgCountIcon;

    }
}
