/*
 * Wires the home express page's views into ExpressController's fields at construction and undoes
 * all of it in unbind. For each id, the constructor looks the view up under the given source view
 * and casts it to the field's declared type. Each clickable view is also kept in a private field
 * and given a debouncing listener. unbind must run at most once. After it, the controller's view
 * fields are null, and none of the kept views holds a listener that points back at the controller.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.utils.RecycerScrollView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.brivoto.tcky.R;

/**
 * Binds ExpressController's views by id and routes its seven clickable views to
 * onViewClicked(View), which tells them apart by id. Every lookup is required.
 */
public class ExpressController_ViewBinding implements Unbinder {
  /**
   * The controller being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ExpressController target;

  /**
   * This field and the six below keep the clickable views only so unbind can remove their
   * listeners; they are separate from the controller's own fields.
   */
  private View expressBtnLocationView;

  private View expressBtnScanView;

  private View expressBtnSearchView;

  private View rlSearchView;

  private View tvCityView;

  private View ivScanView;

  private View expressModule1BtnMoreView;

  /**
   * Uses the controller itself as the lookup root because it is a View, so the ids must already be
   * inside the layout the controller inflated before this runs.
   */
  public ExpressController_ViewBinding(ExpressController target) {
    this(target, target);
  }

  /**
   * Lookups happen in the order below; the first missing id or wrong view type throws, leaving
   * earlier fields assigned and later ones untouched.
   */
  public ExpressController_ViewBinding(final ExpressController target, View source) {
    this.target = target;

    View view;
    // ivScan is cast to RelativeLayout; changing that view to another class in the layout makes
    // castView throw here.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", RelativeLayout.class);
    ivScanView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been posted
    // back, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as a LinearLayout, unlike the RelativeLayout scan buttons; the layout and the field
    // type must change together.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", LinearLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups without a click handler, such as this scroll view, are not kept in private
    // fields, because unbind only has to null the controller's reference to them.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecycerScrollView.class);
    // tvCity is both a text field the controller writes and a click target.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewSearchTop is a QMUITopBarLayout, distinct from the viewSearchMove bar bound further
    // down; both are required.
    target.viewSearchTop = Utils.findRequiredViewAsType(source, R.id.view_search_top, "field 'viewSearchTop'", QMUITopBarLayout.class);
    // expressBtnLocation, expressBtnSearch and expressBtnScan follow the same pattern, with
    // TextView, LinearLayout and RelativeLayout types respectively.
    view = Utils.findRequiredView(source, R.id.express_btn_location, "field 'expressBtnLocation' and method 'onViewClicked'");
    target.expressBtnLocation = Utils.castView(view, R.id.express_btn_location, "field 'expressBtnLocation'", TextView.class);
    expressBtnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.express_btn_search, "field 'expressBtnSearch' and method 'onViewClicked'");
    target.expressBtnSearch = Utils.castView(view, R.id.express_btn_search, "field 'expressBtnSearch'", LinearLayout.class);
    expressBtnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.express_btn_scan, "field 'expressBtnScan' and method 'onViewClicked'");
    target.expressBtnScan = Utils.castView(view, R.id.express_btn_scan, "field 'expressBtnScan'", RelativeLayout.class);
    expressBtnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // refresh must be a SmartRefreshLayout; the other lookups to the end of the constructor are
    // typed findRequiredViewAsType calls with no listeners, apart from expressModule1BtnMore.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // The two banner fields have different types: one is a Banner carousel and the other is a
    // single rounded image view.
    target.expressBanner = Utils.findRequiredViewAsType(source, R.id.express_banner, "field 'expressBanner'", Banner.class);
    target.expressBanner2 = Utils.findRequiredViewAsType(source, R.id.express_banner2, "field 'expressBanner2'", QMUIRadiusImageView2.class);
    target.expressModule = Utils.findRequiredViewAsType(source, R.id.express_module, "field 'expressModule'", QMUIRoundLinearLayout.class);
    target.expressModule1Name = Utils.findRequiredViewAsType(source, R.id.express_module1_name, "field 'expressModule1Name'", TextView.class);
    // The only click target among the module views, and the seventh view kept for unbind.
    view = Utils.findRequiredView(source, R.id.express_module1_btn_more, "field 'expressModule1BtnMore' and method 'onViewClicked'");
    target.expressModule1BtnMore = Utils.castView(view, R.id.express_module1_btn_more, "field 'expressModule1BtnMore'", TextView.class);
    expressModule1BtnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Four RecyclerViews are bound: the module 1, activity, module 3 and module 6 lists. None of
    // them gets an adapter here.
    target.expressModule1List = Utils.findRequiredViewAsType(source, R.id.express_module1_list, "field 'expressModule1List'", RecyclerView.class);
    target.expressModule1 = Utils.findRequiredViewAsType(source, R.id.express_module1, "field 'expressModule1'", QMUIRoundLinearLayout.class);
    target.expressModule2Name = Utils.findRequiredViewAsType(source, R.id.express_module2_name, "field 'expressModule2Name'", TextView.class);
    // Module 2 holds four fixed image slots rather than a list, so its number of items is set by
    // the layout.
    target.expressModule2Ll1 = Utils.findRequiredViewAsType(source, R.id.express_module2_ll1, "field 'expressModule2Ll1'", QMUIRadiusImageView2.class);
    target.expressModule2Ll2 = Utils.findRequiredViewAsType(source, R.id.express_module2_ll2, "field 'expressModule2Ll2'", QMUIRadiusImageView2.class);
    target.expressModule2Ll3 = Utils.findRequiredViewAsType(source, R.id.express_module2_ll3, "field 'expressModule2Ll3'", QMUIRadiusImageView2.class);
    target.expressModule2Ll4 = Utils.findRequiredViewAsType(source, R.id.express_module2_ll4, "field 'expressModule2Ll4'", QMUIRadiusImageView2.class);
    target.expressModule2 = Utils.findRequiredViewAsType(source, R.id.express_module2, "field 'expressModule2'", QMUIRoundLinearLayout.class);
    target.expressActList = Utils.findRequiredViewAsType(source, R.id.express_act_list, "field 'expressActList'", RecyclerView.class);
    target.expressActListLl = Utils.findRequiredViewAsType(source, R.id.express_act_list_ll, "field 'expressActListLl'", RelativeLayout.class);
    target.expressModule3Name = Utils.findRequiredViewAsType(source, R.id.express_module3_name, "field 'expressModule3Name'", TextView.class);
    target.expressModule3List = Utils.findRequiredViewAsType(source, R.id.express_module3_list, "field 'expressModule3List'", RecyclerView.class);
    target.expressModule3 = Utils.findRequiredViewAsType(source, R.id.express_module3, "field 'expressModule3'", QMUIRoundLinearLayout.class);
    target.viewSearchMove = Utils.findRequiredViewAsType(source, R.id.view_search_move, "field 'viewSearchMove'", QMUIRoundLinearLayout.class);
    target.expressModule6Name = Utils.findRequiredViewAsType(source, R.id.express_module6_name, "field 'expressModule6Name'", TextView.class);
    target.expressModule6List = Utils.findRequiredViewAsType(source, R.id.express_module6_list, "field 'expressModule6List'", RecyclerView.class);
    target.expressModule6 = Utils.findRequiredViewAsType(source, R.id.express_module6, "field 'expressModule6'", QMUIRoundLinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpressController target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the controller reachable for the field resets below after the instance
    // field is cleared.
    this.target = null;

    // Nulling every field lets the views be collected even while the controller object lives on;
    // code that reads these fields after unbind sees null.
    target.ivScan = null;
    target.rlSearch = null;
    target.scrollView = null;
    target.tvCity = null;
    target.viewSearchTop = null;
    target.expressBtnLocation = null;
    target.expressBtnSearch = null;
    target.expressBtnScan = null;
    target.refresh = null;
    target.expressBanner = null;
    target.expressBanner2 = null;
    target.expressModule = null;
    target.expressModule1Name = null;
    target.expressModule1BtnMore = null;
    target.expressModule1List = null;
    target.expressModule1 = null;
    target.expressModule2Name = null;
    target.expressModule2Ll1 = null;
    target.expressModule2Ll2 = null;
    target.expressModule2Ll3 = null;
    target.expressModule2Ll4 = null;
    target.expressModule2 = null;
    target.expressActList = null;
    target.expressActListLl = null;
    target.expressModule3Name = null;
    target.expressModule3List = null;
    target.expressModule3 = null;
    target.viewSearchMove = null;
    target.expressModule6Name = null;
    target.expressModule6List = null;
    target.expressModule6 = null;

    // Listeners are removed from the kept views because each anonymous listener captures the
    // controller, and leaving them would keep the controller reachable from the view tree.
    expressBtnLocationView.setOnClickListener(null);
    expressBtnLocationView = null;
    expressBtnScanView.setOnClickListener(null);
    expressBtnScanView = null;
    expressBtnSearchView.setOnClickListener(null);
    expressBtnSearchView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    // The order of listener removal does not matter; each kept view is detached once and then
    // cleared.
    expressModule1BtnMoreView.setOnClickListener(null);
    expressModule1BtnMoreView = null;
  }
}
