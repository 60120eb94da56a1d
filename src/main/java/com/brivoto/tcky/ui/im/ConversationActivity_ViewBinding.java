/*
 * Fills ConversationActivity's five view fields by looking up each id in a source view, either the
 * window's decor view or a view passed in, and unbind sets them back to null.
 * ButterKnife.bind(this, view) in onCreate reaches the two-argument constructor with the freshly
 * inflated layout.
 */
package com.brivoto.tcky.ui.im;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivoto.tcky.R;
import com.brivoto.tcky.ui.view.AnnouceView;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted field name
   * is used in that error.
   */
  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", RelativeLayout.class);
    target.rongContent = Utils.findRequiredViewAsType(source, R.id.rong_content, "field 'rongContent'", FrameLayout.class);
    target.annouceView = Utils.findRequiredViewAsType(source, R.id.view_annouce, "field 'annouceView'", AnnouceView.class);
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.tvTitle = null;
    target.layoutHead = null;
    target.rongContent = null;
    target.annouceView = null;
  }
}
