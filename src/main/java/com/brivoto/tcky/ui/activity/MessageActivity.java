/*
 * Shows the notice screen: two count rows, one for consultations and one for orders, above a
 * swipeable list of notices loaded from the server. onCreate binds the views, wires the list in
 * initView and requests data. getData posts to the notice-list endpoint and passes the parsed
 * MessageBean to initData, which sets the count badges and replaces the list rows. getData runs
 * again from onResume and after each successful swipe delete, so every change is shown from a
 * fresh server copy rather than a local edit. Tapping a notice marks it read and opens its URL,
 * and closing the screen posts a sticky refresh event.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.uicomponent.roundview.RoundTextView;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.MessageBean;
import com.brivoto.tcky.ui.adaptor.MessageAdapter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.message_counseling_nums)
    RoundTextView messageCounselingNums;
    @BindView(R.id.message_my_counseling_num)
    TextView messageMyCounselingNum;
    @BindView(R.id.message_btn_my_counseling)
    LinearLayout messageBtnMyCounseling;
    @BindView(R.id.message_order_nums)
    RoundTextView messageOrderNums;
    @BindView(R.id.message_my_order_num)
    TextView messageMyOrderNum;
    @BindView(R.id.message_btn_my_orders)
    LinearLayout messageBtnMyOrders;
    @BindView(R.id.message_list)
    SwipeRecyclerView messageList;

    private LinearLayoutManager mLayoutManager;
    private SwipeMenuCreator mSwipeMenuCreator;
    private MessageAdapter mMessageAdapter;
    /**
     * Handed to the adapter when the adapter is built. The swipe-menu listener reads notices from
     * this list by position, while the item-click listener reads them from
     * mMessageAdapter.getData().
     */
    private List<MessageBean.NoticeInfoBean> mNoticeInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must come before initView, which uses topbar and messageList; running initView
        // first would hit unbound null fields.
        ButterKnife.bind(this);
        initView();
        getData();
    }

    public void initView(){
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("消息通知");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mNoticeInfoList = new ArrayList<>();
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // One "删除" item, 200 pixels wide and as tall as the row, is added to the
                // right-side menu of every row whatever its position.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundColor(context.getResources().getColor(R.color.bg_item_delete)).setText("删除").setTextColor(context.getResources().getColor(R.color.white)).setWidth(200).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(mLayoutManager);

        mMessageAdapter = new MessageAdapter(context, mNoticeInfoList);
        mMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The notice is taken from the adapter's data at the clicked position. The read
                // flag is sent with type "2" and the id as text, and the web page opens at once
                // without waiting for that request.
                MessageBean.NoticeInfoBean item = mMessageAdapter.getData().get(position);
                upMessageReadStatus(item.getId() + "", "2");
                AppManager.getInstance().goWeb(context, item.getUrl());
            }
        });
        messageList.setSwipeMenuCreator(mSwipeMenuCreator);
        messageList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                MessageBean.NoticeInfoBean noticeInfoBean = mNoticeInfoList.get(position);
                // Only the server delete starts here; the row goes away when deleteNotice's
                // success handler reloads the list.
                deleteNotice(noticeInfoBean.getId(),position);
            }
        });
        messageList.setAdapter(mMessageAdapter);
    }

    public void getData(){
        // A JSON POST with no parameters; the whole screen state comes from its response.
        HttpParam httpParam = new HttpParam(UrlConfig.GET_NOTICE_LIST).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                // A NullPointerException while parsing the response or filling the views is only
                // logged, and the counts and rows stay as they were.
                try{
                    MessageBean messageBean = JSONObject.parseObject(result, MessageBean.class);
                    initData(messageBean);
                }catch (NullPointerException e){
                    Logger.e("aaa SameCityController 获取消息数据失败："+e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                Logger.e("aaa SameCityController 获取消息数据失败："+error.getMessage());
            }
        });
    }

    /**
     * Sends a read-status update for one notice. Both outcomes are ignored, so a failed update
     * shows nothing to the user and is not retried.
     */
    public void upMessageReadStatus(String noticeId, String type){
        HttpParam httpParam = new HttpParam(UrlConfig.UPDATE_READ_STATUS).param("type", type).param("noticeId", noticeId).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
            }
        });
    }

    /**
     * Each count drives its badge and its text together. Above zero both are shown, so
     * consultCount 3 gives "3条"; at zero or below both are hidden, though the text is still
     * written.
     */
    public void initData(MessageBean messageBean){
        if (messageBean.getConsultCount()>0){
            messageCounselingNums.setVisibility(View.VISIBLE);
            messageMyCounselingNum.setVisibility(View.VISIBLE);
            messageMyCounselingNum.setText(messageBean.getConsultCount() + "条");
        }else {
            messageCounselingNums.setVisibility(View.GONE);
            messageMyCounselingNum.setVisibility(View.GONE);
            messageMyCounselingNum.setText(messageBean.getConsultCount() + "条");
        }

        if (messageBean.getOrderCount()>0){
            messageOrderNums.setVisibility(View.VISIBLE);
            messageMyOrderNum.setVisibility(View.VISIBLE);
            messageMyOrderNum.setText(messageBean.getOrderCount() + "条");
        }else {
            messageOrderNums.setVisibility(View.GONE);
            messageMyOrderNum.setVisibility(View.GONE);
            messageMyOrderNum.setText(messageBean.getOrderCount() + "条");
        }

        // The notice list replaces the adapter rows, an empty one too (after the last notice was
        // deleted); a missing list leaves the rows already shown in place.
        if (messageBean.getNoticeInfo() != null){
            mMessageAdapter.replaceAllData(messageBean.getNoticeInfo());
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including right after onCreate, so counts and rows
        // reflect changes made on the pages opened from here.
        super.onResume();
        Logger.i("刷新订单信息");
        getData();
    }

    /**
     * Posts the notice id for deletion. On success the whole screen reloads through getData; on
     * failure the server message is shown as a toast and the list is left as it is.
     */
    public void deleteNotice(int id, int position){
        HttpParam httpParam = new HttpParam(UrlConfig.DELETE_NOTICE).param("noticeId", id).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                getData();
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Posts a read-status update that carries only the numeric type and no notice id. On success
     * only type 0, which the consultation row sends, goes on to the service-order web page with
     * type=1; a failed request does nothing.
     */
    public void readMessage(int type){
        HttpParam httpParam = new HttpParam(UrlConfig.UPDATE_READ_STATUS).param("type",type).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                if (type==0){
                    AppManager.getInstance().goWeb(context, WebUrlConfig.SERVICE_ORDER+"?type=1");
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
            }
        });
    }

    @OnClick({R.id.message_btn_my_counseling, R.id.message_btn_my_orders})
    public void onViewClicked(View view) {
        // The order row opens OrderNewsActivity directly without a read-status request, unlike the
        // consultation row.
        switch (view.getId()) {
            case R.id.message_btn_my_counseling:
                readMessage(0);
                break;
            case R.id.message_btn_my_orders:
                CommonUtil.startActivity(context, OrderNewsActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessageAdapter != null){
            mMessageAdapter = null;
        }
        // Because the event is posted as sticky, EventBus keeps it, so subscribers that register
        // after this screen closes still receive it.
        EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.REFRESH_SIGNLE_CITY_UNMESSAGE));
    }
}
