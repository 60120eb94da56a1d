/*
 * Binds SetPhoneActivity's annotated fields to views found by id in a source view tree, and unbind
 * nulls them again exactly once. No listeners are set here; the activity wires its own clicks in
 * initView.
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

public class SetPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private SetPhoneActivity target;

    public SetPhoneActivity_ViewBinding(SetPhoneActivity target) {
        // The decor view is searched, so setContentView must already have run. SetPhoneActivity
        // calls ButterKnife.bind only after it sets its layout.
        this(target, target.getWindow().getDecorView());
    }

    public SetPhoneActivity_ViewBinding(SetPhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so binding
        // fails on the first field the layout doesn't provide as declared.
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
        SetPhoneActivity target = this.target;
        // A repeated unbind throws instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
