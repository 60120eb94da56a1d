/*
 * Shows an order's amount, number and creation time taken from intent extras, and lets the user
 * pay it by one of two methods picked in a radio group. On creation it posts a sticky order-list
 * refresh event. The pay button then sends payNo to a server endpoint for the chosen method. The
 * WX route hands the parsed PayBean to WXManager. The payTreasure route runs the returned order
 * string through PayTask on a worker thread and posts the result back to the main thread through
 * mHandler. Success opens the PAY_SUCCESS web page with a query chosen by orderType; failure shows
 * a toast.
 */
package com.brivoto.tcky.ui.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.Error;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.model.OrderInfoBean;
import com.brivoto.tcky.model.PayBean;
import com.brivoto.tcky.model.PayResult;
import com.brivoto.tcky.model.PayResultEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付成功、支付失败
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.pay_order_num)
    TextView payOrderNum;
    @BindView(R.id.pay_btn_copy_order_num)
    TextView payBtnCopyOrderNum;
    @BindView(R.id.pay_order_create_time)
    TextView payOrderCreateTime;
    @BindView(R.id.pay_fun_pay_treasure)
    RadioButton payFunPayTreasure;
    @BindView(R.id.pay_fun_wechat)
    RadioButton payFunWechat;
    @BindView(R.id.pay_btn)
    QMUIRoundButton payBtn;
    @BindView(R.id.pay_types)
    RadioGroup payTypes;
    /**
     * Selected payment method, set by the radio group listener: 2 for pay_fun_pay_treasure and 1
     * for pay_fun_wechat. It starts at 2, so the pay button takes the payTreasure route until the
     * other button is checked.
     */
    private int payType = 2;

    /**
     * Payment number from the intent; both pay requests send it, and onViewClicked does nothing
     * while it is null or empty.
     */
    private String payNo;
    /**
     * Besides being shown, it is appended to the success page address in the mHandler route.
     */
    private String orderNo;
    private String payAmount;
    private String createTime;
    /**
     * Filled only by getData's response.
     */
    private OrderInfoBean orderInfoBean;

    /**
     * An orderType of 2 adds type=2 to the success page address. Callers put it as a String; a
     * missing extra reads as 0 and takes the other branch.
     */
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding has to happen before any view field is touched; the text setters below and
        // initView both rely on it.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        payNo = getIntent().getExtras().getString("payNo");
        orderNo = getIntent().getExtras().getString("orderNo");
        payAmount = getIntent().getExtras().getString("payAmount");
        createTime = getIntent().getExtras().getString("createTime");
        // A value that is not a decimal integer makes parseInt throw NumberFormatException here,
        // during onCreate.
        orderType = Integer.parseInt(getIntent().getExtras().getString("orderType", "0"));
        // Each field is set only when its extra is non-empty, so a missing value leaves the
        // layout's own text in place. For example, payAmount "12.50" shows as "¥12.50".
        if (!TextUtils.isEmpty(payAmount)) {
            payMoney.setText("¥" + payAmount);
        }

        if (!TextUtils.isEmpty(orderNo)) {
            payOrderNum.setText(orderNo);
        }

        if (!TextUtils.isEmpty(createTime)) {
            payOrderCreateTime.setText(createTime);
        }
        initView();
        initPostEvent();
    }

    private void initPostEvent() {
        RefreshDataEvent event = new RefreshDataEvent(Constant.REFRESH_ORDER_LIST);
        // Posted sticky, so a subscriber that registers after this point still receives the latest
        // REFRESH_ORDER_LIST event.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Receives PayResultEvent on the main thread. On success the address gets "?type=2" only when
     * orderType is 2 and carries no orderNo, unlike the mHandler route, which always adds both
     * type and orderNo. A failure only shows a toast, and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event.isSuccess()) {
            if (orderType == 2) {
                AppManager.getInstance().goWeb(context, WebUrlConfig.PAY_SUCCESS+"?type=2");
            } else {
                AppManager.getInstance().goWeb(context, WebUrlConfig.PAY_SUCCESS);
            }
        } else {
            ToastUtils.showToast("支付失败");
        }
    }

    public void initView() {
        topbar.setTitle("支付");
        // Instead of just finishing, back starts MainActivity and posts a sticky
        // EVENT_SELECT_UNPAY_ORDER event first. The mHandler failure branch repeats this same
        // sequence.
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startActivity(PayActivity.this, MainActivity.class);

                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.EVENT_SELECT_UNPAY_ORDER));

                finish();
            }
        });

        payTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves payType as it was.
                switch (checkedId) {
                    case R.id.pay_fun_pay_treasure:
                        payType = 2;

                        break;
                    case R.id.pay_fun_wechat:
                        payType = 1;
                        break;
                }
            }
        });
    }

    /**
     * Fetches order details by payNo and orderNo and overwrites the three text views with them.
     * The parsed bean is kept in orderInfoBean. A NullPointerException while reading it, for
     * example from a null parse result, is logged instead of thrown. Request errors are only
     * logged.
     */
    public void getData(String payNo, String orderNo) {
        HttpParam httpParam = new HttpParam(UrlConfig.GET_ORDER_INFO)
                .param("payNo", payNo)
                .param("orderNo", orderNo)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        try {
                            orderInfoBean = JSONObject.parseObject(data, OrderInfoBean.class);

                            if (!TextUtils.isEmpty(orderInfoBean.getPayAmount() + "")) {
                                payMoney.setText("¥" + orderInfoBean.getPayAmount());
                            }
                            if (!TextUtils.isEmpty(orderInfoBean.getOrderNo() + "")) {
                                payOrderNum.setText(orderInfoBean.getOrderNo() + "");
                            }

                            if (!TextUtils.isEmpty(orderInfoBean.getCreateTime() + "")) {
                                payOrderCreateTime.setText(orderInfoBean.getCreateTime() + "");
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa PayActivity 获取订单支付数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        Logger.e("aaa PayActivity 获取订单支付数据失败：" + error.getMessage());
                    }
                });

    }

    @OnClick(R.id.pay_btn)
    public void onViewClicked() {
        // Only 1 and 2 start a payment; any other payType, or an empty payNo, makes the click do
        // nothing.
        switch (payType) {
            case 1:
                if (!TextUtils.isEmpty(payNo)) {
                    wxPay(payNo);
                }

                break;
            case 2:
                if (!TextUtils.isEmpty(payNo)) {
                    payTreasurePay(payNo);
                }
                break;
        }
    }

    /**
     * Posts payNo as JSON to WX_PAY and passes the parsed PayBean to WXManager when the parse is
     * non-null. Request errors are only logged, with no message shown to the user.
     */
    public void wxPay(String payNo) {
        HttpParam httpParam = new HttpParam(UrlConfig.WX_PAY)
                .param("payNo", payNo)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        try {
                            PayBean payBean = JSONObject.parseObject(data, PayBean.class);
                            if (payBean != null) {
                                WXManager.getInstance().setWXPay(payBean);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa PayActivity 获取订单支付数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        Logger.e("aaa PayActivity 获取订单支付数据失败：" + error.getMessage());
                    }
                });

    }

    /**
     * Posts payNo to TREASURE_PAY. A non-empty response body is used unchanged as the order string
     * for openTreasurePay; an empty body ends the flow silently.
     */
    public void payTreasurePay(String payNo) {
        HttpParam httpParam = new HttpParam(UrlConfig.TREASURE_PAY)
                .param("payNo", payNo)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                openTreasurePay(data);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa PayActivity 获取订单支付数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        Logger.e("aaa PayActivity 获取订单支付数据失败：" + error.getMessage());
                    }
                });
    }

    public void openTreasurePay(String orderInfo) {
        // payV2 blocks until the payment flow returns, so it runs on a new thread rather than the
        // main thread. Its result map comes back to the main thread as an SDK_PAY_FLAG message to
        // mHandler, and all UI work happens there.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);

                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that links the worker thread's result to the handler case; messages with any
     * other code reach default and are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);


                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Logger.i("aaa 支付宝支付结果:" + resultInfo + "--支付状态:" + resultStatus + "-orderNo:" + orderNo);
                    // Example: status "9000" with orderType 2 and orderNo "A1" opens PAY_SUCCESS +
                    // "?type=2&orderNo=A1". The same status with any other orderType gives
                    // "type=1". Any other status, including null, goes to the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (orderType == 2) {
                            AppManager.getInstance().goWeb(context, WebUrlConfig.PAY_SUCCESS + "?type=2&orderNo=" + orderNo);
                        } else {
                            AppManager.getInstance().goWeb(context, WebUrlConfig.PAY_SUCCESS + "?type=1&orderNo=" + orderNo);
                        }
                    } else {


                        // Failure shows a toast, returns to MainActivity with a sticky
                        // EVENT_SELECT_UNPAY_ORDER event, and then finishes, the same as the back
                        // button.
                        ToastUtils.showToast("支付失败1");
                        CommonUtil.startActivity(PayActivity.this, MainActivity.class);
                        EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.EVENT_SELECT_UNPAY_ORDER));
                        finish();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };


}
