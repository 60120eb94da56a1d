/*
 * Lists the user's private RongIM conversations with MyConversationListAdapter and opens a private
 * chat when a row is tapped. The view and click wiring are set up once in onCreate. The data is
 * reloaded from RongIM on every onResume, so the adapter must exist before the first onResume
 * runs.
 */
package com.brivoto.tcky.ui.im;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.ui.adaptor.MyConversationListAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：与医生的单聊会话（头像、最后一条消息、未读提示），点一行进入会话页
 */
public class ConversationListActivity extends BaseActivity {
    @BindView(R.id.set_topbar)
    QMUITopBarLayout setTopbar;

    /**
     * Created in onCreate and filled in onResume; row clicks read items from it by position.
     */
    private MyConversationListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setTopbar.setTitle("我的咨询");
        setTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.conversation_list);
        mAdapter = new MyConversationListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's target id and title are passed to startPrivateChat, so the chat opens
                // under the same title the list shows.
                UIConversation item = mAdapter.getItem(position);
                RongIM.getInstance().startPrivateChat(context, item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
    }

    /**
     * 每次回到本页都重新读会话（从会话页回来时未读数已清零）
     */
    @Override
    protected void onResume() {
        super.onResume();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> list = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    list.add(UIConversation.obtain(context, conversation, false));
                }
                // The list is replaced, not merged: clear it, add the new items, then notify so
                // the ListView redraws once.
                mAdapter.clear();
                mAdapter.addCollection(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }
}
