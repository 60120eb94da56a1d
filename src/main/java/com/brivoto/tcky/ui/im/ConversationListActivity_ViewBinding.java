/*
 * Fills ConversationListActivity's setTopbar field with the QMUITopBarLayout found by id in a
 * source view, by default the window's decor view. unbind nulls the field once and refuses a
 * second call.
 */
package com.brivoto.tcky.ui.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.R;

public class ConversationListActivity_ViewBinding implements Unbinder {
  private ConversationListActivity target;

  public ConversationListActivity_ViewBinding(ConversationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationListActivity_ViewBinding(ConversationListActivity target, View source) {
    this.target = target;

    target.setTopbar = Utils.findRequiredViewAsType(source, R.id.set_topbar, "field 'setTopbar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    ConversationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setTopbar = null;
  }
}
