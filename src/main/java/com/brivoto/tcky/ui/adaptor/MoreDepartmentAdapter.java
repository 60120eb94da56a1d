/*
 * Feeds department names into a ListView-style widget, one row per ClinicBean, reusing convertView
 * rows. The adapter keeps the caller's list. replaceData refills that list and setNowSelectedIndex
 * records a selection; each then calls notifyDataSetChanged so the rows are redrawn.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.model.ClinicBean;

import java.util.List;

public class MoreDepartmentAdapter extends BaseAdapter {
    Context context;
    List<ClinicBean> moreMapList;

    private int nowSelectedIndex = 0;

    public MoreDepartmentAdapter(Context context, List<ClinicBean> moreMapList) {
        super();
        this.context = context;
        this.moreMapList = moreMapList;
    }

    @Override
    public int getCount() {
        return moreMapList.size();
    }

    @Override
    public Object getItem(int position) {
        return moreMapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever replaceData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department, null);
        }

        TextView textView = (TextView) convertView
                .findViewById(R.id.item_department_name);
        textView.setText(moreMapList.get(position).getDeptName());
        return convertView;
    }

    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }

    public void setNowSelectedIndex(int index) {
        nowSelectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list, which is the same object the constructor got, then copies list in.
     * list must be a different object, or the clear would leave nothing to copy.
     */
    public void replaceData(List<ClinicBean> list) {
        if (moreMapList.size() > 0){
            moreMapList.clear();
        }
        moreMapList.addAll(list);
        notifyDataSetChanged();
    }
}
