/*
 * Connects SearchActivity's view fields to views found by id under a given root and routes clicks
 * on the find, delete and back views to its onViewClicked method. The constructor must run after
 * the layout is set, since each lookup fails when an id is absent. unbind reverses both steps,
 * nulling the fields and detaching the listeners, and may run only once per instance.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private SearchActivity target;
    /**
     * The three clickable views are kept because unbind must detach their listeners after the
     * activity's own fields have already been nulled.
     */
    private View searchBtnFindView;
    private View searchDeleteHistoryView;
    private View searchBtnBackView;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before this.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // The message names the field, so a missing or wrongly typed view reports which binding
        // failed.
        target.pickGoodsEditInfo = Utils.findRequiredViewAsType(source, R.id.pick_goods_edit_info, "field 'pickGoodsEditInfo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_btn_find, "field 'searchBtnFind' and method 'onViewClicked'");
        target.searchBtnFind = Utils.castView(view, R.id.search_btn_find, "field 'searchBtnFind'", TextView.class);
        searchBtnFindView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has
        // finished its turn on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.search_delete_history, "field 'searchDeleteHistory' and method 'onViewClicked'");
        target.searchDeleteHistory = Utils.castView(view, R.id.search_delete_history, "field 'searchDeleteHistory'", ImageView.class);
        searchDeleteHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.searchHistoryList = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistoryList'", RecyclerView.class);
        target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
        target.searchHotList = Utils.findRequiredViewAsType(source, R.id.search_hot_list, "field 'searchHotList'", RecyclerView.class);
        target.llSearchHot = Utils.findRequiredViewAsType(source, R.id.ll_search_hot, "field 'llSearchHot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.search_btn_back, "field 'searchBtnBack' and method 'onViewClicked'");
        target.searchBtnBack = Utils.castView(view, R.id.search_btn_back, "field 'searchBtnBack'", ImageView.class);
        searchBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second call throws instead of running again, since the listener fields below would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickGoodsEditInfo = null;
        target.searchBtnFind = null;
        target.topbar = null;
        target.searchDeleteHistory = null;
        target.searchHistoryList = null;
        target.llSearchHistory = null;
        target.searchHotList = null;
        target.llSearchHot = null;
        target.searchBtnBack = null;

        // Removing the listeners drops their references to the activity, which each one holds
        // through the captured target.
        searchBtnFindView.setOnClickListener(null);
        searchBtnFindView = null;
        searchDeleteHistoryView.setOnClickListener(null);
        searchDeleteHistoryView = null;
        searchBtnBackView.setOnClickListener(null);
        searchBtnBackView = null;
    }
}
