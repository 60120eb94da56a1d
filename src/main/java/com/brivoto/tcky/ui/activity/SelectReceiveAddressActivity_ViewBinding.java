/*
 * Binds a SelectReceiveAddressActivity to the views in a source view tree by storing each one in
 * the activity's fields. It routes clicks on the city label, the reset button and the show-more
 * row to the activity's single onViewClicked method. All binding happens in the constructor, and
 * unbind reverses it: it nulls every field and detaches the three click listeners, and it may run
 * only once. The one-argument constructor searches the window's decor view, so the activity's
 * content view must be set before it is called.
 */
package com.brivoto.tcky.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;

public class SelectReceiveAddressActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields. It is set to null after the first unbind,
     * which marks the bindings as cleared.
     */
    private SelectReceiveAddressActivity target;

    /**
     * The clickable views are held here as well as in the activity's fields, so unbind can still
     * remove their listeners after those fields have been nulled.
     */
    private View tvCityClickView;
    private View resetClickView;
    private View showMoreClickView;

    public SelectReceiveAddressActivity_ViewBinding(SelectReceiveAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectReceiveAddressActivity_ViewBinding(final SelectReceiveAddressActivity target,
                                                    View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        View view;
        // findRequiredView throws if the layout has no view with this id, and the description
        // string becomes part of that error message. castView then checks that the view really is
        // a TextView.
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        tvCityClickView = view;
        // The debouncing listener drops rapid repeat clicks. The anonymous listener captures
        // target, so it keeps the activity reachable until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three clickable views share this callback, so the activity must tell them
                // apart by the clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        target.selectAddressInput = Utils.findRequiredViewAsType(source, R.id.select_address_input, "field 'selectAddressInput'", EditText.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", QMUIRoundLinearLayout.class);
        target.selectAddressNow = Utils.findRequiredViewAsType(source, R.id.select_address_now, "field 'selectAddressNow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_address_btn_reset, "field 'selectAddressBtnReset' and method 'onViewClicked'");
        target.selectAddressBtnReset = Utils.castView(view, R.id.select_address_btn_reset, "field 'selectAddressBtnReset'", TextView.class);
        resetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The show-history and hide-history lists are two separate RecyclerViews, and both must
        // exist in the layout.
        target.selectAddressTypeShowHistory = Utils.findRequiredViewAsType(source, R.id.select_address_type_show_history, "field 'selectAddressTypeShowHistory'", RecyclerView.class);
        target.selectAddressTypeHideHistory = Utils.findRequiredViewAsType(source, R.id.select_address_type_hide_history, "field 'selectAddressTypeHideHistory'", RecyclerView.class);
        target.btnAddressHistoryShowMoreTag = Utils.findRequiredViewAsType(source, R.id.btn_address_history_show_more_tag, "field 'btnAddressHistoryShowMoreTag'", CheckBox.class);
        target.btnAddressHistoryShowMoreText = Utils.findRequiredViewAsType(source, R.id.btn_address_history_show_more_text, "field 'btnAddressHistoryShowMoreText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_address_history_show_more, "field 'btnAddressHistoryShowMore' and method 'onViewClicked'");
        target.btnAddressHistoryShowMore = Utils.castView(view, R.id.btn_address_history_show_more, "field 'btnAddressHistoryShowMore'", LinearLayout.class);
        showMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.selectAddressTypeSearch = Utils.findRequiredViewAsType(source, R.id.select_address_type_search, "field 'selectAddressTypeSearch'", RecyclerView.class);
        target.selectAddressTypeInput = Utils.findRequiredViewAsType(source, R.id.select_address_type_input, "field 'selectAddressTypeInput'", RecyclerView.class);
        target.selectAddressLlHistory = Utils.findRequiredViewAsType(source, R.id.select_address_ll_history, "field 'selectAddressLlHistory'", LinearLayout.class);
        target.selectAddressLlSearch = Utils.findRequiredViewAsType(source, R.id.select_address_ll_search, "field 'selectAddressLlSearch'", LinearLayout.class);
        target.selectAddressLlTypeInput = Utils.findRequiredViewAsType(source, R.id.select_address_ll_type_input, "field 'selectAddressLlTypeInput'", LinearLayout.class);
        target.selectAddressLlTypeNormal = Utils.findRequiredViewAsType(source, R.id.select_address_ll_type_normal, "field 'selectAddressLlTypeNormal'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The reference is copied to a local first so the field can be nulled before the
        // activity's fields are cleared.
        SelectReceiveAddressActivity target = this.target;
        // A second unbind fails here instead of reaching the click views, which are already null
        // by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvCity = null;
        target.selectAddressInput = null;
        target.rlSearch = null;
        target.selectAddressNow = null;
        target.selectAddressBtnReset = null;
        target.selectAddressTypeShowHistory = null;
        target.selectAddressTypeHideHistory = null;
        target.btnAddressHistoryShowMoreTag = null;
        target.btnAddressHistoryShowMoreText = null;
        target.btnAddressHistoryShowMore = null;
        target.selectAddressTypeSearch = null;
        target.selectAddressTypeInput = null;
        target.selectAddressLlHistory = null;
        target.selectAddressLlSearch = null;
        target.selectAddressLlTypeInput = null;
        target.selectAddressLlTypeNormal = null;

        // Clearing the listeners drops their captured reference to the activity. The views are
        // then nulled so this binding holds nothing after unbind.
        tvCityClickView.setOnClickListener(null);
        tvCityClickView = null;
        resetClickView.setOnClickListener(null);
        resetClickView = null;
        showMoreClickView.setOnClickListener(null);
        showMoreClickView = null;
    }
}
