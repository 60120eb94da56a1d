package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's RongContext: the message providers by content type (from their
 * {@link ProviderTag}), the conversation-row provider and the user info cache.
 */
public class RongContext {

    private static final RongContext sInstance = new RongContext();

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> mMessageTemplates = new HashMap<>();
    private final IContainerItemProvider mConversationTemplate = new PrivateConversationProvider();
    private final Map<String, UserInfo> mUserInfos = new HashMap<>();

    private RongContext() {
        // Only the text provider is registered at start in this stub; IMKit also registers its
        // built-in providers for image, voice and other message types.
        registerMessageTemplate(new TextMessageItemProvider());
    }

    public static RongContext getInstance() {
        return sInstance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        mMessageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return mMessageTemplates.get(type);
    }

    /** The provider that draws a conversation-list row; one serves every conversation type here. */
    public IContainerItemProvider getConversationTemplate(String conversationType) {
        return mConversationTemplate;
    }

    public String getConversationProviderTag(String conversationType) {
        return conversationType;
    }

    void putUserInfo(UserInfo userInfo) {
        mUserInfos.put(userInfo.getUserId(), userInfo);
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return mUserInfos.get(userId);
    }
}
