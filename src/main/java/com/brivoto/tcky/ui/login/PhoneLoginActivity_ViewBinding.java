/*
 * Connects PhoneLoginActivity's fields and click handlers to views found under a source view, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the source.
 * The other constructor looks up each required view by id and casts it to the field's type, then
 * attaches debouncing listeners that forward taps on the register text to reg() and on the WeChat
 * image to onViewClicked(). The two clicked views are kept so that unbind can detach their
 * listeners after clearing every field.
 */
package com.brivoto.tcky.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PhoneLoginActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvRegisterClickView;

  private View btnLoginWechatClickView;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Lookups run against the decor view, so the content view must already be set when this
    // constructor is used.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail, and the string names the field
    // in that failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.v1 = Utils.findRequiredViewAsType(source, R.id.v1, "field 'v1'", TextView.class);
    target.not1 = Utils.findRequiredViewAsType(source, R.id.not1, "field 'not1'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'phoneEditText'", EditText.class);
    target.cc1 = Utils.findRequiredViewAsType(source, R.id.cc1, "field 'cc1'", ConstraintLayout.class);
    target.not2 = Utils.findRequiredViewAsType(source, R.id.not2, "field 'not2'", TextView.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'codeEditText'", EditText.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'sendCode'", TextView.class);
    target.cc2 = Utils.findRequiredViewAsType(source, R.id.cc2, "field 'cc2'", LinearLayout.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginButton'", QMUIRoundButton.class);
    target.cbx = Utils.findRequiredViewAsType(source, R.id.cbx, "field 'cbx'", CheckBox.class);
    // Looked up once and used for both the field and the listener, so the field and its click
    // handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'reg'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterClickView = view;
    // The debouncing listener drops a click that follows another too closely before doClick is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg();
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_wechat, "field 'btnLoginWechat' and method 'onViewClicked'");
    target.btnLoginWechat = Utils.castView(view, R.id.btn_login_wechat, "field 'btnLoginWechat'", ImageView.class);
    btnLoginWechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.v1 = null;
    target.not1 = null;
    target.phoneEditText = null;
    target.cc1 = null;
    target.not2 = null;
    target.codeEditText = null;
    target.sendCode = null;
    target.cc2 = null;
    target.loginButton = null;
    target.cbx = null;
    target.tvRegister = null;
    target.rlBottom = null;
    target.container = null;
    target.btnLoginWechat = null;

    // Removing the listeners stops these views from forwarding clicks to the released activity.
    tvRegisterClickView.setOnClickListener(null);
    tvRegisterClickView = null;
    btnLoginWechatClickView.setOnClickListener(null);
    btnLoginWechatClickView = null;
  }
}
