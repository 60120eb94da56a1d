/*
 * Builds the express home page as a view: after inflating its layout, it fills a carousel, an
 * operating slot, paged categories, boutique shops, special activities and a brand grid from five
 * separate HTTP requests, and each request's callback shows or hides only its own section. A
 * sticky EventBus subscription and location values stored in SPManager keep the two city labels
 * current. The constructor must bind views and register for events before initView wires scrolling
 * and pull-to-refresh and initData sends the first round of requests. A pull-to-refresh repeats
 * the same five requests. The scroll position fades a top search bar in and out, and the header
 * views open city selection, a QR scanner or web pages through AppManager.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.Error;
import com.lib.uicomponent.holder.AbstractHolder;
import com.lib.uicomponent.holder.PageMenuViewHolderCreator;
import com.lib.uicomponent.pagerecyclerview.PagingScrollHelper;
import com.lib.uicomponent.view.IndicatorView3;
import com.lib.uicomponent.view.PageMenuLayout;
import com.lib.uicomponent.wedgit.ScreenUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.RecycerScrollView;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.common.scan.ActivityScanerCode;
import com.brivoto.tcky.common.scan.scaner.OnRxScanerListener;
import com.brivoto.tcky.decorator.GridDividerItemDecoration;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.ActBannerBean;
import com.brivoto.tcky.model.ActivitiesListBean;
import com.brivoto.tcky.model.ActivityBean;
import com.brivoto.tcky.model.BannerListBean;
import com.brivoto.tcky.model.BoutiqueShopBean;
import com.brivoto.tcky.model.BrandBean;
import com.brivoto.tcky.model.CategoryBean;
import com.brivoto.tcky.model.OperateListBean;
import com.brivoto.tcky.ui.activity.SelectCityActivity;
import com.brivoto.tcky.ui.adaptor.BoutiqueShopAdapter;
import com.brivoto.tcky.ui.adaptor.BrandAdapter;
import com.brivoto.tcky.ui.adaptor.ExpressActivityActAdapter;
import com.brivoto.tcky.ui.view.MyImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View controller for the express home page; it implements
 * PagingScrollHelper.onPageChangeListener, but its onPageChange callback is empty.
 */
public class ExpressController extends BaseController implements PagingScrollHelper.onPageChangeListener {

    @BindView(R.id.iv_scan)
    RelativeLayout ivScan;
    @BindView(R.id.rl_search)
    LinearLayout rlSearch;
    @BindView(R.id.scrollView)
    RecycerScrollView scrollView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.view_search_top)
    QMUITopBarLayout viewSearchTop;
    @BindView(R.id.express_btn_location)
    TextView expressBtnLocation;
    @BindView(R.id.express_btn_search)
    LinearLayout expressBtnSearch;
    @BindView(R.id.express_btn_scan)
    RelativeLayout expressBtnScan;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.express_banner)
    Banner expressBanner;
    @BindView(R.id.express_banner2)
    QMUIRadiusImageView2 expressBanner2;
    /**
     * Not bound by ButterKnife; this and the indicator below are looked up in
     * requestExpressProductCategory only after a non-empty category list arrives, and they stay
     * null until then.
     */
    PageMenuLayout<CategoryBean> expressCategoryList;
    IndicatorView3 expressCategoryListIndicator;
    /**
     * Container of the paged category menu; it is hidden when the category response is empty.
     */
    @BindView(R.id.express_module)
    QMUIRoundLinearLayout expressModule;
    @BindView(R.id.express_module1_name)
    TextView expressModule1Name;
    @BindView(R.id.express_module1_btn_more)
    TextView expressModule1BtnMore;
    @BindView(R.id.express_module1_list)
    RecyclerView expressModule1List;
    @BindView(R.id.express_module1)
    QMUIRoundLinearLayout expressModule1;
    @BindView(R.id.express_module2_name)
    TextView expressModule2Name;
    @BindView(R.id.express_module2_ll1)
    QMUIRadiusImageView2 expressModule2Ll1;
    @BindView(R.id.express_module2_ll2)
    QMUIRadiusImageView2 expressModule2Ll2;
    @BindView(R.id.express_module2_ll3)
    QMUIRadiusImageView2 expressModule2Ll3;
    @BindView(R.id.express_module2_ll4)
    QMUIRadiusImageView2 expressModule2Ll4;
    @BindView(R.id.express_module2)
    QMUIRoundLinearLayout expressModule2;
    @BindView(R.id.express_act_list)
    RecyclerView expressActList;
    @BindView(R.id.express_act_list_ll)
    RelativeLayout expressActListLl;
    @BindView(R.id.express_module3_name)
    TextView expressModule3Name;
    @BindView(R.id.express_module3_list)
    RecyclerView expressModule3List;
    @BindView(R.id.express_module3)
    QMUIRoundLinearLayout expressModule3;
    @BindView(R.id.view_search_move)
    QMUIRoundLinearLayout viewSearchMove;
    @BindView(R.id.express_module6_name)
    TextView expressModule6Name;
    @BindView(R.id.express_module6_list)
    RecyclerView expressModule6List;
    @BindView(R.id.express_module6)
    QMUIRoundLinearLayout expressModule6;

    /**
     * Categories from the latest successful category response, replaced on every response.
     */
    private List<CategoryBean> expressCategoryBeanList;


    private ExpressActivityActAdapter mExpressActivityActAdapter;

    /**
     * This instance is used only for its class object when the scanner screen is started.
     */
    ActivityScanerCode activityScanerCode = new ActivityScanerCode();

    /**
     * Location values copied from SPManager by updateLocationInfo; city is the detected city and
     * serves as the fallback label when no city is specified.
     */
    String lng;
    String lat;
    String city;
    String address;
    String cityCode;
    private Context mContext;
    private AMapLocationClient mLocationClient = null;
    /**
     * Page index sent by the shop and activity requests. onRefresh resets it to 0 and nothing here
     * increments it, so those requests ask for page 0 with 10 items.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private BoutiqueShopAdapter mBoutiqueShopAdapter;
    private BoutiqueShopBean mBoutiqueShopBean;
    private BrandAdapter mBrandAdapter;
    private List<BrandBean> mBrandBeans;
    /**
     * Starts empty and is replaced by the parsed array on each special-activity response.
     */
    private List<ActivityBean> mActivityBeans = new ArrayList<>();
    /**
     * Created on the first non-empty brand response so that later refreshes do not add more
     * dividers to the grid.
     */
    private GridDividerItemDecoration mGridDividerItemDecoration;


    /**
     * The order matters: the layout must be inflated and ButterKnife bound before initView and
     * initData touch the bound views. EventBus registration can deliver a sticky RefreshDataEvent
     * straight into onEvent, which writes to the labels, so it also follows binding. mContext is
     * set before initData so that the request callbacks and click listeners have a context.
     */
    public ExpressController(Context context, FragmentActivity activity) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.fragment_express, this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = context;
        initView();
        initData();
    }


    /**
     * Sticky main-thread subscriber, so the last RefreshDataEvent posted is replayed when this
     * controller registers. A pass-master-location message writes the event's city into both
     * labels and skips null. A city-location message reloads stored values, but only while tvCity
     * still shows the placeholder "定位" or is blank; once a city is shown, later first-location
     * events leave it as it is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        Logger.i("刷新定位");
        if(event.getMsg().equals(Constant.REFRESH_PASS_MASTER_LOCATION)){//刷新定位
            String city = event.getData();
            if(city!=null){
                expressBtnLocation.setText(city);
                tvCity.setText(city);
            }
        }else if(event.getMsg().equals(Constant.REFRESH_CITY_LOACTION)){
            //首次定位刷新
            if (!(tvCity.getText().toString().trim().equals("定位")||(tvCity.getText().toString().trim()).equals(""))) {
                return;
            }
            updateLocationInfo();
        }
    }

    /**
     * 更新 定位城市
     */
    private void updateLocationInfo() {
        // Reads the cached location from SPManager. A specified city takes precedence over the
        // detected one.
        lng = SPManager.sGetString(Constant.AMAP_LNG);
        lat = SPManager.sGetString(Constant.AMAP_LAT);
        cityCode = SPManager.sGetString(Constant.AMAP_CITY_CODE);
        city = SPManager.sGetString(Constant.AMAP_CITY);
        String cityNew = SPManager.sGetString(Constant.AMAP_CITY_SPECIFY);
        address = SPManager.sGetString(Constant.AMAP_ADDRESS);
        boolean isDoingRefresh = SPManager.sGetBoolean(Constant.AMAP_IS_DOING_REFRESH);
        // For example, a specified city of "" with a detected city X gives the label X.
        if (cityNew.equals("")) {
            cityNew = city;
        }

        // While a location refresh is flagged, both labels are overwritten even if a city is
        // already shown. Otherwise they change only when tvCity still shows the placeholder and
        // the chosen city is non-empty, so a city that is already displayed is kept.
        if (isDoingRefresh) {
            expressBtnLocation.setText(cityNew);
            tvCity.setText(cityNew);
        } else {
            if (tvCity.getText().equals("定位")) {
                if (!TextUtils.isEmpty(cityNew)) {
                    expressBtnLocation.setText(cityNew);
                    tvCity.setText(cityNew);
                }
            }
        }

    }

    public void initView() {
        // Load-more is turned off, and onLoadMore below is empty; only pull-down refresh reloads
        // data.
        refresh.setEnableLoadMore(false);
        scrollView.setScrollViewListener(new RecycerScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(RecycerScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Both heights are passed through dp2px before use. The bar appears once the
                // scroll covers 30% of the fade range: with fadeRange 200, y = 50 gives
                // percentAlpha 0.25 and the bar is GONE.
                int topBarHeight = QMUIDisplayHelper.dp2px(getContext(), viewSearchTop.getHeight());
                float height = QMUIDisplayHelper.dp2px(getContext(), viewSearchMove.getHeight());
                float fadeRange = height - topBarHeight;
                // Fraction of the fade distance not yet scrolled, never below 0. For example, with
                // fadeRange = 200 and y = 60, remaining = 0.7 and percentAlpha = 0.3, so the bar
                // shows at 76/255. At y >= 200 the bar is fully opaque (255), and at y = 0 it is
                // hidden.
                float remaining = Math.max((fadeRange - y) / fadeRange, 0);//滑动距离的比例
                float percentAlpha = 1 - remaining; //0-1之间的透明度百分比
                // Math.abs covers the negative percentAlpha that results when y is negative, which
                // makes remaining greater than 1; such values are below 0.3, so the bar stays
                // hidden anyway.
                int alpha = Math.abs((int) (255 * percentAlpha));//0-255 之间 十进制透明度值
                // Below the threshold the bar is removed from layout instead of being drawn
                // faintly.
                if (percentAlpha >= 0.3) {
                    viewSearchTop.setVisibility(VISIBLE);
                    viewSearchTop.setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.app_bg_top_05CE8E), alpha));
                } else {
                    viewSearchTop.setVisibility(GONE);
                }
            }
        });
        refresh.setOnMultiListener(new SimpleMultiListener() {
            // While the refresh header is dragged, the whole top bar fades with the drag ratio: a
            // ratio of 0.4 gives view alpha 0.6, and any ratio at or above 1 gives 0. This view
            // alpha is separate from the background alpha set by the scroll listener.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean toRefresh, float extendMobRatio, int scrollDis, int headerHeight, int maxDragHeight) {
                //头部正在下拉中
                viewSearchTop.setAlpha(1 - Math.min(extendMobRatio, 1));
                //頭view的透明 1-0 直接 extendMobRatio 比例值

            }

            // A pull resets the page index and repeats the five requests from initData. The
            // spinner is closed by finishRefresh calls in the shop and brand success callbacks and
            // in the category, activity and brand error callbacks; the banner request never closes
            // it.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 0;
                 //刷新数据
                requestActAndBanner();
                requestExpressProductCategory();
                requestHighQualityGoods();
                requestSpecialActivity();
                requestProductBrand();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多的时候不用请求接口

            }
        });

    }

    /**
     * First load: fills the city labels from stored values and then sends the five section
     * requests. The requests run independently and may complete in any order, because each
     * callback touches only its own section.
     */
    public void initData() {
        //设置获取到的位置信息
        updateLocationInfo();
        requestActAndBanner();
        requestExpressProductCategory();
        requestHighQualityGoods();
        requestSpecialActivity();
        requestProductBrand();
    }


    /**
     * POSTs type=1 as JSON and fills three sections from one ActBannerBean: the carousel, the
     * single operating slot and the four activity tiles.
     */
    public void requestActAndBanner() {
        final HttpParam param = new HttpParam(UrlConfig.GET_HOME_BANNER)
                .param("type",1)
                .json(true)
                .post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {

            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try {
                    // An empty body leaves all three sections unchanged. The catch below handles
                    // only NullPointerException, for example a body that parses to null.
                    if (!TextUtils.isEmpty(result)) {
                        ActBannerBean actBannerBean = JSON.parseObject(result, ActBannerBean.class);
                        // Banner加载数据
                        if (DataUtil.isNotEmpty(actBannerBean.getBannerList())) {
                            // Picture URLs are collected in bannerList order, so a carousel
                            // position maps back to the same entry in initBanner's click handler.
                            // A radius of 8 rounds both the clip and the images.
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < actBannerBean.getBannerList().size(); i++) {
                                images.add(actBannerBean.getBannerList().get(i).getPic());
                            }
                            initBanner(mContext, expressBanner, images,actBannerBean,8);
                        } else {
                            expressBanner.setVisibility(View.GONE);
                        }

                        if (DataUtil.isNotEmpty(actBannerBean.getOperateList())) {//运营位

                            // Only the first operating entry is used. Without a picture nothing is
                            // loaded and the slot keeps its current state. Without a URL the
                            // picture shows, but no click listener is set.
                            if(!TextUtils.isEmpty(actBannerBean.getOperateList().get(0).getPic())){
                                Glide.with(mContext).load(actBannerBean.getOperateList().get(0).getPic()).into(expressBanner2);
                                if(!TextUtils.isEmpty(actBannerBean.getOperateList().get(0).getUrl())){
                                    expressBanner2.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The URL is read from the captured bean at click
                                            // time, so the slot opens the link from the response
                                            // that built it.
                                            AppManager.getInstance().goWeb(mContext,actBannerBean.getOperateList().get(0).getUrl());
                                        }
                                    });
                                }
                            }

                        }else{
                            expressBanner2.setVisibility(View.GONE);
                        }
                        // Entries after the fourth are ignored. An empty activity list hides the
                        // whole tile module, not just single tiles. For example, two entries fill
                        // tiles 1 and 2 and hide tile 4.
                        if (DataUtil.isNotEmpty(actBannerBean.getActivitiesList())) {
                            if(!TextUtils.isEmpty(actBannerBean.getActivitiesList().get(0).getPic())){
                                Glide.with(mContext).load(actBannerBean.getActivitiesList().get(0).getPic()).into(expressModule2Ll1);
                                if(!TextUtils.isEmpty(actBannerBean.getActivitiesList().get(0).getUrl())){
                                    expressModule2Ll1.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppManager.getInstance().goWeb(mContext,actBannerBean.getActivitiesList().get(0).getUrl());
                                        }
                                    });
                                }
                            }
                            if(actBannerBean.getActivitiesList().size() > 1 && !TextUtils.isEmpty(actBannerBean.getActivitiesList().get(1).getPic())){
                                Glide.with(mContext).load(actBannerBean.getActivitiesList().get(1).getPic()).into(expressModule2Ll2);
                                if(!TextUtils.isEmpty(actBannerBean.getActivitiesList().get(1).getUrl())){
                                    expressModule2Ll2.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppManager.getInstance().goWeb(mContext,actBannerBean.getActivitiesList().get(1).getUrl());
                                        }
                                    });
                                }
                            }
                            if(actBannerBean.getActivitiesList().size() > 2 && !TextUtils.isEmpty(actBannerBean.getActivitiesList().get(2).getPic())){
                                expressModule2Ll3.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(actBannerBean.getActivitiesList().get(2).getPic()).into(expressModule2Ll3);
                                if(!TextUtils.isEmpty(actBannerBean.getActivitiesList().get(2).getUrl())){
                                    expressModule2Ll3.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppManager.getInstance().goWeb(mContext,actBannerBean.getActivitiesList().get(2).getUrl());
                                        }
                                    });
                                }
                            }
                            // Slot 4 is shown only when the list has a fourth entry with a
                            // picture and hidden otherwise. Slot 3 is switched to visible when it
                            // has a picture. Slots past the end of a shorter list are skipped.
                            if(actBannerBean.getActivitiesList().size() > 3 && !TextUtils.isEmpty(actBannerBean.getActivitiesList().get(3).getPic())){
                                expressModule2Ll4.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(actBannerBean.getActivitiesList().get(3).getPic()).into(expressModule2Ll4);
                                if(!TextUtils.isEmpty(actBannerBean.getActivitiesList().get(3).getUrl())){
                                    expressModule2Ll4.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppManager.getInstance().goWeb(mContext,actBannerBean.getActivitiesList().get(3).getUrl());
                                        }
                                    });
                                }
                            }else{
                                expressModule2Ll4.setVisibility(View.GONE);
                            }
                         }else{
                            expressModule2.setVisibility(View.GONE);
                        }


                    }
                } catch (NullPointerException e) {
                    // The failure is only logged; this request never closes the refresh spinner.
                    Logger.e("aaa ExpressController 获取轮播+运营位数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                Logger.e("aaa ExpressController 获取轮播+运营位数据失败：" + error.getMessage());
            }

        });
    }


    /**
     * 请求  快递专区分类   该接口返回来数组格式数据
     */
    public void requestExpressProductCategory() {

        // POSTs with no parameters and expects a bare JSON array of categories.
        final HttpParam param = new HttpParam(UrlConfig.FIND_COMMON_USE_PRODUCT_CATEGORY)
                .json(true)
                .post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try {
                        // Parsed directly from the body; an empty array leaves the list empty, and
                        // the module is hidden.
                        expressCategoryBeanList = JSONArray.parseArray(result, CategoryBean.class);
                        //无数据时隐藏
                        if (DataUtil.isNotEmpty(expressCategoryBeanList)) {
                            // The pager and its indicator are looked up here, before
                            // initCategoryList, which uses both.
                            expressCategoryList =  findViewById(R.id.express_category_list);
                            expressCategoryListIndicator =  findViewById(R.id.express_category_list_indicator);
                            initCategoryList(expressCategoryBeanList);
                        }else{
                            expressModule.setVisibility(GONE);
                        }

                } catch (NullPointerException e) {
                    Logger.e("aaa ExpressController 获取快递专区分类数据成功：" + e.getMessage());
                }
            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                // On failure the refresh header closes after 2000 ms, marked as failed. The
                // success path of this request does not close it.
                refresh.finishRefresh(2000, false, false);
                Logger.e("aaa ExpressController 获取快递专区分类数据失败：" + error.getMessage());
            }

        });
    }

    /**
     * 请求  精品药店列表
     */
    public void requestHighQualityGoods() {

        // GETs the boutique shops with the shared pageNum and pageSize.
        final HttpParam param = new HttpParam(UrlConfig.GET_BOUTIQUE_SHOP_LIST)
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .json(true)
                .get();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                // The refresh is closed as successful before parsing, so the spinner ends even if
                // the parsing below throws.
                refresh.finishRefresh(2000, true, false);
                try {
                    mBoutiqueShopBean = JSON.parseObject(result, BoutiqueShopBean.class);
                    //无数据时隐藏
                    if (DataUtil.isNotEmpty(mBoutiqueShopBean.getList())) {
                        List<BoutiqueShopBean.ListBean> list = new ArrayList<>();
                        // Caps the list at three entries: 10 shops show 3, and 2 shops show 2.
                        for(int i = 0;i<3 && i<mBoutiqueShopBean.getList().size();i++){//最多显示3条数据
                            list.add(mBoutiqueShopBean.getList().get(i));
                        }
                        expressModule1.setVisibility(View.VISIBLE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        expressModule1List.setLayoutManager(layoutManager);
                            // A new adapter replaces the old one on each response, so the click
                            // listener below reads items from the list currently shown.
                            mBoutiqueShopAdapter = new BoutiqueShopAdapter(mContext, list);
                        expressModule1List.setAdapter(mBoutiqueShopAdapter);
                        mBoutiqueShopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                BoutiqueShopBean.ListBean listBean = mBoutiqueShopAdapter.getItem(position);
                                // The shop and seller ids are appended directly after
                                // WebUrlConfig.SHOP_INFO with no separator added here, so the
                                // ending of that constant decides the form of the query.
                                String url = WebUrlConfig.SHOP_INFO
                                        + "shopId=" + listBean.getShopId() + "&sellerId="
                                        + listBean.getSellerId();
                                AppManager.getInstance().goWeb(mContext, url, "", "", false);
                            }
                        });
                    }else{
                        expressModule1.setVisibility(View.GONE);
                    }

                } catch (NullPointerException e) {
                    Logger.e("aaa ExpressController 获取精品药店数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                Logger.e("aaa ExpressController 获取精品药店数据失败：" + error.getMessage());
            }

        });
    }



    /**
     * 请求  专题活动   该接口返回来数组格式数据
     */
    public void requestSpecialActivity() {

        // POSTs the page index and size and expects a bare JSON array of activities.
        final HttpParam param = new HttpParam(UrlConfig.SPECIAL_ACTIVITY_LIST)
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .json(true)
                .post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try {
                    // The parsed array replaces the list held in mActivityBeans, and a new adapter
                    // is built from it below.
                    mActivityBeans =  JSONArray.parseArray(result, ActivityBean.class);
                    //无数据时隐藏
                    if (DataUtil.isNotEmpty(mActivityBeans)) {
                        expressActListLl.setVisibility(View.VISIBLE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        expressActList.setLayoutManager(layoutManager);
                        mExpressActivityActAdapter = new ExpressActivityActAdapter(mContext, mActivityBeans);
                        expressActList.setAdapter(mExpressActivityActAdapter);
                    }else{
                        expressActListLl.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    Logger.e("aaa ExpressController 获取专题活动数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                // As in the category request, only the failure path closes the refresh here.
                refresh.finishRefresh(2000, false, false);
                Logger.e("aaa ExpressController 获取专题活动数据失败：" + error.getMessage());
            }

        });
    }

    /**
     * One handler serves the two location views, the two scan buttons, the two search views and
     * the shops "more" button; each pair shares a case through fall-through.
     */
    @OnClick({R.id.express_btn_location, R.id.express_btn_scan, R.id.express_btn_search, R.id.rl_search, R.id.tv_city, R.id.iv_scan, R.id.express_module1_btn_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.express_btn_location://快递首页的 定位
            case R.id.tv_city://跳转选择城市界面
                // Both location views open SelectCityActivity with the same bundle, whose pageType
                // is "1".
                Bundle bundle = new Bundle();
                bundle.putString("pageType", "1");
                CommonUtil.startActivity(mContext, SelectCityActivity.class, bundle);
                break;
            case R.id.express_btn_scan://扫一扫
            case R.id.iv_scan:
                // The listener is set statically on ActivityScanerCode before the scanner starts,
                // so it is in place before startActivity. A result only produces a toast.
                ActivityScanerCode.setScanerListener(new OnRxScanerListener() {

                    @Override
                    public void onSuccess(String type, Result result) {
                        ToastUtils.showToast("扫描成功" + result.getText());
                    }

                    @Override
                    public void onFail(String type, String message) {
                        ToastUtils.showToast("扫描失败" + message);
                    }
                });
                // getClass() on the held instance supplies ActivityScanerCode.class for the
                // launch.
                CommonUtil.startActivity(getContext(), activityScanerCode.getClass());
                break;
            case R.id.express_btn_search:
            case R.id.rl_search:
                AppManager.getInstance().goWeb(mContext,WebUrlConfig.SEARCH_EXPRESS);
                break;
            case R.id.express_module1_btn_more:
                AppManager.getInstance().goWeb(mContext,WebUrlConfig.QUALITY_SHOP);
                break;

        }

    }

    public void requestProductBrand() {

        // GETs the brand list with no parameters. On success the refresh is closed as successful
        // before parsing; on error it is closed as failed.
        final HttpParam param = new HttpParam(UrlConfig.GET_PRODUCT_BRAND_LIST)
                .json(true)
                .get();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                refresh.finishRefresh(2000, true, false);
                try {
                    mBrandBeans =  JSONArray.parseArray(result, BrandBean.class);
                    if (DataUtil.isNotEmpty(mBrandBeans)) {
                        // Three-column vertical grid. The layout manager is replaced on each
                        // response, while the divider below is kept.
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        expressModule6List.setLayoutManager(layoutManager);
                        // The divider is added once; a refresh keeps the one already there.
                        if (mGridDividerItemDecoration == null) {
                            mGridDividerItemDecoration = new GridDividerItemDecoration(mContext, 3, getResources().getColor(R.color.white), 10);
                            expressModule6List.addItemDecoration(mGridDividerItemDecoration);//Item分割
                        }
                        mBrandAdapter = new BrandAdapter(mContext, mBrandBeans);
                        expressModule6List.setAdapter(mBrandAdapter);
                        mBrandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // When CommonUtil.onClick() returns true the tap is ignored and no
                                // page opens.
                                if(CommonUtil.onClick()){
                                    return;
                                }
                                // The brand name is concatenated into the query as it is, with no
                                // URL encoding here.
                                AppManager.getInstance().goWeb(mContext,WebUrlConfig.SEARCH_DRUGS+"?categoryName="+mBrandAdapter.getItem(position).getBrandName());
                               }
                        });
                    }else{
                        // On empty data only the brand section is hidden; the refresh was already
                        // closed above.
                        expressModule6.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    Logger.e("aaa ExpressController 获取品牌列表数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                refresh.finishRefresh(2000, false, false);
                Logger.e("aaa ExpressController 获取品牌列表数据失败：" + error.getMessage());
            }

        });
    }

  /**
   * Static helper that rounds, fills and starts a carousel. radius rounds the view outline and is
   * also passed to MyImageLoader. Images rotate every 3000 ms, and a tap at a position opens that
   * bannerList entry's URL if it has one, so images and bannerList must have the same order and
   * length.
   */
  public static Banner initBanner(Context context, Banner banner, List<String> images, ActBannerBean actBannerBean, float radius) {
        // The check is greater-than, so the outline clip applies from API 22 upward; on API 21 and
        // below only the loader's radius rounds the images. The clip rounds all four corners
        // equally.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//放在顶部，能圆角，只能设置 4边一样的圆角。
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            banner.setClipToOutline(true);
        }
        banner
                .setImages(images)
                .setDelayTime(3000)
                .setImageLoader(new MyImageLoader(radius))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if(!TextUtils.isEmpty(actBannerBean.getBannerList().get(position).getUrl())){
                            AppManager.getInstance().goWeb(context,actBannerBean.getBannerList().get(position).getUrl());
                         }

                    }
                })
                .start();
        // The images are set and the banner started a second time after the chained call has
        // already done both.
        banner.setImages(images);
        banner.start();
        return banner;
    }


    /**
     * Empty; page changes of the category menu are tracked through the ViewPager listener set in
     * initCategoryList.
     */
    @Override
    public void onPageChange(int index) {
    }



    /**
     * Fills the paged category menu and links its indicator. expressCategoryList and
     * expressCategoryListIndicator must already be looked up before this is called.
     */
    private void initCategoryList(List<CategoryBean> expressCategoryBeanList) {
        expressCategoryList.setPageDatas(expressCategoryBeanList, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<CategoryBean>(itemView) {
                    private TextView entranceNameTextView;
                    private QMUIRadiusImageView2 entranceIconImageView;

                    @Override
                    protected void initView(View rootView) {
                        entranceIconImageView = (QMUIRadiusImageView2) rootView.findViewById(R.id.iv);
                        entranceNameTextView = (TextView) rootView.findViewById(R.id.tv);
                        // Each cell is as wide as its parent and a quarter of the screen width
                        // tall; for example, a screen 1080 px wide gives cells 270 px tall.
                        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F)));
                    }

                    @Override
                    public void bindView(final RecyclerView.ViewHolder holder, final CategoryBean data, final int position) {
                        entranceNameTextView.setText(data.getName());
                        Glide.with(mContext).load(data.getLogo()).into(entranceIconImageView);
                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the express search with categoryId, the category name
                                // passed as brandName, and num=1, all concatenated without
                                // encoding.
                                AppManager.getInstance().goWeb(mContext,WebUrlConfig.SEARCH_EXPRESS+"?categoryId="+data.getId()+"&brandName="+data.getName()+"&num=1");
                            }
                        });
                    }
                };
            }


            @Override
            public int getLayoutId() {
                return R.layout.item_product_category;
            }
        });

        // The indicator count is read from the menu's page count after setPageDatas, so this must
        // follow that call. Each selected page moves the indicator to the same index.
        expressCategoryListIndicator.setIndicatorCount(expressCategoryList.getPageCount());
        expressCategoryList.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                expressCategoryListIndicator.setCurrentIndicator(index);
            }
        });
    }
}
