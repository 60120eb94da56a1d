/*
 * Runs a search screen with a keyword box, a grid of past search words and a list of popular
 * words. On creation it binds views, then sends two independent requests, one for search history
 * and one for hot words. Each callback parses the body as a JSON array of strings and either
 * builds a fresh adapter or hides its section. The find button posts the typed keyword and shows
 * the returned words in the same history grid. The delete icon asks the server to clear history
 * and then empties the local list; the history list, its adapter and the grid's decoration are
 * shared by these callbacks.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.ScreenUtil;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.ui.adaptor.HistorySearchAdapter;
import com.brivoto.tcky.ui.adaptor.HotSearchAdapter;

import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.pick_goods_edit_info)
    EditText pickGoodsEditInfo;
    @BindView(R.id.search_btn_find)
    TextView searchBtnFind;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.search_delete_history)
    ImageView searchDeleteHistory;
    @BindView(R.id.search_history_list)
    RecyclerView searchHistoryList;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.search_hot_list)
    RecyclerView searchHotList;
    @BindView(R.id.ll_search_hot)
    LinearLayout llSearchHot;
    @BindView(R.id.search_btn_back)
    ImageView searchBtnBack;
    /**
     * Hot words from the last successful hot-word response; each load replaces the list rather
     * than merging into it.
     */
    private List<String> mHotSearchBeans;
    private HotSearchAdapter mHotSearchAdapter;

    /**
     * The grid's current spacing decoration, kept so that a reload can remove it before adding a
     * new one.
     */
    private MarginDecoration mMarginDecoration;
    private HistorySearchAdapter mHistorySearchAdapter;
    /**
     * Backs the history grid; it is set both by the history load and by a keyword search, and a
     * successful delete empties it in place.
     */
    private List<String> mHistorySearchBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound id in it and
        // fails if one is missing.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        // Both loads start here without waiting for each other, and their callbacks write to
        // different views, so they may answer in either order.
        getHistorySign();
        getHotSign();
    }

    public void initView() {
        // Switches the status bar to dark icons for a light background.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @OnClick({R.id.search_delete_history, R.id.search_btn_back, R.id.search_btn_find})
    public void onViewClicked(View view) {
        // All three clicks reach this one method through the binding class, and the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.search_delete_history:
                deleteHistory();
                break;
            case R.id.search_btn_back:
                finish();
                break;
            case R.id.search_btn_find:
                // TextUtils.isEmpty is false for text of only spaces, so such a keyword is still
                // sent; an empty box sends nothing.
                if (!TextUtils.isEmpty(pickGoodsEditInfo.getText().toString())){
                    getData(pickGoodsEditInfo.getText().toString());
                }

                break;
        }
    }

    /**
     * 搜索
     */
    public void getData(String info) {
        // The keyword is the only parameter, and the builder marks the request as JSON and POST,
        // like the other three requests here.
        HttpParam param = new HttpParam(UrlConfig.SEARCH_PRODUCT)
                .param("keyword", info)
                .json(true).post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> headers) {
                        super.onSuccess(result, headers);
                        try {
                            // The search result replaces the history list field, so a later delete
                            // clears these words, and the grid is rebuilt from them the same way
                            // getHistorySign builds it.
                            mHistorySearchBeans = JSONArray.parseArray(result, String.class);
                            if (DataUtil.isNotEmpty(mHistorySearchBeans)) {
                                // The section may have been hidden by an empty or deleted history.
                                llSearchHistory.setVisibility(View.VISIBLE);
                                // Four columns: ten words fill two full rows and a third row with
                                // two cells.
                                GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4);
                                searchHistoryList.setLayoutManager(mGridLayoutManager);
                                // RecyclerView adds up the offsets of every decoration it holds,
                                // so without removing the old one each reload would widen the gaps
                                // by another margin on every side.
                                if (mMarginDecoration != null) {
                                    searchHistoryList.removeItemDecoration(mMarginDecoration);
                                    mMarginDecoration = null;
                                }
                                mMarginDecoration = new MarginDecoration(context);
                                searchHistoryList.addItemDecoration(mMarginDecoration);
                                // A new adapter is built on each response rather than updating the
                                // old one, so the field refers to the adapter of the latest list.
                                mHistorySearchAdapter = new HistorySearchAdapter(context, mHistorySearchBeans);
                                mHistorySearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                    }
                                });
                                searchHistoryList.setAdapter(mHistorySearchAdapter);
                            } else {
                                llSearchHistory.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            // Only a NullPointerException is caught here; any other failure while
                            // parsing leaves this method.
                            Logger.e("aaa SearchActivity 获取热门搜索数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        // Network or server failures only show the message, and the current lists
                        // and section visibility stay as they were.
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * 获取历史搜索
     */
    public void getHistorySign() {
        HttpParam param = new HttpParam(UrlConfig.USER_SEARCH_HISTORY)
                .json(true).post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> headers) {
                        super.onSuccess(result, headers);
                        try {
                            // The body is read as a JSON array of strings, e.g. ["a","b"] becomes
                            // a two-item list.
                            mHistorySearchBeans = JSONArray.parseArray(result, String.class);
                            if (DataUtil.isNotEmpty(mHistorySearchBeans)) {
                                GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4);
                                searchHistoryList.setLayoutManager(mGridLayoutManager);
                                if (mMarginDecoration != null) {
                                    searchHistoryList.removeItemDecoration(mMarginDecoration);
                                    mMarginDecoration = null;
                                }
                                mMarginDecoration = new MarginDecoration(context);
                                searchHistoryList.addItemDecoration(mMarginDecoration);
                                mHistorySearchAdapter = new HistorySearchAdapter(context, mHistorySearchBeans);
                                mHistorySearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                    }
                                });
                                searchHistoryList.setAdapter(mHistorySearchAdapter);
                            } else {
                                // An empty history hides the whole section rather than leaving an
                                // empty grid under it.
                                llSearchHistory.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa SearchActivity 获取热门搜索数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }


    /**
     * 获取热门搜索
     */
    public void getHotSign() {
        HttpParam param = new HttpParam(UrlConfig.FIND_HOT_SIGN)
                .json(true).post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> headers) {
                        super.onSuccess(result, headers);
                        try {
                            mHotSearchBeans = JSONArray.parseArray(result, String.class);
                            if (DataUtil.isNotEmpty(mHotSearchBeans)) {
                                // Hot words are stacked one per row in a vertical list, and no
                                // spacing decoration is added to this list.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                searchHotList.setLayoutManager(linearLayoutManager);
                                mHotSearchAdapter = new HotSearchAdapter(context, mHotSearchBeans);
                                mHotSearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                    }
                                });
                                searchHotList.setAdapter(mHotSearchAdapter);
                            } else {
                                // An empty answer hides the hot section entirely.
                                llSearchHot.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            Logger.e("aaa SearchActivity 获取热门搜索数据失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * 删除历史搜索
     */
    public void deleteHistory() {
        // Takes no parameters, and local state changes only after the server answers with success.
        HttpParam param = new HttpParam(UrlConfig.DELETE_USER_SEARCH_HISTORY).json(true).post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String result, Map<String, String> headers) {
                        super.onSuccess(result, headers);
                        // The local list is emptied and the adapter notified before the visibility
                        // check, so the grid and its section agree once the section is hidden.
                        // The list is null until a history request has answered, and the adapter
                        // until one has answered with words.
                        if (mHistorySearchBeans != null) {
                            mHistorySearchBeans.clear();
                        }
                        if (mHistorySearchAdapter != null) {
                            mHistorySearchAdapter.notifyDataSetChanged();
                        }
                        if (mHistorySearchBeans == null || mHistorySearchBeans.size() <= 0) {
                            llSearchHistory.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        // On failure the local list and the grid are left as they were.
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Gives every history cell the same margin on all four sides, so adjacent cells sit two
     * margins apart and edge cells one margin from the list border.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            // Converted once from 0.5 dp to pixels for this screen's density, so the gap keeps
            // about the same physical size across devices.
            margin = ScreenUtil.dip2px(context, 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The rect does not depend on the item's position, e.g. a margin of 1 px gives 1 px on
            // each outer edge and 2 px between neighbours.
            outRect.set(margin, margin, margin, margin);

        }

    }
}
