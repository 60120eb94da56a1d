/*
 * Lets the user pick a delivery location from three sources and saves the choice in SPManager
 * preferences. On start it reads the saved city, address and coordinates and runs an AMap nearby
 * POI search within 3000 m of them. For a logged-in user it also loads saved addresses from the
 * server, and typing in the search box switches to AMap input tips. Every pick writes city,
 * coordinates and city code to preferences. History picks always post a sticky RefreshDataEvent,
 * while nearby and tip picks post one for pageType "0" or open the drug-search web page for "1".
 * The reset button starts AMap location, and its first successful fix overwrites the saved
 * location and reruns the nearby search.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.AddressBean;
import com.brivoto.tcky.model.ReceiveAddressBean;
import com.brivoto.tcky.ui.adaptor.AddressListAdapter;
import com.brivoto.tcky.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择收货地址
 */
public class SelectReceiveAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.select_address_input)
    EditText selectAddressInput;
    @BindView(R.id.rl_search)
    QMUIRoundLinearLayout rlSearch;
    @BindView(R.id.select_address_btn_reset)
    TextView selectAddressBtnReset;
    @BindView(R.id.select_address_now)
    TextView selectAddressNow;
    @BindView(R.id.select_address_ll_type_normal)
    LinearLayout selectAddressLlTypeNormal;
    @BindView(R.id.select_address_ll_type_input)
    LinearLayout selectAddressLlTypeInput;
    @BindView(R.id.select_address_ll_history)
    LinearLayout selectAddressLlHistory;
    @BindView(R.id.select_address_ll_search)
    LinearLayout selectAddressLlSearch;
    @BindView(R.id.select_address_type_search)
    RecyclerView selectAddressTypeSearch;
    @BindView(R.id.select_address_type_show_history)
    RecyclerView selectAddressTypeShowHistory;
    @BindView(R.id.select_address_type_hide_history)
    RecyclerView selectAddressTypeHideHistory;
    @BindView(R.id.select_address_type_input)
    RecyclerView selectAddressTypeInput;
    @BindView(R.id.btn_address_history_show_more_tag)
    CheckBox btnAddressHistoryShowMoreTag;
    @BindView(R.id.btn_address_history_show_more_text)
    TextView btnAddressHistoryShowMoreText;
    @BindView(R.id.btn_address_history_show_more)
    LinearLayout btnAddressHistoryShowMore;

    /**
     * Page number and page size passed to every searchAddress call: page 1, 10 per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Whether the collapsed part of the history list is open, toggled by the show-more button in
     * onViewClicked.
     */
    private Boolean isOpenMoreAddress = false;
    /**
     * History entries shown at once: all of them when there are at most four, otherwise the first
     * four.
     */
    private List<AddressBean> showHistoryBeans;
    /**
     * History entries beyond the first four, listed in the collapsible recycler view; built only
     * when there are more than four.
     */
    private List<AddressBean> hideHistoryBeans;

    /**
     * Read once in onCreate; "0" and "1" choose what the back button and the nearby and tip picks
     * do, and other values skip those branches.
     */
    private String pageType;
    /**
     * City for input tips, first from preferences, then replaced by the city chosen in
     * SelectCityActivity.
     */
    private String city;
    private String address;
    /**
     * Centre of the nearby search bound, together with lng: parsed from preferences in initData
     * and overwritten by a successful relocation.
     */
    private double lat;
    private double lng;
    /**
     * Rebuilt from scratch on each successful nearby search; the click handler reads items back
     * through searchAdapter.
     */
    private List<AddressBean> searchList;
    private List<AddressBean> inputSearchList;
    private AddressListAdapter searchAdapter;
    private AddressListAdapter showHistoryAdapter;
    private AddressListAdapter hideHistoryAdapter;
    private AddressListAdapter inputSearchAdapter;
    /**
     * Holds the by-ID search started from a tip click; its result arrives in onPoiItemSearched.
     */
    private PoiSearch mPoiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_receive_address);
        // getExtras() is dereferenced directly, so the starting Intent must carry a Bundle, and it
        // should hold "pageType".
        pageType = getIntent().getExtras().getString("pageType");
        //状态栏模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Binding comes after setContentView so the views exist, and before initView and initData,
        // which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        topbar.setTitle("选择收货地址");
        //返回按钮
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            if ("0".equals(pageType)) {//普通

                finish();
            } else if ("1".equals(pageType)) {//H5

                AppManager.getInstance().goWeb(context, WebUrlConfig.SEARCH_DRUGS);
                finish();
            }
        });
        topbar.addRightTextButton("新增地址", R.id.topbar_right_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到新增地址页面
                if (UserUtil.getInstance().isLogin()) {
                    AppManager.getInstance().goWeb(context, WebUrlConfig.NEW_ADDRESS + "?from=2");
                } else {
                    CommonUtil.startActivity(context, LoginActivity.class);
                }
            }
        });
        selectAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so whitespace-only input counts as empty. Every edit that
                // leaves non-blank text sends a new tips request for the current city.
                String input = selectAddressInput.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    selectAddressLlTypeNormal.setVisibility(View.GONE);
                    selectAddressLlTypeInput.setVisibility(View.VISIBLE);
                    inputSearchAddress(input, city);
                } else {
                    // Clearing the box brings back the nearby and history panel.
                    selectAddressLlTypeNormal.setVisibility(View.VISIBLE);
                    selectAddressTypeInput.setVisibility(View.GONE);
                }
            }
        });

    }

    public void initData() {
        city = SPManager.sGetString(Constant.AMAP_CITY);
        address = SPManager.sGetString(Constant.AMAP_ADDRESS);
        // Both saved strings must parse as doubles, or Double.valueOf throws a
        // NumberFormatException here; they have to be set before searchAddress below, whose bound
        // uses them.
        lat = Double.valueOf(SPManager.sGetString(Constant.AMAP_LAT));
        lng = Double.valueOf(SPManager.sGetString(Constant.AMAP_LNG));
        tvCity.setText(city);
        selectAddressNow.setText(address);
        // History is only requested for a logged-in user, and the section stays hidden otherwise.
        if (UserUtil.getInstance().isLogin()) {
            selectAddressLlHistory.setVisibility(View.VISIBLE);
            getHistoryAddressData();
        } else {
            selectAddressLlHistory.setVisibility(View.GONE);
        }
        // The nearby search uses the saved address text as its keyword around the saved
        // coordinates, with no POI type.
        searchAddress(address, city, "", pageSize, pageNum);
    }

    public void getHistoryAddressData() {
        // Posts to the user-address endpoint and expects a JSON array of ReceiveAddressBean, each
        // turned into an AddressBean for the list adapters.
        HttpParam httpParam = new HttpParam(UrlConfig.USER_ADDRESS).post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> respHeaders) {
                        super.onSuccess(result, respHeaders);
                        List<ReceiveAddressBean> list = JSONArray.parseArray(result, ReceiveAddressBean.class);
                        // When isNotEmpty rejects the list, the history section is hidden.
                        if (DataUtil.isNotEmpty(list)) {
                            selectAddressLlHistory.setVisibility(View.VISIBLE);
                            showHistoryBeans = new ArrayList<>();
                            // Four is the collapse threshold: with four or fewer entries all go
                            // into the visible list and the show-more button stays as the layout
                            // left it.
                            if (list.size() <= 4) {//历史地址数量0-4条，无需点击展开
                                for (int i = 0; i < list.size(); i++) {
                                    ReceiveAddressBean bean = list.get(i);
                                    AddressBean addressBean = new AddressBean();
                                    addressBean.setUserName(bean.getReceiver());
                                    addressBean.setLat(String.valueOf(bean.getLat()));
                                    addressBean.setLng(String.valueOf(bean.getLng()));
                                    addressBean.setCityCode(bean.getCityCode());
                                    // Display name is province, city and district followed by the
                                    // street address, or by the building number when one is
                                    // present.
                                    if (bean.getBuildingNo() == null) {
                                        addressBean.setName(bean.getProvince() + bean.getCity() + bean.getDistrict() +
                                                bean.getAddress());
                                    } else {
                                        addressBean.setName(bean.getProvince() + bean.getCity() + bean.getDistrict() +
                                                bean.getBuildingNo());
                                    }
                                    addressBean.setPhone(bean.getPhone());
                                    // isDefault 1 labels the entry "默认"; any other value gives
                                    // "其它".
                                    if (bean.getIsDefault() == 1) {
                                        addressBean.setType("默认");
                                    } else {
                                        addressBean.setType("其它");
                                    }
                                    showHistoryBeans.add(addressBean);
                                }
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                selectAddressTypeShowHistory.setLayoutManager(layoutManager);
                                showHistoryAdapter = new AddressListAdapter(2, context, showHistoryBeans);
                                selectAddressTypeShowHistory.setAdapter(showHistoryAdapter);
                                // A history pick also stores AMAP_ADDRESS and sets
                                // AMAP_IS_STOP_LOCATION. Because the event is sticky, a subscriber
                                // that registers later still receives it.
                                showHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        AddressBean addressBean = showHistoryAdapter.getItem(position);
                                        // AMAP_CITY receives the full display name, not a city
                                        // name, as it does in every pick handler here.
                                        SPManager.sPutString(Constant.AMAP_CITY, addressBean.getName());
                                        SPManager.sPutString(Constant.AMAP_LAT, addressBean.getLat());
                                        SPManager.sPutString(Constant.AMAP_LNG, addressBean.getLng());
                                        SPManager.sPutString(Constant.AMAP_CITY_CODE, addressBean.getCityCode());
                                        SPManager.sPutString(Constant.AMAP_ADDRESS, addressBean.getName());
                                        SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, true);
                                        EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, addressBean));
                                        finish();
                                    }
                                });
                            } else {
                                // More than four entries: the loop below splits them, and the
                                // show-more button is made visible so the remainder can be opened.
                                hideHistoryBeans = new ArrayList<>();
                                btnAddressHistoryShowMore.setVisibility(View.VISIBLE);
                                for (int i = 0; i < list.size(); i++) {
                                    ReceiveAddressBean bean = list.get(i);
                                    AddressBean addressBean = new AddressBean();
                                    addressBean.setUserName(bean.getReceiver());
                                    addressBean.setLat(String.valueOf(bean.getLat()));
                                    addressBean.setLng(String.valueOf(bean.getLng()));
                                    addressBean.setCityCode(bean.getCityCode());
                                    if (bean.getBuildingNo() == null) {
                                        addressBean.setName(bean.getProvince() + bean.getCity() + bean.getDistrict() +
                                                bean.getAddress());
                                    } else {
                                        addressBean.setName(bean.getProvince() + bean.getCity() + bean.getDistrict() +
                                                bean.getBuildingNo());
                                    }
                                    addressBean.setPhone(bean.getPhone());
                                    if (bean.getIsDefault() == 1) {
                                        addressBean.setType("默认");
                                    } else {
                                        addressBean.setType("其它");
                                    }
                                    // Indexes 0 to 3 fill the visible list, the rest the
                                    // collapsible one; with six entries, four are shown and two
                                    // are hidden.
                                    if (i <= 3) {
                                        showHistoryBeans.add(addressBean);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        selectAddressTypeShowHistory.setLayoutManager(layoutManager);
                                        // The adapter is rebuilt on each pass, so the last one
                                        // built holds the complete visible list.
                                        showHistoryAdapter = new AddressListAdapter(2, context, showHistoryBeans);
                                        selectAddressTypeShowHistory.setAdapter(showHistoryAdapter);
                                        showHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                AddressBean addressBean = showHistoryAdapter.getItem(position);
                                                SPManager.sPutString(Constant.AMAP_CITY, addressBean.getName());
                                                SPManager.sPutString(Constant.AMAP_LAT, addressBean.getLat());
                                                SPManager.sPutString(Constant.AMAP_LNG, addressBean.getLng());
                                                SPManager.sPutString(Constant.AMAP_CITY_CODE, addressBean.getCityCode());
                                                SPManager.sPutString(Constant.AMAP_ADDRESS, addressBean.getName());
                                                SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, true);
                                                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, addressBean));
                                                finish();
                                            }
                                        });
                                    } else {
                                        hideHistoryBeans.add(addressBean);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        selectAddressTypeHideHistory.setLayoutManager(layoutManager);
                                        hideHistoryAdapter = new AddressListAdapter(2, context, hideHistoryBeans);
                                        selectAddressTypeHideHistory.setAdapter(hideHistoryAdapter);
                                        hideHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                AddressBean addressBean = hideHistoryAdapter.getItem(position);
                                                SPManager.sPutString(Constant.AMAP_CITY, addressBean.getName());
                                                SPManager.sPutString(Constant.AMAP_LAT, addressBean.getLat());
                                                SPManager.sPutString(Constant.AMAP_LNG, addressBean.getLng());
                                                SPManager.sPutString(Constant.AMAP_CITY_CODE, addressBean.getCityCode());
                                                SPManager.sPutString(Constant.AMAP_ADDRESS, addressBean.getName());
                                                SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, true);
                                                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, addressBean));
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            selectAddressLlHistory.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, so the history section stays as initData left it.
                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> respHeaders) {

                    }
                });
    }

    /**
     * geo搜地址
     *
     * @param keyword  搜索地址的名称
     * @param city     位于的城市
     * @param poiType  类型
     * @param pageSize 每页条数
     * @param pageNum  第几页
     */
    public void searchAddress(String keyword, String city, String poiType, int pageSize, int pageNum) {
        //设置查询参数
        PoiSearch.Query query;
        // A null poiType counts as empty too, so both null and "" search without a category.
        if (TextUtils.isEmpty(poiType)) {
            query = new PoiSearch.Query(keyword, "", city);
        } else {
            query = new PoiSearch.Query(keyword, poiType, city);
        }

        // Each call creates its own PoiSearch, and results come back on onPoiSearched in this
        // activity.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The 3000 m bound is centred on the lat/lng fields: those initData read, or the fix of the
        // latest relocation.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 3000));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 输入提示接口
     *
     * @param newText 输入的词
     * @param city    要搜索的城市
     */
    public void inputSearchAddress(String newText, String city) {
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        // Tips are limited to the city passed in, so a city picked in SelectCityActivity changes
        // which places are suggested.
        inputquery.setCityLimit(true);//限制搜索城市以内
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 周边搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A failed search (code other than 1000) has no result: the search section is hidden.
        if (rCode != 1000 || poiResult == null) {
            selectAddressLlSearch.setVisibility(View.GONE);
            return;
        }
        // Each POI becomes an AddressBean with its title, coordinates as strings and city code; no
        // POI id is kept for these.
        ArrayList<PoiItem> items = poiResult.getPois();
        Logger.e("aaa 附近搜索结果：" + items.toString());
        searchList = new ArrayList<>();
        for (PoiItem poiItem : items) {
            AddressBean bean = new AddressBean();
            bean.setName(poiItem.getTitle());
            bean.setLat(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            bean.setLng(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
            bean.setCityCode(poiItem.getCityCode());
            searchList.add(bean);
        }
        if (searchList.size() > 0 && searchList != null) {
            // Adapter type 1 is used for search results, type 2 for saved addresses.
            selectAddressLlSearch.setVisibility(View.VISIBLE);
            searchAdapter = new AddressListAdapter(1, context, searchList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            selectAddressTypeSearch.setLayoutManager(layoutManager);
            selectAddressTypeSearch.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A nearby pick writes AMAP_ADDRESS only for pageType "1", before opening the
                    // web page. For "0" it posts a plain, non-sticky event, so only subscribers
                    // already registered receive it.
                    AddressBean bean = searchAdapter.getItem(position);
                    SPManager.sPutString(Constant.AMAP_CITY, bean.getName());
                    SPManager.sPutString(Constant.AMAP_LAT, bean.getLat());
                    SPManager.sPutString(Constant.AMAP_LNG, bean.getLng());
                    SPManager.sPutString(Constant.AMAP_CITY_CODE, bean.getCityCode());
                    SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, true);
                    if ("0".equals(pageType)) {//普通
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, bean));
                    } else if ("1".equals(pageType)) {//H5
                        SPManager.sPutString(Constant.AMAP_ADDRESS, bean.getName());
                        AppManager.getInstance().goWeb(context, WebUrlConfig.SEARCH_DRUGS);

                    }
                    finish();
                }
            });
        } else {
            selectAddressLlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 根据输入提示，获取地址data
     *
     * @param poiId 输入提示的poi id
     */
    public void getAddressInfo(String poiId) {
        // A by-ID lookup needs no query, and its result goes to onPoiItemSearched rather than
        // onPoiSearched.
        mPoiSearch = new PoiSearch(context, null);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIIdAsyn(poiId);
    }

    /**
     * Reached only through a tip click via getAddressInfo. Unlike the list picks, this path does
     * not set AMAP_IS_STOP_LOCATION. A failed lookup (code other than 1000) changes nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        if (rCode != 1000 || poiItem == null) {
            return;
        }
        AddressBean bean = new AddressBean();
        bean.setCityCode(poiItem.getCityCode());
        bean.setName(poiItem.getTitle());
        bean.setLng(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        bean.setLat(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
        // Like the list picks, this writes the POI title into AMAP_CITY and AMAP_ADDRESS.
        SPManager.sPutString(Constant.AMAP_CITY, bean.getName());
        SPManager.sPutString(Constant.AMAP_LAT, bean.getLat());
        SPManager.sPutString(Constant.AMAP_LNG, bean.getLng());
        SPManager.sPutString(Constant.AMAP_CITY_CODE, bean.getCityCode());
        SPManager.sPutString(Constant.AMAP_ADDRESS, bean.getName());
        if ("0".equals(pageType)) {//普通
            EventBus.getDefault().post(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, bean));
        } else if ("1".equals(pageType)) {//H5
            AppManager.getInstance().goWeb(context, WebUrlConfig.SEARCH_DRUGS);
        }

        finish();
    }

    /**
     * 输入提示回调
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Each callback replaces the whole tips list, so whichever response arrives last is the
        // one shown, even if it answers an older keystroke. A failed request (no list) changes
        // nothing.
        if (list == null) {
            return;
        }
        // Each tip keeps its name, adcode as city code and POI id; the id is what a click uses to
        // look up the full place.
        inputSearchList = new ArrayList<>();
        for (Tip tipItem : list) {
            AddressBean bean = new AddressBean();
            bean.setName(tipItem.getName());
            // A keyword suggestion has no coordinates.
            if (tipItem.getPoint() != null) {
                bean.setLat(String.valueOf(tipItem.getPoint().getLatitude()));//返回到api回调到的是经纬度
                bean.setLng(String.valueOf(tipItem.getPoint().getLongitude()));//返回到api回调到的是经纬度
            }
            bean.setCityCode(tipItem.getAdcode());
            bean.setPoiId(tipItem.getPoiID());
            inputSearchList.add(bean);
        }
        // An empty tips list leaves the previous adapter and visibility as they were.
        if (inputSearchList.size() > 0 && inputSearchList != null) {
            selectAddressTypeInput.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            selectAddressTypeInput.setLayoutManager(layoutManager);
            inputSearchAdapter = new AddressListAdapter(1, context, inputSearchList);
            selectAddressTypeInput.setAdapter(inputSearchAdapter);
            inputSearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tip click is not a pick yet: it starts a by-ID search, and the choice is
                    // saved in onPoiItemSearched.
                    AddressBean bean = inputSearchAdapter.getItem(position);
                    getAddressInfo(bean.getPoiId());
                }
            });
        }
    }

    @OnClick({R.id.select_address_btn_reset, R.id.btn_address_history_show_more, R.id.tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city://选择城市
                // Request code 1 is the one onActivityResult checks; "pageType" "2" is what this
                // page hands to SelectCityActivity.
                Intent toSelectCityIntent = new Intent(context, SelectCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pageType", "2");
                toSelectCityIntent.putExtras(bundle);
                startActivityForResult(toSelectCityIntent, 1);
                break;
            case R.id.select_address_btn_reset://重新定位
                // Clearing isRefreshLoc first lets the next successful fix update the page;
                // initLoc then starts a new location client.
                selectAddressNow.setText("定位中...");
                isRefreshLoc = false;
                initLoc();
                break;
            case R.id.btn_address_history_show_more://点击展开，显示更多历史地址
                // Each click flips between showing the collapsed history entries with the label
                // "收起" and hiding them with "显示更多".
                if (isOpenMoreAddress) {
                    isOpenMoreAddress = false;
                    selectAddressTypeHideHistory.setVisibility(View.GONE);
                    btnAddressHistoryShowMoreTag.setChecked(false);
                    btnAddressHistoryShowMoreText.setText("显示更多");
                } else {
                    isOpenMoreAddress = true;
                    selectAddressTypeHideHistory.setVisibility(View.VISIBLE);
                    btnAddressHistoryShowMoreTag.setChecked(true);
                    btnAddressHistoryShowMoreText.setText("收起");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client only exists after a reset, so it is checked for null before being destroyed.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode != 1) {//城市选择页没选城市就返回了（选中时为 1）
                    break;
                }
                // The new city only feeds later tips requests; the nearby list already shown is
                // not searched again.
                Bundle bundle = data.getExtras();
                city = bundle.getString("selectCity");
                tvCity.setText(city);
                break;
        }
    }

    private boolean isRefreshLoc = false;//防止多次通过定位更改ui
    /**
     * Null until the first reset click; initLoc replaces it on every later reset.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationListener监听回调方法
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Logger.d("mLocationListener>>>>: ");
            if (null != amapLocation) {
                //可在其中解析AMapLocation 获取相应内容。
                if (amapLocation.getErrorCode() == 0 && !isRefreshLoc) {
                    isRefreshLoc = true;
                    String latText = "";
                    String lngText = "";
                    String cityText = "";
                    // Appending to an empty string turns the double into text, so 31.2 becomes
                    // "31.2" before it is saved.
                    latText += amapLocation.getLatitude();
                    lngText += amapLocation.getLongitude();
                    cityText += amapLocation.getCity();
                    SPManager.sPutString(Constant.AMAP_LAT, latText);
                    SPManager.sPutString(Constant.AMAP_LNG, lngText);
                    SPManager.sPutString(Constant.AMAP_CITY, cityText);
                    SPManager.sPutString(Constant.AMAP_ADDRESS, amapLocation.getPoiName());
                    SPManager.sPutString(Constant.AMAP_CITY_CODE, amapLocation.getCityCode());
                    tvCity.setText(cityText);
                    selectAddressNow.setText(amapLocation.getPoiName());
                    // The nearby search reruns with the new POI name and city, around the new fix.
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                    searchAddress(amapLocation.getPoiName(), cityText, "", pageSize, pageNum);
                    ToastUtils.showToast("已定位到当前位置");
                    // Other pages are told about the new position through a "RESET_ADDRESS" event
                    // carrying the POI name.
                    EventBus.getDefault().post(new RefreshDataEvent("RESET_ADDRESS", amapLocation.getPoiName()));
                } else {
                    //定位失败
                    Logger.e("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    private void initLoc() {
        // Picks set this flag to true, and a reset sets it back to false before location starts.
        SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, false);
        //初始化定位
        // The client of an earlier reset stops before a new one starts; the last stops in
        // onDestroy.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        // Mock locations are refused, and the options ask for the sign-in purpose in high-accuracy
        // mode.
        mLocationOption.setMockEnable(false);//不允许模拟位置
        //设置定位场景，目前支持三种场景（签到、出行、运动）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位配置参数类
        mLocationClient.setLocationOption(mLocationOption);


        mLocationOption.setWifiActiveScan(true);//主动扫描周围wifi热点，辅助定位
        //启动定位
        mLocationClient.startLocation();
    }
}
