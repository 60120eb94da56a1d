/*
 * Shows a server-loaded disease list with section titles and an index side bar, plus a search box
 * that swaps the list for a filtered result list. onCreate binds views, then initView builds both
 * RecyclerViews, their adapters and decorations, and the index bar while mWikiDiseaseListBeans is
 * still null. getData then posts a request. Its success handler flattens the response, sorts it
 * and hands that one list to the adapter, the index bar and the decoration. Text changes call
 * filterData, which refills mSearchList in place and toggles which of the two frames is visible.
 * Tapping an item in either list opens a web page for that disease's name.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.decorator.DividerItemDecoration;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.DiseaseBean;
import com.brivoto.tcky.model.DiseaseBean.WikiDiseaseListBean;
import com.brivoto.tcky.ui.adaptor.DiseaseAdapter;
import com.brivoto.tcky.ui.adaptor.HeaderRecyclerAndFooterWrapperAdapter;
import com.brivoto.tcky.util.OnItemClickListener;
import com.brivoto.tcky.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HealthDiseaseListActivity extends BaseActivity  {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Kept as a field so the index bar can scroll the main list through it.
     */
    private LinearLayoutManager mManager;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.search_disease_edit)
    EditText searchDiseaseEdit;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.fl_main_data)
    FrameLayout flMainData;
    @BindView(R.id.rv_search_data)
    RecyclerView rvSearchData;
    @BindView(R.id.fl_search_data)
    FrameLayout flSearchData;

    private DiseaseAdapter mAdapter;
    /**
     * Built over mSearchList, so filterData only edits that list and calls notifyDataSetChanged.
     */
    private DiseaseAdapter mShowSearchAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private SuspensionDecoration mDecoration;
    /**
     * Null until the first successful load, which filterData checks for. Each successful response
     * replaces it with a new list.
     */
    private List<WikiDiseaseListBean> mWikiDiseaseListBeans;
    /**
     * Must stay the same instance. It is cleared and refilled, never reassigned, because
     * mShowSearchAdapter holds a reference to it.
     */
    private List<WikiDiseaseListBean> mSearchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_disease_list);
        // Binding comes after setContentView so the views exist, and before initView reads the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        getData();
    }

    public void initView() {

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("疾病百科");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchData.setLayoutManager(manager);
        mShowSearchAdapter = new DiseaseAdapter(this, R.layout.meituan_item_select_city, mSearchList);
        mShowSearchAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                WikiDiseaseListBean wikiDiseaseListBean = mShowSearchAdapter.getItem(position);
                // The clicked search result supplies the name that is appended as the name query
                // parameter of the detail page URL.
                AppManager.getInstance().goWeb(context, WebUrlConfig.HEALTH_LIST_DETAIL + "?name=" + wikiDiseaseListBean.getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        rvSearchData.setAdapter(mShowSearchAdapter);
        rvSearchData.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        searchDiseaseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, runs a search. Clearing the box shows
                // the main list again and leaves mSearchList as it was.
                if (!TextUtils.isEmpty(s.toString())) {
                    filterData(s.toString());
                } else {
                    //展示原数据
                    flSearchData.setVisibility(View.GONE);
                    flMainData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        rv.setLayoutManager(mManager = new LinearLayoutManager(this));
        // The adapter is built while mWikiDiseaseListBeans is still null; the real data arrives
        // later through setDatas in getData's success handler.
        mAdapter = new DiseaseAdapter(this, R.layout.meituan_item_select_city, mWikiDiseaseListBeans);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                WikiDiseaseListBean wikiDiseaseListBean = mAdapter.getItem(position);
                AppManager.getInstance().goWeb(context, WebUrlConfig.HEALTH_LIST_DETAIL + "?name=" + wikiDiseaseListBean.getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        // rv shows this wrapper, not mAdapter directly, so data-change notices must go to
        // mHeaderAdapter. No headers are bound here, so onBindHeaderHolder is empty.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model) {
            }
        };
        rv.setAdapter(mHeaderAdapter);

        // The 35 dp title height and the 16 sp font size are converted to pixels with the current
        // display metrics. The decoration starts with null data and receives the list after
        // loading.
        mDecoration = new SuspensionDecoration(this, mWikiDiseaseListBeans)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(context.getResources().getColor(android.R.color.black));
        rv.addItemDecoration(mDecoration);
        //如果add两个，那么按照先后顺序，依次渲染。
        rv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // The hint view shows the index entry being pressed, and the layout manager lets the bar
        // scroll rv.
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    public void getData() {
        // A POST to the disease list endpoint with the json flag set and no extra parameters.
        HttpParam param = new HttpParam(UrlConfig.DISEASE_INFO_LIST).json(true).post();
        HttpTask.with(this).param(param).netHandle(this).request(new SimpleCallback<String>() {

            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try {
                    // The response is parsed as a JSON array of DiseaseBean groups, each carrying
                    // its own wikiDiseaseList.
                    List<DiseaseBean> mList = JSONArray.parseArray(result, DiseaseBean.class);
                    // When DataUtil.isNotEmpty rejects the parsed list, nothing on screen changes.
                    if (DataUtil.isNotEmpty(mList)) {
                        mWikiDiseaseListBeans = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            // Flattens the groups in order: for example, groups of 3 and 5 entries
                            // give one list of 8. A null inner list makes addAll throw
                            // NullPointerException, which the catch below logs.
                            mWikiDiseaseListBeans.addAll(mList.get(i).getWikiDiseaseList());
                        }
                        // Sorted once before it is shared, so the adapter, index bar and
                        // decoration all see the same order and the same list instance.
                        indexBar.getDataHelper().sortSourceDatas(mWikiDiseaseListBeans);
                        mAdapter.setDatas(mWikiDiseaseListBeans);
                        // The wrapper is notified because it is the adapter attached to rv.
                        mHeaderAdapter.notifyDataSetChanged();
                        indexBar.setmSourceDatas(mWikiDiseaseListBeans).invalidate();

                        mDecoration.setmDatas(mWikiDiseaseListBeans);
                    }
                } catch (NullPointerException e) {
                    // Only NullPointerException is handled here; this block does not catch any
                    // other exception.
                    Logger.e("aaa SameCityController 获取疾病列表数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                Logger.e("aaa SameCityController 获取疾病列表数据失败：" + error.getMessage());
            }
        });
    }

    /**
     * 数据过滤
     */
    private void filterData(String targetKey) {
        // Clearing first means each text change starts from an empty result.
        mSearchList.clear();

        //根据关键字进行匹配
        if (mWikiDiseaseListBeans != null) {
            for (WikiDiseaseListBean wikiDiseaseListBean : mWikiDiseaseListBeans) {
                // Matching uses getTarget, while the click handlers build the URL from getName.
                String name = wikiDiseaseListBean.getTarget();
                // Upper-casing both sides makes the match case-insensitive, and the key may appear
                // anywhere in the target: for example, key "ab" matches "xAbc" at index 1.
                if (name.toUpperCase().indexOf(targetKey.toUpperCase()) != -1 || name.toUpperCase().startsWith(targetKey.toUpperCase())) {
                    mSearchList.add(wikiDiseaseListBean);
                }
            }
        }

        if (mSearchList.size() > 0) {
            flMainData.setVisibility(View.GONE);
            flSearchData.setVisibility(View.VISIBLE);
            // Results are sorted in place with the same helper as the main list before the search
            // adapter is notified.
            indexBar.getDataHelper().sortSourceDatas(mSearchList);
            mShowSearchAdapter.notifyDataSetChanged();
        } else {
            // When nothing matches, the main list stays visible and a toast reports an empty
            // result.
            flMainData.setVisibility(View.VISIBLE);
            flSearchData.setVisibility(View.GONE);
            ToastUtils.showToast("搜索结果为空");
        }
    }
}
