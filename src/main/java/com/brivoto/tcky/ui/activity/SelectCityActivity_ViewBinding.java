/*
 * Connects SelectCityActivity to its layout: the constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity, and attaches click listeners to the
 * close button and the top bar that forward to onViewClicked. unbind reverses this, clearing every
 * field and listener, and may be called only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;

/**
 * Holds the target activity and the two clickable views so that unbind can detach their listeners.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  private View searchCityBtnCloseView;

  private View topbarView;

  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Uses the window's decor view as the root that every view lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails here instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.search_city_btn_close, "field 'searchCityBtnClose' and method 'onViewClicked'");
    target.searchCityBtnClose = Utils.castView(view, R.id.search_city_btn_close, "field 'searchCityBtnClose'", ImageView.class);
    searchCityBtnCloseView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchCityEdit = Utils.findRequiredViewAsType(source, R.id.search_city_edit, "field 'searchCityEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.topbar, "field 'topbar' and method 'onViewClicked'");
    target.topbar = Utils.castView(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    topbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flMainData = Utils.findRequiredViewAsType(source, R.id.fl_main_data, "field 'flMainData'", FrameLayout.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.flSearchData = Utils.findRequiredViewAsType(source, R.id.fl_search_data, "field 'flSearchData'", FrameLayout.class);
    target.rvSearchData = Utils.findRequiredViewAsType(source, R.id.rv_search_data, "field 'rvSearchData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCityBtnClose = null;
    target.searchCityEdit = null;
    target.topbar = null;
    target.flMainData = null;
    target.indexBar = null;
    target.tvSideBarHint = null;
    target.rv = null;
    target.flSearchData = null;
    target.rvSearchData = null;

    // Listeners are removed so the views no longer hold a reference back to the activity through
    // the forwarding callbacks.
    searchCityBtnCloseView.setOnClickListener(null);
    searchCityBtnCloseView = null;
    topbarView.setOnClickListener(null);
    topbarView = null;
  }
}
