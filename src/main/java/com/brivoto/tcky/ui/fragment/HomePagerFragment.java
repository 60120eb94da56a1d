/*
 * Shows categories in a five-column grid. The fragment reads a JSON array from its "json"
 * argument, parses it with fastjson into CategoryBean objects and passes the list to a
 * HomeCategoryAdapter. onCreateView inflates the layout and finds the RecyclerView before calling
 * initData, because initData sets the adapter on rv.
 */
package com.brivoto.tcky.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseFragment;
import com.brivoto.tcky.model.CategoryBean;
import com.brivoto.tcky.ui.adaptor.HomeCategoryAdapter;

import java.util.List;

public class HomePagerFragment extends BaseFragment {
    private Context mContext;
    private HomeCategoryAdapter mRvadapter;
    RecyclerView rv;

    public HomePagerFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * For the system, which makes the fragment again by its class; the context is then taken from
     * the host.
     */
    public HomePagerFragment() {
    }

    @Override
    protected View onCreateView() {
        // The no-argument constructor leaves mContext unset, so the host's context from getContext
        // is used for both inflation and the adapter.
        if (mContext == null) {
            mContext = getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tagpager, null);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        initData();
        return view;
    }

    public void initData() {
        String json = getArguments().getString("json", "");
        List<CategoryBean> categoryList = JSON.parseArray(json, CategoryBean.class);

        mRvadapter = new HomeCategoryAdapter(mContext, categoryList);
        // Five cells per row; for example, twelve categories fill two full rows and two cells of a
        // third.
        rv.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv.setAdapter(mRvadapter);
    }
}
