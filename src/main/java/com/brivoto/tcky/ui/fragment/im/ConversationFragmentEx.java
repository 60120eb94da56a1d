package com.brivoto.tcky.ui.fragment.im;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 会话页里的融云会话界面
 */
public class ConversationFragmentEx extends ConversationFragment {
}
