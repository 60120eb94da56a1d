/*
 * Binds the three annotated views of WebExplorerFragment from its inflated root. The constructor
 * looks up each required id, casts the view to the field's type and assigns it to the fragment.
 * unbind sets those fields to null again. ButterKnife.bind in onCreateView builds this binding.
 */
package com.brivoto.tcky.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.effective.android.webview.X5JsWebView;
import com.lib.view.NumberProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;

public class WebExplorerFragment_ViewBinding implements Unbinder {
  private WebExplorerFragment target;

  public WebExplorerFragment_ViewBinding(WebExplorerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and it names the field
    // in the error message.
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBarLayout'", QMUITopBarLayout.class);
    target.mProgressBarWebView = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mProgressBarWebView'", X5JsWebView.class);
    target.mNumberProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mNumberProgressBar'", NumberProgressBar.class);
  }

  @Override
  public void unbind() {
    WebExplorerFragment target = this.target;
    // A second unbind fails instead of running again. The target is set to null first, so the
    // binding no longer refers to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mProgressBarWebView = null;
    target.mNumberProgressBar = null;
  }
}
