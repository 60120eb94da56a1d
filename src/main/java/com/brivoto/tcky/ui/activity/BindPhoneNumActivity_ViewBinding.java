/*
 * Binds the phone-binding screen's six views to the activity's fields by id, with no click
 * handlers. The activity attaches its own listeners after binding. Unbinding clears those fields
 * and may happen only once.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class BindPhoneNumActivity_ViewBinding implements Unbinder {
  private BindPhoneNumActivity target;

  public BindPhoneNumActivity_ViewBinding(BindPhoneNumActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneNumActivity_ViewBinding(BindPhoneNumActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout has no view with that id or the view is of another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", QMUIRoundButton.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", QMUIRoundButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  /**
   * Nulls target before clearing the fields, so a second call throws instead of silently passing.
   * Afterwards every bound view field in the activity is null.
   */
  @Override
  public void unbind() {
    BindPhoneNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edPhone = null;
    target.edCode = null;
    target.btnSendCode = null;
    target.bind = null;
    target.container = null;
  }
}
