/*
 * Binds SystemMsgFragment's view fields. The constructor looks up the RecyclerView, the refresh
 * layout and the top bar in the inflated view by id and assigns them to the fragment, and unbind
 * sets them back to null. findRequiredViewAsType throws, with a message naming the field, when a
 * view is missing or has the wrong type. unbind can run once; a second call throws because target
 * is already null.
 */
package com.brivoto.tcky.ui.fragment.im;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;

public class SystemMsgFragment_ViewBinding implements Unbinder {
    private SystemMsgFragment target;

    public SystemMsgFragment_ViewBinding(SystemMsgFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        SystemMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.topbar = null;
    }
}
