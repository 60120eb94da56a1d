/*
 * Turns each order in a list into a card: it picks a status label and a set of action labels from
 * the prescription status, then the refund status, then the order status, and fills in shop name,
 * amount, goods rows and delivery type. Up to three action labels become inline buttons. When
 * there are more, the rest go into a popup opened by a checkbox. Actions that change the order go
 * through showDialog before their network call, while payment and the web pages open directly.
 * Every successful network action calls refreshOrderList, which posts a sticky refresh event
 * carrying orderStates. A refund takes two requests: one fetches the reasons, and the second
 * submits the reason picked from a bottom sheet.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import com.lib.utils.ScreenUtil;
import com.lib.utils.ToastUtils;
import com.necer.ndialog.ConfirmDialog;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.brivoto.tcky.R;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.OrdersBean;
import com.brivoto.tcky.model.ShopCarBean;
import com.brivoto.tcky.ui.pay.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds OrdersBean.ListBeanX rows into the item_orders layout. Each card's buttons call back into
 * this adapter's own action methods, so the adapter also owns the order network calls.
 */
public class OrderStatesCardAdapter extends BaseQuickAdapter<OrdersBean.ListBeanX, BaseViewHolder> {

    /**
     * Used for resources, new button views, dialogs and starting screens, so it must be a Context
     * that can host dialogs and popups.
     */
    private Context mContext;
    /**
     * Same list reference that the constructor hands to the base adapter; replaceAllData refills
     * this object in place rather than swapping it.
     */
    private List<OrdersBean.ListBeanX> mDatas;
    /**
     * Reassigned on every convert call, so it only ever refers to the goods adapter of the card
     * bound last.
     */
    private GoodsListAdapter mGoodsListAdapter;
    /**
     * Shared by all cards and holds the popup opened most recently. The popup's item handler acts
     * only while this is non-null.
     */
    private QMUIPopup mNormalPopup;
    /**
     * Index supplied by the caller and never read during binding. Its only use is being copied
     * onto each refresh event so the receiver can tell which order list to reload.
     */
    private int orderStates;

    /**
     * Stores the context, the list and the state index; the list is the same object later mutated
     * by replaceAllData.
     */
    public OrderStatesCardAdapter(Context context, List<OrdersBean.ListBeanX> list, int orderStates) {
        super(R.layout.item_orders, list);
        this.mContext = context;
        this.mDatas = list;
        this.orderStates = orderStates;
    }

    /**
     * Called by the base adapter for each row it binds. Because row views are recycled, this
     * method rebuilds the label lists, the popup wiring and the button views on every call.
     * fullData collects action labels in display order, and that order decides which labels stay
     * inline and which go into the popup.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrdersBean.ListBeanX item) {

        //订单状态（0：待付款 1:付款中 2：已付款 3、付款失败 4、下单成功 5：待发货 6：已发货 7:已收货 8：交易完成）
        //创建动态按钮集合
        List<String> fullData = new ArrayList<>();
        // Gets the labels shown as buttons on the card: the first three of fullData, or all of
        // them when there are three or fewer.
        List<String> inlineData = new ArrayList<>();
        // Gets the labels from index 3 onward, which are shown only in the popup list.
        List<String> popupData = new ArrayList<>();
        //设置状态信息
        TextView tv_state = helper.getView(R.id.item_order_tv_state);

        // Prescription status wins over everything else: any non-null value other than 5 picks the
        // label here, and refund and order status are then ignored. A value of 5, or null, passes
        // control to the refund and order checks.
        if (item.getPrescStatus() != null && item.getPrescStatus() != 5) {
            //处方中状态
            double prescStatus = Double.parseDouble(String.valueOf(item.getPrescStatus()));
            // Statuses 0 and 1 show the same red under-review label, and cancel is the only action
            // either one offers.
            if (prescStatus == 0) {
                tv_state.setText("处方审核中");
                tv_state.setTextColor(mContext.getResources().getColor(R.color.color_red_FF5C5C));
                fullData.add("取消订单");
            } else if (prescStatus == 1) {
                tv_state.setText("处方审核中");
                tv_state.setTextColor(mContext.getResources().getColor(R.color.color_red_FF5C5C));
                fullData.add("取消订单");
            } else if (prescStatus == 2) {
                tv_state.setText("审核通过");
            } else if (prescStatus == 3) {
                tv_state.setText("审核失败");
            } else if (prescStatus == 4) {
                tv_state.setText("处方过期");
            }
        } else {
            // A non-null refund status overrides the plain order status, so an order with a refund
            // in progress never shows pay, confirm-receipt or pickup buttons.
            if (item.getRefundStatus() != null) {
                //退款状态 0、待处理 1:退款处理中 2：已拒绝 3：退款成功 4：已取消
                double refundStatus = Double.parseDouble(String.valueOf(item.getRefundStatus()));
                // Status 0 adds no button of its own; the card still gets the refund-progress
                // button appended after the chain.
                if (refundStatus == 0) {
                    tv_state.setText("待处理");
                } else if (refundStatus == 1) {
                    tv_state.setText("退款处理中");
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.color_red_FF5C5C));
                    fullData.add("再来一单");
                } else if (refundStatus == 2) {
                    tv_state.setText("已拒绝");
                    fullData.add("再来一单");
                } else if (refundStatus == 3) {
                    tv_state.setText("退款成功");
                    fullData.add("删除订单");
                    fullData.add("再来一单");
                } else if (refundStatus == 4) {
                    tv_state.setText("已取消");
                    fullData.add("再来一单");
                }
                // Appended last for any non-null refund status, including values no branch
                // matched. For example, status 3 yields [删除订单, 再来一单, 退款进度], which is three labels,
                // so all of them stay inline.
                fullData.add("退款进度");
            } else {
                // Order status values follow the code list in the comment at the top of this
                // method. A value outside 0–8 leaves the label unchanged and adds no buttons.
                switch (item.getStatus()) {
                    case 0:
                        tv_state.setText("待付款");
                        fullData.add("取消订单");
                        fullData.add("去支付");
                        break;
                    case 1:
                        tv_state.setText("付款中");
                        fullData.add("取消订单");
                        fullData.add("去支付");
                        break;
                    case 2:
                        tv_state.setText("已付款");
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.color_tag_FF8B3C));
                        fullData.add("申请退款");
                        break;
                    case 3:
                        tv_state.setText("付款失败");
                        fullData.add("取消订单");
                        fullData.add("去支付");
                        break;
                    case 4:
                        tv_state.setText("下单成功");
                        fullData.add("申请退款");
                        break;
                    case 5:
                        tv_state.setText("待发货");
                        // Only freight type 2 (self pickup, per the delivery comment below) gets
                        // the pickup button, and it is placed ahead of the refund request.
                        if (item.getFreightType() == 2) {
                            fullData.add("提货");
                        }
                        fullData.add("申请退款");
                        break;
                    case 6:
                        tv_state.setText("已发货");
                        // While the order is shipped, the buttons depend on freight type. Types 1
                        // and 4 get delivery progress plus confirm receipt, type 3 gets logistics
                        // plus confirm receipt, type 2 gets pickup only, and any other type gets
                        // no buttons.
                        if (item.getFreightType() == 1 || item.getFreightType() == 4) {
                            fullData.add("配送进度");
                            fullData.add("确认收货");
                        }
                        if (item.getFreightType() == 2) {
                            fullData.add("提货");
                        }
                        if (item.getFreightType() == 3) {
                            fullData.add("物流信息");
                            fullData.add("确认收货");
                        }
                        break;
                    case 7:
                        tv_state.setText("已收货");
                        fullData.add("申请退款");
                        break;
                    case 8:
                        tv_state.setText("交易完成");
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.color_tag_FF8B3C));
                        fullData.add("删除订单");
                        fullData.add("再来一单");
                        break;
                }
            }
        }
        //设置商家名字
        helper.setText(R.id.item_order_tv_shop_name, item.getShopName());
        //设置总价
        helper.setText(R.id.item_order_tv_total_price, "\u00A5" + item.getPayAmount());
        // This field and the next one show the same payAmount as the total.
        helper.setText(R.id.item_order_tv_youhui_price, "\u00A5" + item.getPayAmount());
        helper.setText(R.id.item_order_tv_true_price, "\u00A5" + item.getPayAmount());
        //设置商品列表
        RecyclerView recycler_goods = helper.getView(R.id.item_order_list);
        // Turns off vertical scrolling on the nested goods list so that drags inside a card are
        // handled by the outer order list.
        recycler_goods.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //设置商品列表
        mGoodsListAdapter = new GoodsListAdapter(mContext, item.getList());
        mGoodsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AppManager.getInstance().goWeb(getContext(), WebUrlConfig.ORDER_INFO + "?orderNo=" + item.getOrderNo());
            }
        });
        recycler_goods.setAdapter(mGoodsListAdapter);
        //配送方式（1：同城配送 2：商家自提 3：快递配送 4：商家自送）
        switch (item.getFreightType()) {
            case 4:
                //商家自送
                helper.setText(R.id.item_order_type_distribution, "商家自送");
                break;
            case 3:
                //快递配送
                helper.setText(R.id.item_order_type_distribution, "快递发货");
                break;
            case 2:
                //商家自提
                helper.setText(R.id.item_order_type_distribution, "用户自提");
                break;
            case 1:
                //同城配送
                helper.setText(R.id.item_order_type_distribution, "同城配送");
                break;
            default:
                break;
        }
        //设置动态按钮
        CheckBox cbox = helper.getView(R.id.item_order_more_deals);
        //判断按钮如果大于3个则显示查看全部
        if (fullData.size() > 3) {
            for (int i = 0; i < fullData.size(); i++) {
                if (i <= 2) {
                    inlineData.add(fullData.get(i));
                } else {
                    popupData.add(fullData.get(i));
                }
            }
            // The checkbox works as the "more" toggle. Checking it builds and shows the popup, and
            // dismissing the popup unchecks it through onDismiss.
            cbox.setVisibility(View.VISIBLE);
            cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked == true) {
                        cbox.setChecked(true);
                        // A new popup and array adapter are created every time the box is checked,
                        // each backed by this card's popupData captured at bind time.
                        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, popupData);
                        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mNormalPopup != null) {
                                    // Dispatch matches the label text, so these case strings must
                                    // be identical to the labels added to fullData. A label with
                                    // no case is ignored but still closes the popup.
                                    switch (popupData.get(position)) {
                                        case "申请退款":
                                            //申请退款
                                            showDialog("申请退款", "确认申请退款？", 4, item);
                                            break;
                                        case "确认收货":
                                            //确认收货
                                            showDialog("确认收货", "您收到货了吗？", 3, item);
                                            break;
                                        case "去支付":
                                            //去支付
                                            actGoPay(item);
                                            break;
                                        case "删除订单":
                                            //删除订单
                                            showDialog("删除订单", "确定删除此订单吗？", 2, item);
                                            break;
                                        case "物流信息":
                                            //物流信息
                                            actLogisticsInfo(item);
                                            break;
                                        case "配送进度":
                                            //配送进度
                                            actShippingSchedule(item);
                                            break;
                                        case "退款进度":
                                            //退款进度
                                            actRefundSchedule(item);
                                            break;
                                        case "再来一单":
                                            //再来一单
                                            actAnotherList(item);
                                            break;
                                        case "提货":
                                            //提货
                                            actPickGoods(item);
                                            break;
                                        case "取消订单":
                                            //取消订单
                                            showDialog("取消订单", "确定要取消订单吗？", 1, item);
                                            break;
                                    }
                                    // Dismissing here fires the onDismiss listener below, which
                                    // unchecks the box so the next tap opens the popup again.
                                    mNormalPopup.dismiss();
                                }
                            }
                        };
                        // The popup is 96dp wide and 120dp tall, grows from the right, prefers to
                        // open above the checkbox, and shifts 5dp when it opens above.
                        mNormalPopup = QMUIPopups.listPopup(getContext(),
                                QMUIDisplayHelper.dp2px(getContext(), 96),
                                QMUIDisplayHelper.dp2px(getContext(), 120),
                                adapter,
                                onItemClickListener)
                                .animStyle(QMUIPopup.ANIM_GROW_FROM_RIGHT)
                                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                                .shadow(true)
                                .offsetYIfTop(QMUIDisplayHelper.dp2px(getContext(), 5))
                                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                                .onDismiss(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        cbox.setChecked(false);
                                    }
                                });
                        // Anchored to the checkbox so the popup appears next to the card it was
                        // opened from.
                        mNormalPopup.show(cbox);
                    } else {
                        // Unchecking the box directly closes the popup that is currently shown.
                        cbox.setChecked(false);
                        mNormalPopup.dismiss();
                    }
                }
            });
        } else {
            // With three or fewer labels every label is inline. Hiding the checkbox stops a
            // recycled card from offering a popup for another order.
            inlineData = new ArrayList<>();
            inlineData.addAll(fullData);
            cbox.setVisibility(View.GONE);
        }
        QMUIFloatLayout btn_list = helper.getView(R.id.order_btn_list);
        btn_list.setChildHorizontalSpacing(ScreenUtil.dip2px(mContext, 8));
        btn_list.setChildVerticalSpacing(ScreenUtil.dip2px(mContext, 8));
        // Needed because the float layout belongs to a recycled view. Without this, buttons from
        // earlier binds would pile up next to the new ones.
        btn_list.removeAllViews();
        // Each inline label becomes a TextView button, added in fullData order. Cancel, refund
        // request, delete and refund progress are styled gray; pay, confirm receipt, logistics,
        // delivery progress, reorder and pickup use the theme color with the blue background. A
        // label not matched below adds nothing.
        for (int i = 0; i < inlineData.size(); i++) {
            if ("取消订单".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.app_color_cccccc));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_gray));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel goes through the confirm dialog first; the request is sent only
                        // after the user taps the confirm button.
                        showDialog("取消订单", "确定要取消订单吗？", 1, item);
                    }
                });
            }
            if ("申请退款".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.app_color_cccccc));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_gray));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog("申请退款", "确认申请退款？", 4, item);
                    }
                });
            }
            if ("删除订单".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.app_color_cccccc));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_gray));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog("删除订单", "确定删除此订单吗？", 2, item);
                    }
                });
            }
            if ("去支付".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Payment opens the pay screen directly, with no confirm dialog and no
                        // network call from this adapter.
                        actGoPay(item);
                    }
                });
            }
            if ("确认收货".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog("确认收货", "您收到货了吗？", 3, item);
                    }
                });
            }
            if ("物流信息".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actLogisticsInfo(item);
                    }
                });
            }
            if ("配送进度".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actShippingSchedule(item);
                    }
                });
            }
            if ("退款进度".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.app_color_cccccc));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_gray));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actRefundSchedule(item);
                    }
                });
            }
            if ("再来一单".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actAnotherList(item);
                    }
                });
            }
            if ("提货".equals(inlineData.get(i))) {
                TextView tv = new TextView(mContext);
                tv.setText(inlineData.get(i));
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                tv.setTextSize(14);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_order_blue));
                btn_list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actPickGoods(item);
                    }
                });
            }
        }
    }

    /**
     * 取消订单
     */
    public void actCancleOrder(OrdersBean.ListBeanX item) {
        // Precondition: without a payNo no request is sent, and the user only sees a toast.
        if (item.getPayNo() == null) {
            ToastUtils.showToast("删除失败");
            return;
        }
        HttpParam param = new HttpParam(UrlConfig.ORDER_CANCLE)
                .param("payNo", item.getPayNo())
                .param("orderNo", item.getOrderNo())
                .json(true).post();
        // The adapter is passed to HttpTask.with as its owner, and the result arrives through the
        // SimpleCallback overrides below.
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .create();
                ToastUtils.showToast("取消成功");
                refreshOrderList();
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 取消订单失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 删除订单
     */
    public void actDeleteOrder(OrdersBean.ListBeanX item) {
        HttpParam param = new HttpParam(UrlConfig.ORDER_DELETE)
                .param("payNo", item.getPayNo())
                .param("orderNo", item.getOrderNo())
                .json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .create();
                ToastUtils.showToast("删除成功");
                refreshOrderList();
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 删除订单失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 去支付
     */
    public void actGoPay(OrdersBean.ListBeanX item) {
        Bundle bundle = new Bundle();
        bundle.putString("payNo", item.getPayNo());
        bundle.putString("orderNo", item.getOrderNo());
        bundle.putString("payAmount", item.getPayAmount() + "");
        bundle.putString("createTime", item.getCreateTime());
        bundle.putString("orderType", "1");
        CommonUtil.startActivity(mContext, PayActivity.class, bundle);
    }


    /**
     * 确认收货
     */
    public void actConfirmGoods(OrdersBean.ListBeanX item) {
        HttpParam param = new HttpParam(UrlConfig.ORDER_CONFIRM_GET)
                .param("payNo", item.getPayNo())
                .param("orderNo", item.getOrderNo())
                .json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .create();
                ToastUtils.showToast("已确认收货");
                refreshOrderList();
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 确认收货失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }


    /**
     * 物流信息
     */
    public void actLogisticsInfo(OrdersBean.ListBeanX item) {
        // Opens the logistics web page with the order number as the orderNo query parameter.
        AppManager.getInstance().goWeb(mContext, WebUrlConfig.ORDER_LOGISTICS + "?orderNo=" + item.getOrderNo());
    }

    /**
     * 配送进度
     */
    public void actShippingSchedule(OrdersBean.ListBeanX item) {
        // Opens the same logistics page as actLogisticsInfo, so both the delivery-progress and
        // logistics buttons land on one page.
        AppManager.getInstance().goWeb(mContext, WebUrlConfig.ORDER_LOGISTICS + "?orderNo=" + item.getOrderNo());
    }

    /**
     * 获取退款原因列表
     */
    public void refundReasonList(OrdersBean.ListBeanX item) {
        HttpParam param = new HttpParam(UrlConfig.ORDER_REFUND_REASON)
                .param("payNo", item.getPayNo())
                .param("orderNo", item.getOrderNo())
                .json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                // The response body is read as a JSON array of strings; for example ["a","b"]
                // gives two sheet rows in that order.
                List<String> list = JSONArray.parseArray(s, String.class);
                // Opens the sheet left-aligned, with a cancel button and a right-side check mark
                // and without drag. The title shows a note that coupons are not returned after a
                // refund.
                showSimpleBottomSheetList(false, true, "申请退款\n说明：退款后优惠券不返还", false, true, list, item);
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 获取退款列表失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 申请退款
     */
    public void actApplyRefund(OrdersBean.ListBeanX item, String reason) {
        // The request always covers every goods line in the order, by each line's itemId.
        List<Integer> itemIds = new ArrayList<>();
        for (OrdersBean.ListBeanX.ListBean goodsLine : item.getList()) {
            itemIds.add(goodsLine.getItemId());
        }
        // The body carries the item id list, orderNo and the reason; payNo is not sent here,
        // unlike the other order requests.
        HttpParam param = new HttpParam(UrlConfig.ORDER_REFUND)
                .param("list", itemIds)
                .param("orderNo", item.getOrderNo())
                .param("refundReason", reason)
                .json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                ToastUtils.showToast("申请成功");
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord("申请成功")
                        .create();
                refreshOrderList();
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 获取退款列表失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });

    }

    /**
     * 退款进度
     */
    public void actRefundSchedule(OrdersBean.ListBeanX item) {
        AppManager.getInstance().goWeb(mContext, WebUrlConfig.ORDER_INFO + "?orderNo=" + item.getOrderNo());
    }

    /**
     * 再来一单
     */
    public void actAnotherList(OrdersBean.ListBeanX item) {
        List<ShopCarBean> mShopItems = new ArrayList<>();
        for (int i = 0; i < item.getList().size(); i++) {
            ShopCarBean shopItem = new ShopCarBean();
            shopItem.setNumber(item.getList().get(i).getNumber());
            shopItem.setProductId(item.getList().get(i).getProductId());
            shopItem.setSkuId(item.getList().get(i).getSkuId());
            mShopItems.add(shopItem);
        }
        HttpParam param = new HttpParam(UrlConfig.ORDER_ADD_SHOP_CAR)
                .param("orderNo", item.getOrderNo())
                .param("items", mShopItems)
                .json(true).post();
        HttpTask.with(this).param(param).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                super.onSuccess(s, headers);
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord("加入购物车成功")
                        .create();
                ToastUtils.showToast("加入购物车成功");
                // The refresh event is posted before opening the cart page, so the order list
                // reloads while the user is away.
                refreshOrderList();
                AppManager.getInstance().goWeb(mContext, WebUrlConfig.ME_SHOP_CAR);
            }

            @Override
            public void onError(Error e, Map<String, String> headers) {
                Logger.e("aaa OrderStatesCardAdapter 获取退款列表失败：" + e.getMessage());
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("网络异常")
                        .create();
                ToastUtils.showToast(e.getMessage());
            }
        });

    }

    /**
     * 提货
     */
    public void actPickGoods(OrdersBean.ListBeanX item) {
        AppManager.getInstance().goWeb(mContext, WebUrlConfig.ORDER_INFO + "?orderNo=" + item.getOrderNo());
    }

    //弹框
    public void showDialog(String title, String content, int type, OrdersBean.ListBeanX item) {
        new ConfirmDialog(mContext, true)
                .setTtitle(title)
                .setMessage(content)
                .setMessageSize(18).setMessageTypeface(Typeface.DEFAULT_BOLD)
                .setPositiveButtonSize(14).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButtonSize(14).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //1-取消订单 2-删除订单 3-确认收货 4-申请退款
                        switch (type) {
                            case 1:
                                actCancleOrder(item);
                                break;
                            case 2:
                                actDeleteOrder(item);
                                break;
                            case 3:
                                actConfirmGoods(item);
                                break;
                            case 4:
                                refundReasonList(item);
                                break;
                        }
                    }
                }).setDialogCornersRadius(5).create().show();
    }

    /**
     * 退款原因
     */
    private void showSimpleBottomSheetList(boolean gravityCenter, boolean addCancelBtn, CharSequence title, boolean allowDrag, boolean needRightMark, List<String> refundReasons, OrdersBean.ListBeanX item) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mContext);
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setCancelText("暂时取消")
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDrag)
                .setNeedRightMark(needRightMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // The row position is used as an index into refundReasons, which only
                        // works because rows are added in list order below.
                        actApplyRefund(item, refundReasons.get(position));
                    }
                });
        if (needRightMark) {
            builder.setCheckedIndex(40);
        }
        // Adds the reasons in response order so each row's position equals its index in
        // refundReasons. An empty list shows a sheet with only the title and the cancel button.
        for (int i = 0; i < refundReasons.size(); i++) {
            builder.addItem(refundReasons.get(i));
        }
        builder.build().show();
    }

    //刷新列表
    public void refreshOrderList() {
        RefreshDataEvent event = new RefreshDataEvent(Constant.REFRESH_ORDER_LIST);
        event.setIndex(orderStates);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 更新全部数据
     *
     * @param list
     */
    public void replaceAllData(List<OrdersBean.ListBeanX> list) {
        // The size check only skips clear() on an already empty list, which changes nothing.
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Assigned by the success and error callbacks of the network actions; each call builds a new
     * dialog and replaces the one before.
     */
    private QMUITipDialog tipDialog;
}
