/*
 * Builds the same-city home tab as a view. It shows the city and address, a message entry with an
 * unread badge, login-only activity modules and a list of nearby pharmacies. Location arrives in
 * two ways: through the sticky REFRESH_CITY_LOACTION event, handled only while the city still
 * reads "定位", and through direct calls to getNeighborData. Either way the coordinates are cached
 * in lat, lng and cityCode, so initData and pull-to-refresh can reload the same place. The unread
 * badge is fetched at construction for a logged-in user and again on
 * REFRESH_SIGNLE_CITY_UNMESSAGE.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.MessageBean;
import com.brivoto.tcky.model.PharmacyBean;
import com.brivoto.tcky.ui.activity.MessageActivity;
import com.brivoto.tcky.ui.activity.SelectReceiveAddressActivity;
import com.brivoto.tcky.ui.adaptor.SameCityPharmacyAdapter;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页"同城"（默认页）：城市和当前地址，消息入口，登录后显示的活动组件，附近药店列表。
 * 位置来自首次定位或 HomeFragment 转来的所选地址。
 */
public class SameCityController extends BaseController {

    TextView tvCity;
    TextView sameCityBtnLocation;
    View sameCityModule1;
    View sameCityBanner1News;
    TextView sameCityMessageNums;
    private SmartRefreshLayout refresh;
    private RecyclerView sameCityList;
    private View sameCityEmpty;

    /**
     * These hold the last location sent to getNeighborData. An empty lng means no location yet,
     * which initData treats as nothing to load.
     */
    String lat;
    String lng;
    String cityCode;
    private Context mContext;

    /**
     * Login state is read once here; a guest never gets the activity modules or the badge request
     * from this constructor.
     */
    public SameCityController(Context context, FragmentActivity activity) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_same_city, this);
        mContext = context;
        tvCity = findViewById(R.id.tv_city);
        sameCityBtnLocation = findViewById(R.id.same_city_btn_location);
        sameCityModule1 = findViewById(R.id.same_city_module1);
        sameCityBanner1News = findViewById(R.id.same_city_banner1_news);
        sameCityMessageNums = findViewById(R.id.same_city_message_nums);
        refresh = findViewById(R.id.refresh);
        sameCityList = findViewById(R.id.same_city_list);
        sameCityEmpty = findViewById(R.id.same_city_empty);

        sameCityList.setLayoutManager(new LinearLayoutManager(context));
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(refreshLayout -> {
            // initData returns false when no location is known, so the spinner is stopped here;
            // otherwise the request callbacks stop it.
            if (!initData()) {
                refreshLayout.finishRefresh();
            }
        });
        // 城市和地址：去选收货地址（选中或重新定位后 HomeFragment 更新本页）
        OnClickListener selectAddress = view -> {
            Bundle bundle = new Bundle();
            bundle.putString("pageType", "0");
            CommonUtil.startActivity(context, SelectReceiveAddressActivity.class, bundle);
        };
        tvCity.setOnClickListener(selectAddress);
        sameCityBtnLocation.setOnClickListener(selectAddress);
        // 消息中心，要先登录
        findViewById(R.id.same_city_btn_message).setOnClickListener(view -> {
            if (UserUtil.getInstance().isLogin()) {
                CommonUtil.startActivity(context, MessageActivity.class);
            } else {
                AppManager.getInstance().goLogin(context);
            }
        });
        // 活动组件和未读消息数只对登录用户显示
        if (UserUtil.getInstance().isLogin()) {
            sameCityModule1.setVisibility(VISIBLE);
            sameCityBanner1News.setVisibility(VISIBLE);
            getUnReadMessage();
        }
        // Registered last because the sticky event can be delivered during register. Its handler
        // touches tvCity and sameCityBtnLocation, which must already be found by then.
        EventBus.getDefault().register(this);
    }

    /**
     * 首次定位：城市还显示"定位"时填上定位结果，并加载附近药店；消息中心关闭后刷新未读消息数
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // The "定位" check makes the fill-in happen once. After the first event, or after the city
        // text has been changed, later sticky deliveries are ignored. Longitude goes first,
        // matching the order of getNeighborData's parameters.
        if (event.getMsg().equals(Constant.REFRESH_CITY_LOACTION) && tvCity.getText().toString().equals("定位")) {
            tvCity.setText(SPManager.sGetString(Constant.AMAP_CITY));
            sameCityBtnLocation.setText(SPManager.sGetString(Constant.AMAP_ADDRESS));
            getNeighborData(SPManager.sGetString(Constant.AMAP_LNG), SPManager.sGetString(Constant.AMAP_LAT), SPManager.sGetString(Constant.AMAP_CITY_CODE));
        }
        if (event.getMsg().equals(Constant.REFRESH_SIGNLE_CITY_UNMESSAGE) && UserUtil.getInstance().isLogin()) {
            getUnReadMessage();
        }
    }

    /**
     * 消息中心的未读数（咨询、订单消息和未读通知），显示在消息入口上
     */
    public void getUnReadMessage() {
        HttpParam param = new HttpParam(UrlConfig.GET_NOTICE_LIST).json(true).post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data, Map<String, String> headers) {
                super.onSuccess(data, headers);
                MessageBean messageBean = JSON.parseObject(data, MessageBean.class);
                // Consult and order counts are added as given, plus one for each notice whose
                // isRead is not 1. For example, 2 consults, 1 order and notices with isRead 1, 0,
                // 0 give 5. A total of 0 hides the badge.
                int count = messageBean.getConsultCount() + messageBean.getOrderCount();
                for (MessageBean.NoticeInfoBean notice : messageBean.getNoticeInfo()) {
                    count += notice.getIsRead() == 1 ? 0 : 1;
                }
                sameCityMessageNums.setText(String.valueOf(count));
                sameCityMessageNums.setVisibility(count > 0 ? VISIBLE : GONE);
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                // On error the badge keeps its last value.
                Logger.e("aaa SameCityController 获取未读消息数失败：" + error.getMessage());
            }
        });
    }

    /**
     * 登录后、下拉时重新加载当前位置的附近药店；还没有位置时不加载，返回 false
     */
    public boolean initData() {
        // Before any location event lng is null, so a pull-down returns false and the refresh
        // listener ends the spinner itself.
        if (TextUtils.isEmpty(lng)) {
            return false;
        }
        getNeighborData(lng, lat, cityCode);
        return true;
    }

    /**
     * 附近药店，经度在前
     */
    public void getNeighborData(String lng, String lat, String cityCode) {
        // Stored before the request is sent, so a later initData retries the same place even if
        // this request fails.
        this.lng = lng;
        this.lat = lat;
        this.cityCode = cityCode;
        HttpParam param = new HttpParam(UrlConfig.NEIGHBOR_PHARMACY)
                .param("lng", lng)
                .param("lat", lat)
                .param("cityCode", cityCode)
                .json(true)
                .post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data, Map<String, String> headers) {
                super.onSuccess(data, headers);
                refresh.finishRefresh();
                PharmacyBean pharmacyBean = JSON.parseObject(data, PharmacyBean.class);
                // A null bean becomes a null list. The adapter is rebuilt on every success, and
                // the empty view shows when DataUtil.isNotEmpty reports no items.
                List<PharmacyBean.EsSellerShopAndProductResponseListBean> list = pharmacyBean == null ? null : pharmacyBean.getEsSellerShopAndProductResponseList();
                sameCityList.setAdapter(new SameCityPharmacyAdapter(mContext, list));
                sameCityEmpty.setVisibility(DataUtil.isNotEmpty(list) ? GONE : VISIBLE);
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                refresh.finishRefresh(false);
                // A failed load shows the empty view; the adapter from the last success is not
                // replaced.
                sameCityEmpty.setVisibility(VISIBLE);
                Logger.e("aaa SameCityController 获取附近药店失败：" + error.getMessage());
            }
        });
    }
}
