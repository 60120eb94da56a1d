/*
 * Shows a city picker: a pinyin-sorted, indexed list of cities loaded from the bundled
 * city_data.json, topped by a current-city banner, a recent-or-located city row and a hot-city
 * row, with a search box that swaps in a filtered list. onCreate binds the location service and
 * the views; initView builds the adapters, decorations and index bar; initDatas then reads the
 * caller's pageType and schedules two delayed tasks that fill the header rows and the body list.
 * mSourceDatas is shared by the index bar and the sticky-title decoration, so it must hold the
 * header beans followed by the sorted cities. Tapping a city in any of the three lists ends the
 * screen, first posting a sticky event or setting a result depending on mSkipType.
 */
package com.brivoto.tcky.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.decorator.DividerItemDecoration;
import com.brivoto.tcky.model.MeiTuanBean;
import com.brivoto.tcky.model.MeituanHeaderBean;
import com.brivoto.tcky.model.MeituanTopHeaderBean;
import com.brivoto.tcky.service.AMapLocationService;
import com.brivoto.tcky.ui.adaptor.CommonAdapter;
import com.brivoto.tcky.ui.adaptor.HeaderRecyclerAndFooterWrapperAdapter;
import com.brivoto.tcky.ui.adaptor.MeituanAdapter;
import com.brivoto.tcky.util.GetJsonDataUtil;
import com.brivoto.tcky.util.OnItemClickListener;
import com.brivoto.tcky.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：选取城市
 */
public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.search_city_btn_close)
    ImageView searchCityBtnClose;
    @BindView(R.id.search_city_edit)
    EditText searchCityEdit;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.fl_main_data)
    FrameLayout flMainData;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//HintTextView    
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_search_data)
    FrameLayout flSearchData;
    @BindView(R.id.rv_search_data)
    RecyclerView rvSearchData;
    /**
     * Shared by rv and the index bar so that touching an index letter scrolls the main list.
     */
    private LinearLayoutManager mManager;
    /**
     * mAdapter backs the full list and mShowSearchAdapter backs the search results; both open the
     * same item layout.
     */
    private MeituanAdapter mAdapter, mShowSearchAdapter;
    /**
     * Wraps mAdapter and places header rows in front of the city rows.
     */
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    /**
     * Index data read by both indexBar and mDecoration: first the two header beans, then, once the
     * delayed load runs, every sorted city.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    /**
     * Holds exactly two beans: index 0 is the recent/located row and index 1 is the hot-city row;
     * the delayed task in initDatas relies on these positions.
     */
    private List<MeituanHeaderBean> mHeaderDatas;
    private List<MeiTuanBean> meiTuanBeans;
    /**
     * Replaced by a new list in the one-second task, so until that task runs it is empty and
     * filterData finds no matches.
     */
    private List<MeiTuanBean> mBodyDatas = new ArrayList<>();//总数
    /**
     * Cleared and refilled in place by filterData, so the list object passed to mShowSearchAdapter
     * stays the same one.
     */
    private List<MeiTuanBean> mSearchList = new ArrayList<>();//模糊搜索的list

    /**
     * Kept so that the one-second task can pass the filled mSourceDatas to it.
     */
    private SuspensionDecoration mDecoration;
    private String mSkipType = "0";//跳转来源：1：发送师傅位置事件;2：返回所选城市

    /**
     * Assigned only in onServiceConnected, which is delivered after bindService returns.
     */
    private AMapLocationService mAMapLocationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        //绑定并启动定位服务
        context.bindService(new Intent(this.context, AMapLocationService.class), conn, Context.BIND_AUTO_CREATE);
        //设置状态栏为浅色模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Must run before initView, which dereferences the bound views such as rv, indexBar and
        // searchCityEdit.
        ButterKnife.bind(SelectCityActivity.this);
        if (mAMapLocationService == null) {
            initView();
            initDatas();
        }
    }

    /**
     * Casts the binder to AMapLocationService.LocationBinder to reach the service; the registered
     * listener only logs the nearby city it reports, and a disconnect does nothing.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("aaa SelectActivity 定位服务启动成功:" + name);
            mAMapLocationService = ((AMapLocationService.LocationBinder) service).getService();
            mAMapLocationService.setOnGetLocationListener(new AMapLocationService.OnAmapLocationListener() {
                @Override
                public void getNearLocation(String addressToCity) {
                    Logger.e("aaa near location:" + addressToCity);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void initView() {
        rv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        //添加定位
        List<String> mapList = new ArrayList<>();
        mapList.add("定位中");
        // "定位中" is only a placeholder until the two-second task in initDatas replaces this list.
        mHeaderDatas.add(new MeituanHeaderBean(mapList, "最近定位", "近"));
        //添加热门城市
        ArrayList<String> hotCities = new ArrayList<>();
        // Starts empty; the two-second task fills it with five fixed cities.
        mHeaderDatas.add(new MeituanHeaderBean(hotCities, "热门城市", "热"));
        // The header beans go in first so their index entries come before every city entry.
        mSourceDatas.addAll(mHeaderDatas);

        mAdapter = new MeituanAdapter(this, R.layout.meituan_item_select_city, mBodyDatas);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                MeiTuanBean bean = mAdapter.getItem(position);
                // Any other value, including the default "0", skips both branches and only closes
                // the screen.
                if (mSkipType.equals("1")) {
                    RefreshDataEvent event = new RefreshDataEvent(Constant.REFRESH_PASS_MASTER_LOCATION);
                    event.setData(bean.getCity());
                    // Posted as sticky so that a subscriber registering after this screen closes
                    // still receives the chosen city.
                    EventBus.getDefault().postSticky(event);
                } else if (mSkipType.equals("2")) {
                    Intent intent = new Intent();
                    intent.putExtra("selectCity", bean.getCity());
                    // Result code 1 with the city under "selectCity"; the search list and the
                    // header grid use the same contract.
                    setResult(1, intent);
                }
                finish();//直接退出SelectCityActivity
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {

            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                // Header rows are told apart by layout id: the two MeituanHeaderBean rows get a
                // nested city grid and the top row gets its text.
                switch (layoutId) {
                    case R.layout.meituan_item_header:
                        MeituanHeaderBean bean = (MeituanHeaderBean) o;
                        RecyclerView rv = holder.getView(R.id.rvCity);
                        // A new nested adapter is built on every bind from the bean's current city
                        // list, which is how the lists swapped in by the delayed task appear after
                        // notifyItemRangeChanged.
                        rv.setAdapter(new CommonAdapter<String>(SelectCityActivity.this.context, R.layout.meituan_item_header_item, bean.getCityList()) {
                            @Override
                            public void convert(ViewHolder holder, String cityName) {
                                holder.setText(R.id.tvName, cityName);
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mSkipType.equals("1")) {
                                            RefreshDataEvent event = new RefreshDataEvent(Constant.REFRESH_PASS_MASTER_LOCATION);
                                            event.setData(cityName);
                                            EventBus.getDefault().postSticky(event);
                                        } else if (mSkipType.equals("2")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("selectCity", cityName);
                                            setResult(1, intent);
                                        }
                                        finish();//直接退出SelectCityActivity
                                    }
                                });
                            }
                        });
                        // Header cities are laid out three per row.
                        rv.setLayoutManager(new GridLayoutManager(SelectCityActivity.this.context, 3));
                        break;
                    case R.layout.meituan_item_header_top:
                        //top布局
                        holder.setText(R.id.tvCurrent, ((MeituanTopHeaderBean) o).getTxt());
                        break;
                }
            }
        };
        // Position 0 shows "当前：" followed by the city stored under AMAP_CITY, read once at set-up
        // and not refreshed later.
        mHeaderAdapter.setHeaderView(0, R.layout.meituan_item_header_top, new MeituanTopHeaderBean("当前：" + SPManager.sGetString(Constant.AMAP_CITY)));
        // Positions 1 and 2 show the recent row and the hot row, matching indexes 0 and 1 of
        // mHeaderDatas.
        mHeaderAdapter.setHeaderView(1, R.layout.meituan_item_header, mHeaderDatas.get(0));
        mHeaderAdapter.setHeaderView(2, R.layout.meituan_item_header, mHeaderDatas.get(1));
        rv.setAdapter(mHeaderAdapter);
        // Titles are 35dp tall with 16sp black text on a light grey band; the header count passed
        // excludes the header rows that have beans in mSourceDatas, leaving only the rows without
        // an index entry.
        rv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFEFEFEF)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(context.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        rv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        //indexbar初始化
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

        // The search list gets its own layout manager because a RecyclerView cannot share one with
        // rv.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchData.setLayoutManager(manager);
        mShowSearchAdapter = new MeituanAdapter(this, R.layout.meituan_item_select_city, mSearchList);
        mShowSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                MeiTuanBean bean = mShowSearchAdapter.getItem(position);
                if (mSkipType.equals("1")) {
                    RefreshDataEvent event = new RefreshDataEvent(Constant.REFRESH_PASS_MASTER_LOCATION);
                    event.setData(bean.getCity());
                    EventBus.getDefault().postSticky(event);
                } else if (mSkipType.equals("2")) {
                    Intent intent = new Intent();
                    intent.putExtra("selectCity", bean.getCity());
                    setResult(1, intent);
                }
                finish();//直接退出SelectCityActivity
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        rvSearchData.setAdapter(mShowSearchAdapter);
        rvSearchData.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Only onTextChanged acts: non-empty text runs a new filter pass, and emptying the box
        // shows the main list again.
        searchCityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    filterData(s.toString());
                } else {
                    flSearchData.setVisibility(View.GONE);
                    flMainData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads pageType before the delayed tasks run; the click listeners read mSkipType only when
     * tapped, so setting it after initView still takes effect.
     */
    public void initDatas() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            mSkipType = bundle.getString("pageType", mSkipType);
        }

        // After two seconds it fills both header rows; it relies on initView having created both
        // beans and mHeaderAdapter.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                MeituanHeaderBean mapHeader = mHeaderDatas.get(0);
                mapHeader.getCityList().clear();
                //从sp里取出最近城市，没有则取定位到的城市
                String recentCity = SPManager.sGetString(Constant.AMAP_RECENT_CITY_RECODE);
                // Falls back to the located city when no recent city is stored; if both are empty
                // the row shows "无记录".
                if (recentCity.equals("")) recentCity = SPManager.sGetString(Constant.AMAP_CITY);
                List<String> board = new ArrayList<>();
                if (!recentCity.equals("")) board.add(recentCity);
                else board.add("无记录");
                // board always holds exactly one entry at this point, so the recent row always
                // gets a one-item list.
                if (board.size() > 0) mapHeader.setCityList(board);
                //更新定位标题
                mHeaderAdapter.notifyItemRangeChanged(1, 1);
                //热门城市
                MeituanHeaderBean headerBean = mHeaderDatas.get(1);
                List<String> hotCity = new ArrayList<>();
                hotCity.add("北京");
                hotCity.add("上海");
                hotCity.add("广州");
                hotCity.add("深圳");
                hotCity.add("杭州");
                headerBean.setCityList(hotCity);
                // Refreshes adapter positions 1 and 2, the recent row and the hot row, so both
                // rebind their nested grids.
                mHeaderAdapter.notifyItemRangeChanged(1, 2);
            }
        }, 2000L);//热门城市写死

        // The JSON text is parsed into MeiTuanBean objects on the calling thread before the
        // delayed task copies them.
        String cityData = new GetJsonDataUtil().getJson(context, "city_data.json");
        meiTuanBeans = JSONArray.parseArray(cityData, MeiTuanBean.class);

        // After one second it builds the body list, which therefore appears before the two-second
        // header update.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBodyDatas = new ArrayList<>();
                for (int i = 0; i < meiTuanBeans.size(); i++) {
                    MeiTuanBean meiTuanBean = meiTuanBeans.get(i);
                    // Copies target into city: clicks return city, while filterData matches
                    // against target.
                    meiTuanBean.setCity(meiTuanBeans.get(i).getTarget());
                    mBodyDatas.add(meiTuanBean);
                }
                //按拼音排序city_data.json下的城市
                indexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                // Hands the sorted list to mAdapter, because mBodyDatas now points to a new list
                // rather than the one passed at construction.
                mAdapter.setDatas(mBodyDatas);
                mHeaderAdapter.notifyDataSetChanged();

                // Appending after the two header beans gives the index bar and the decoration one
                // combined list in display order.
                mSourceDatas.addAll(mBodyDatas);

                indexBar.setmSourceDatas(mSourceDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mSourceDatas);
            }
        }, 1000L);
    }

    /**
     * Case-insensitive substring match on each city's target, for example "bei" matches "Beijing";
     * a match is kept in mBodyDatas order and then sorted by pinyin.
     */
    private void filterData(String filterStr) {
        mSearchList.clear();
        for (MeiTuanBean meiTuanBean : mBodyDatas) {
            String city = meiTuanBean.getTarget();
            if (city.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || city.toUpperCase().startsWith(filterStr.toUpperCase())) {
                mSearchList.add(meiTuanBean);
            }
        }
        // Results replace the main list; no match keeps the main list visible and shows the
        // "搜索结果为空" toast.
        if (mSearchList.size() > 0) {
            flMainData.setVisibility(View.GONE);
            flSearchData.setVisibility(View.VISIBLE);
            indexBar.getDataHelper().sortSourceDatas(mSearchList);
            mShowSearchAdapter.notifyDataSetChanged();
        } else {
            flMainData.setVisibility(View.VISIBLE);
            flSearchData.setVisibility(View.GONE);
            ToastUtils.showToast("搜索结果为空");
        }
    }

    @OnClick({R.id.search_city_btn_close, R.id.topbar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_city_btn_close:
                finish();
                break;
            case R.id.topbar://无操作
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection made in onCreate, using the same conn object that was bound.
        unbindService(conn);
    }
}
