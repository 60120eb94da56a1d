/*
 * Fills the activity's bound view fields by looking up each view id under a root view with a type
 * check, and sets them back to null in unbind. The one-argument constructor uses the window's
 * decor view as the root, so it only finds views after setContentView has run. unbind may run
 * once: a second call throws because target is already cleared.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;

public class HealthDiseaseListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is how a repeated unbind is detected.
   */
  private HealthDiseaseListActivity target;

  public HealthDiseaseListActivity_ViewBinding(HealthDiseaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthDiseaseListActivity_ViewBinding(HealthDiseaseListActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the given type; the quoted field name
    // identifies the failing field in the error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.searchDiseaseEdit = Utils.findRequiredViewAsType(source, R.id.search_disease_edit, "field 'searchDiseaseEdit'", EditText.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.flMainData = Utils.findRequiredViewAsType(source, R.id.fl_main_data, "field 'flMainData'", FrameLayout.class);
    target.rvSearchData = Utils.findRequiredViewAsType(source, R.id.rv_search_data, "field 'rvSearchData'", RecyclerView.class);
    target.flSearchData = Utils.findRequiredViewAsType(source, R.id.fl_search_data, "field 'flSearchData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HealthDiseaseListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this activity's references to its views after unbinding.
    target.topbar = null;
    target.rv = null;
    target.indexBar = null;
    target.searchDiseaseEdit = null;
    target.tvSideBarHint = null;
    target.flMainData = null;
    target.rvSearchData = null;
    target.flSearchData = null;
  }
}
