/*
 * Binds the views of the personal-info settings layout into a PersonalInfoSetActivity's fields and
 * routes clicks on six of them to the activity's onViewClicked(View). The constructor looks up
 * every view by id under a root view, casts each to its declared type, and for the clickable ones
 * attaches a listener and keeps its own reference. Each lookup is required, so a missing id or a
 * view of the wrong type makes construction throw instead of leaving a null field. unbind() undoes
 * this once: it nulls the activity's fields, detaches the six listeners and drops the held views,
 * and a second call throws.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;

public class PersonalInfoSetActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind() sets it to null, and that null is how a repeated unbind()
   * is detected.
   */
  private PersonalInfoSetActivity target;

  /**
   * Each clickable view is held here as well as in the activity's field, so unbind() can still
   * reach it to remove the listener after those fields are nulled.
   */
  private View personalHeadView;


  private View nicknameView;

  private View phoneView;


  private View scoreView;

  private View customerServiceView;

  private View accountCancellationView;

  /**
   * Searches from the window's decor view, so any view in the activity's window can be found; the
   * content view must already be set, or the required lookups below throw.
   */
  public PersonalInfoSetActivity_ViewBinding(PersonalInfoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoSetActivity_ViewBinding(final PersonalInfoSetActivity target, View source) {
    this.target = target;

    // The description string names the field so that a failed lookup or cast reports which binding
    // broke.
    target.setTopbar = Utils.findRequiredViewAsType(source, R.id.set_topbar, "field 'setTopbar'", QMUITopBarLayout.class);
    View view;
    // The view is found once, then cast into the field and given the listener, so the field and
    // the click source are the same instance.
    view = Utils.findRequiredView(source, R.id.iv_personal_head, "field 'ivPersonalHead' and method 'onViewClicked'");
    target.ivPersonalHead = Utils.castView(view, R.id.iv_personal_head, "field 'ivPersonalHead'", QMUIRadiusImageView.class);
    personalHeadView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so a single onViewClicked can branch on its id for all six
        // rows.
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; no listener is attached, so clicks on this row never reach
    // onViewClicked through this class.
    target.llBtnPersonalHead = Utils.findRequiredViewAsType(source, R.id.ll_btn_personal_head, "field 'llBtnPersonalHead'", LinearLayout.class);
    target.tvPersonalNickname = Utils.findRequiredViewAsType(source, R.id.tv_personal_nickname, "field 'tvPersonalNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_btn_personal_nickname, "field 'llBtnPersonalNickname' and method 'onViewClicked'");
    target.llBtnPersonalNickname = Utils.castView(view, R.id.ll_btn_personal_nickname, "field 'llBtnPersonalNickname'", LinearLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_personal_phone, "field 'llBtnPersonalPhone' and method 'onViewClicked'");
    target.llBtnPersonalPhone = Utils.castView(view, R.id.ll_btn_personal_phone, "field 'llBtnPersonalPhone'", LinearLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_btn_personal_score, "field 'llBtnPersonalScore' and method 'onViewClicked'");
    target.llBtnPersonalScore = Utils.castView(view, R.id.ll_btn_personal_score, "field 'llBtnPersonalScore'", LinearLayout.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_customer_service, "field 'llBtnCustomerService' and method 'onViewClicked'");
    target.llBtnCustomerService = Utils.castView(view, R.id.ll_btn_customer_service, "field 'llBtnCustomerService'", LinearLayout.class);
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_account_cancellation, "field 'llBtnAccountCancellation' and method 'onViewClicked'");
    target.llBtnAccountCancellation = Utils.castView(view, R.id.ll_btn_account_cancellation, "field 'llBtnAccountCancellation'", LinearLayout.class);
    accountCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoSetActivity target = this.target;
    // Calling unbind() a second time fails loudly here instead of hitting the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets it stop referring to views it no longer owns once
    // bindings are released.
    target.setTopbar = null;
    target.ivPersonalHead = null;
    target.llBtnPersonalHead = null;
    target.tvPersonalNickname = null;
    target.llBtnPersonalNickname = null;
    target.llBtnPersonalPhone = null;
    target.tvPersonalPhone = null;
    target.llBtnPersonalScore = null;
    target.llBtnCustomerService = null;
    target.llBtnAccountCancellation = null;

    // Listeners are removed through the held references, since the activity's matching fields were
    // nulled above.
    personalHeadView.setOnClickListener(null);
    personalHeadView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    accountCancellationView.setOnClickListener(null);
    accountCancellationView = null;
  }
}
