/*
 * Connects SettingActivity's top bar, its five setting rows and its log-out button to the
 * activity's fields, and removes those links in unbind. Each clickable view is also kept in a
 * private field here, so unbind can later clear its debouncing listener. The top bar has no
 * listener and is only assigned.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

/**
 * Binds SettingActivity's views by id; every row and the log-out button go to onViewClicked(View).
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is the guard against unbinding twice.
   */
  private SettingActivity target;
  /**
   * Kept only for unbind; these fields point at the same views as the activity's row fields.
   */
  private View accountView;
  private View userRoleView;
  private View telView;
  private View privacyRoleView;
  private View scoreView;
  private View logoutView;

  /**
   * Looks the views up from the window's decor view, so the activity's content view has to be set
   * before this constructor runs, or the required lookups throw.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws at once; the message string names the field
    // for that error.
    target.setTopBar = Utils.findRequiredViewAsType(source, R.id.set_topbar, "field 'setTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.set_btn_account, "field 'setBtnAccount' and method 'onViewClicked'");
    target.setBtnAccount = Utils.castView(view, R.id.set_btn_account, "field 'setBtnAccount'", LinearLayout.class);
    accountView = view;
    // Debouncing ignores a second click that arrives before the first has been handed back to the
    // main loop, so one tap on a row yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn_user_role, "field 'setBtnUserRole' and method 'onViewClicked'");
    target.setBtnUserRole = Utils.castView(view, R.id.set_btn_user_role, "field 'setBtnUserRole'", LinearLayout.class);
    userRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn_tel, "field 'setBtnTel' and method 'onViewClicked'");
    target.setBtnTel = Utils.castView(view, R.id.set_btn_tel, "field 'setBtnTel'", LinearLayout.class);
    telView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn_privacy_role, "field 'setBtnPrivacyRole' and method 'onViewClicked'");
    target.setBtnPrivacyRole = Utils.castView(view, R.id.set_btn_privacy_role, "field 'setBtnPrivacyRole'", LinearLayout.class);
    privacyRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn_score, "field 'setBtnScore' and method 'onViewClicked'");
    target.setBtnScore = Utils.castView(view, R.id.set_btn_score, "field 'setBtnScore'", LinearLayout.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn_logout, "field 'setBtnLogout' and method 'onViewClicked'");
    // The rows must be LinearLayouts, but the log-out view must be a QMUIRoundButton.
    target.setBtnLogout = Utils.castView(view, R.id.set_btn_logout, "field 'setBtnLogout'", QMUIRoundButton.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting these fields lets the activity outlive its views without holding on to them.
    target.setTopBar = null;
    target.setBtnAccount = null;
    target.setBtnUserRole = null;
    target.setBtnTel = null;
    target.setBtnPrivacyRole = null;
    target.setBtnScore = null;
    target.setBtnLogout = null;

    // Each anonymous listener refers to the activity; clearing it breaks the link from the view
    // tree back to the activity.
    accountView.setOnClickListener(null);
    accountView = null;
    userRoleView.setOnClickListener(null);
    userRoleView = null;
    telView.setOnClickListener(null);
    telView = null;
    privacyRoleView.setOnClickListener(null);
    privacyRoleView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
