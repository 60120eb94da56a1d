/*
 * Fills ChangePhoneActivity's view fields from its layout by id and clears them again on unbind.
 * Each lookup is required and typed, so a missing id or a wrong view class fails while binding.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private ChangePhoneActivity target;

  /**
   * Uses the window's decor view as the root for all lookups, so the content view must already be
   * set when this runs.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The error strings name each field so a failed lookup reports which binding broke.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.v1 = Utils.findRequiredViewAsType(source, R.id.v1, "field 'v1'", TextView.class);
    target.not1 = Utils.findRequiredViewAsType(source, R.id.not1, "field 'not1'", TextView.class);
    target.edPhoneNow = Utils.findRequiredViewAsType(source, R.id.ed_phone_now, "field 'edPhoneNow'", EditText.class);
    target.cc1 = Utils.findRequiredViewAsType(source, R.id.cc1, "field 'cc1'", ConstraintLayout.class);
    target.not2 = Utils.findRequiredViewAsType(source, R.id.not2, "field 'not2'", TextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", QMUIRoundButton.class);
    target.cc2 = Utils.findRequiredViewAsType(source, R.id.cc2, "field 'cc2'", LinearLayout.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", QMUIRoundButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // unbind may run only once; a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even if the activity object stays reachable.
    target.toolbar = null;
    target.v1 = null;
    target.not1 = null;
    target.edPhoneNow = null;
    target.cc1 = null;
    target.not2 = null;
    target.edCode = null;
    target.btnSendCode = null;
    target.cc2 = null;
    target.bind = null;
    target.container = null;
  }
}
