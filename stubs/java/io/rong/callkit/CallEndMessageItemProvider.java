package io.rong.callkit;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Stand-in for RongCloud CallKit's provider of call-end messages (audio/video calls are not here).
 * The app's subclass draws the row.
 */
@ProviderTag(messageContent = CallSTerminateMessage.class, showReadState = false, showProgress = false,
        showWarning = false, showSummaryWithName = false)
public abstract class CallEndMessageItemProvider extends IContainerItemProvider.MessageProvider<CallSTerminateMessage> {
}
