/*
 * Binds a PharmacistCounselingActivity's top bar, list and button, and forwards button clicks to
 * the activity's onViewClicked(). Every lookup is required, so a missing or mistyped view throws
 * during construction. unbind() clears the fields and the listener once, and a second call throws.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;

public class PharmacistCounselingActivity_ViewBinding implements Unbinder {
  private PharmacistCounselingActivity target;

  /**
   * Held apart from the activity's field so unbind() can still detach the listener after that
   * field is nulled.
   */
  private View counselingBtnRightNowView;

  public PharmacistCounselingActivity_ViewBinding(PharmacistCounselingActivity target) {
    // The decor view root means the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PharmacistCounselingActivity_ViewBinding(final PharmacistCounselingActivity target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.counseling_btn_right_now, "field 'counselingBtnRightNow' and method 'onViewClicked'");
    target.counselingBtnRightNow = Utils.castView(view, R.id.counseling_btn_right_now, "field 'counselingBtnRightNow'", QMUIRoundButton.class);
    counselingBtnRightNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument handler is called, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.counselingList = Utils.findRequiredViewAsType(source, R.id.counseling_list, "field 'counselingList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PharmacistCounselingActivity target = this.target;
    // Guards against a second unbind(), since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.counselingBtnRightNow = null;
    target.counselingList = null;

    counselingBtnRightNowView.setOnClickListener(null);
    counselingBtnRightNowView = null;
  }
}
