/*
 * Shows call-termination messages as a text bubble with a call icon, and offers a long-press menu
 * without the recall entry. bindView picks the background from the message direction and the text
 * from the disconnect reason. It then picks the icon side and the text colour from the media type
 * and from the call's own direction string "MO". onItemLongClick sorts the registered actions by
 * priority and drops recall. It then registers the dialog and message with the shared
 * RongMessageItemLongClickActionManager while the menu is open, and clears both on dismiss.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivoto.tcky.R;

import io.rong.callkit.CallEndMessageItemProvider;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 语音视频通话的一个消息
 */
@ProviderTag(
        messageContent = CallSTerminateMessage.class,
        showReadState = false,
        showProgress = false,
        showWarning = false,
        showSummaryWithName = false)
public class MyCallEndMessageItemProvider extends CallEndMessageItemProvider {

    private static class ViewHolder {
        AutoLinkTextView message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (AutoLinkTextView) view.findViewById(R.id.text1);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, final CallSTerminateMessage callSTerminateMessage, final UIMessage uiMessage) {
        ViewHolder tag = (ViewHolder) view.getTag();
        // If either argument is null, nothing is rebound and the row keeps whatever it showed
        // last.
        if (uiMessage != null && callSTerminateMessage!=null) {
            // The bubble background follows the UIMessage direction, while the icon side below
            // follows the call message's direction string. The two are read separately.
            if (Message.MessageDirection.SEND.equals(uiMessage.getMessageDirection())) {
                tag.message.setBackgroundResource(R.drawable.bg_card_send);
            }else {
                tag.message.setBackgroundResource(R.drawable.bg_card_received);
            }
            RongCallCommon.CallMediaType mediaType=callSTerminateMessage.getMediaType();
            String direction=callSTerminateMessage.getDirection();
            // Any reason not listed in the switch leaves this empty, so the bubble shows no text.
            String text= "";
            switch (callSTerminateMessage.getReason()){
                case CANCEL:
                    text= view.getResources().getString(R.string.rc_voip_mo_cancel);
                    break;
                case REJECT:
                    text= view.getResources().getString(R.string.rc_voip_mo_reject);
                    break;
                case NO_RESPONSE:
                // A local busy line shows the same no-response string as an unanswered call.
                case BUSY_LINE:
                    text= view.getResources().getString(R.string.rc_voip_mo_no_response);
                    break;
                case REMOTE_BUSY_LINE:
                    text= view.getResources().getString(R.string.rc_voip_mt_busy);
                    break;
                case REMOTE_CANCEL:
                    text= view.getResources().getString(R.string.rc_voip_mt_cancel);
                    break;
                case REMOTE_REJECT:
                    text= view.getResources().getString(R.string.rc_voip_mt_reject);
                    break;
                case REMOTE_NO_RESPONSE:
                    text= view.getResources().getString(R.string.rc_voip_mt_no_response);
                    break;
                case HANGUP:
                case REMOTE_HANGUP:
                    // Hang-ups append the message's extra value to the call-length label, so the
                    // shown duration is whatever string the sender put in extra.
                    text= view.getResources().getString(R.string.rc_voip_call_time_length)+callSTerminateMessage.getExtra();
                    break;
                case NETWORK_ERROR:
                case REMOTE_NETWORK_ERROR:
                case INIT_VIDEO_ERROR:
                    text= view.getResources().getString(R.string.rc_voip_call_interrupt);
                    break;
                case OTHER_DEVICE_HAD_ACCEPTED:
                    text= view.getResources().getString(R.string.rc_voip_call_other);
                    break;

            }
            tag.message.setText(text);
            // 15 px gap between the text and the icon set below.
            tag.message.setCompoundDrawablePadding(15);
            // mediaType must be non-null here. Any type other than VIDEO takes the audio branch.
            if(mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                // "MO" places the icon on the right with white text. Any other or null direction
                // places it on the left with dark text. For video the disconnect reason does not
                // change the icon.
                if (direction!= null&&direction.equals("MO")) {
                    Drawable drawable= view.getResources().getDrawable(R.drawable.rc_voip_video_right2);
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // must be set to the intrinsic size first or nothing visible is drawn.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tag.message.setCompoundDrawables(null, null, drawable, null);
                    tag.message.setTextColor(view.getResources().getColor(R.color.white));
                } else {
                    Drawable drawable= view.getResources().getDrawable(R.drawable.rc_voip_video_left2);

                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tag.message.setCompoundDrawables(drawable, null, null, null);
                    tag.message.setTextColor(view.getResources().getColor(R.color.app_color_333333));
                }
            }else{
                if(direction!=null&&direction.equals("MO")) {
                    Drawable drawable;
                    if(!callSTerminateMessage.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) && !callSTerminateMessage.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)){
                        drawable= view.getResources().getDrawable(R.drawable.rc_voip_audio_right_connected2);
                    } else {
                        drawable= view.getResources().getDrawable(R.drawable.rc_voip_audio_right_connected2);
                    }
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tag.message.setCompoundDrawables(null, null, drawable, null);
                    tag.message.setTextColor(view.getResources().getColor(R.color.white));
                }else{
                    Drawable drawable;
                    if (!callSTerminateMessage.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) && !callSTerminateMessage.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)) {
                        drawable= view.getResources().getDrawable(R.drawable.rc_voip_audio_left_connected2);
                    } else {
                        drawable= view.getResources().getDrawable(R.drawable.rc_voip_audio_left_connected2);
                    }

                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tag.message.setCompoundDrawables(drawable, null, null, null);
                    tag.message.setTextColor(view.getResources().getColor(R.color.app_color_333333));
                }
            }
        }
    }

    @Override
    public Spannable getContentSummary(Context context, CallSTerminateMessage callSTerminateMessage) {
        // Only AUDIO gets the audio summary. Every other media type, video included, gets the
        // video summary.
        if (callSTerminateMessage.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
            return new SpannableString(context.getString(R.string.rc_voip_message_audio));
        } else {
            return new SpannableString(context.getString(R.string.rc_voip_message_video));
        }
    }

    @Override
    public Spannable getContentSummary(CallSTerminateMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CallSTerminateMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(final View view, final int position, CallSTerminateMessage content, final UIMessage uiMessage) {
        final List<MessageItemLongClickAction> messageItemLongClickActions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(uiMessage);

        Collections.sort(messageItemLongClickActions, new Comparator<MessageItemLongClickAction>() {
            @Override
            public int compare(MessageItemLongClickAction lhs, MessageItemLongClickAction rhs) {
                // Sorts in descending priority, so priorities 3, 1, 2 give the order 3, 2, 1.
                return rhs.priority - lhs.priority;
            }
        });
        String[] items;
        List<String> itemTitles = new ArrayList<>();

        // 长按菜单中去掉“撤回”
        String recallTitle = view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall);
        // The recall action is found by comparing its displayed title with the recall string. The
        // break matters because removing from the list inside a for-each loop would throw
        // ConcurrentModificationException on the next step. It also means only the first match is
        // removed.
        for (MessageItemLongClickAction action : messageItemLongClickActions) {
            if(TextUtils.equals(recallTitle, action.getTitle(view.getContext()))){
                messageItemLongClickActions.remove(action);
                break;
            }
        }
        for (MessageItemLongClickAction action : messageItemLongClickActions) {
            itemTitles.add(action.getTitle(view.getContext()));
        }
        // The titles keep the order of messageItemLongClickActions, so the index the dialog
        // reports points to the matching action in that list.
        items = itemTitles.toArray(new String[itemTitles.size()]);
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // A listener that returns true has handled the click itself. Otherwise the
                // inherited onItemLongClickAction runs as a fallback.
                if (messageItemLongClickActions.get(which).listener.onMessageItemLongClick(view.getContext(), uiMessage)) {
                    return;
                }
                onItemLongClickAction(view, position, uiMessage);
            }
        });
        // The dialog and the pressed message stay registered with the shared manager only while
        // the menu is open. The dismiss listener below resets both to null.
        RongMessageItemLongClickActionManager.getInstance().setLongClickDialog(dialog);
        RongMessageItemLongClickActionManager.getInstance().setLongClickMessage(uiMessage.getMessage());

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RongMessageItemLongClickActionManager.getInstance().setLongClickDialog(null);
                RongMessageItemLongClickActionManager.getInstance().setLongClickMessage(null);
            }
        });
        dialog.show();
    }
}
