/*
 * Feeds department names to a ListView-style widget and highlights one row as selected. The
 * adapter holds the caller's list. setNowSelectedIndex and replaceAll change state and then call
 * notifyDataSetChanged, so getView restyles each visible row against nowSelectedIndex.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.model.ClinicBean;

import java.util.List;

public class MainDepartmentAdapter extends BaseAdapter {

    Context context;
    List<ClinicBean> mainMapList;

    /**
     * Starts at 0, so the first row shows as selected. An index outside the list, such as -1,
     * matches no row and leaves every row unhighlighted.
     */
    private int nowSelectedIndex = 0;

    public MainDepartmentAdapter(Context context, List<ClinicBean> mainMapList) {
        super();
        this.context = context;
        this.mainMapList = mainMapList;
    }

    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }

    public void setNowSelectedIndex(int index) {
        nowSelectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mainMapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mainMapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are reused through convertView; a new one is inflated only when none is
            // offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_department_name);
        textView.setText(mainMapList.get(position).getDeptName());
        TextPaint tp = textView.getPaint();
        // Both branches set text color, background and bold, because a reused row would otherwise
        // keep the styling of the row it showed before.
        if (position == nowSelectedIndex) {
            textView.setTextColor(0xff1c1c1c);
            textView.setBackgroundColor(Color.WHITE);
            tp.setFakeBoldText(true);
        } else {
            textView.setTextColor(0xff787878);
            textView.setBackgroundColor(0xfff8f8f8);
            tp.setFakeBoldText(false);
        }

        return convertView;

    }

    /**
     * Clears the held list, which is the constructor's list and so the caller's too, then copies
     * list in. list must be a different object from the held list, or clearing would empty it
     * before the copy.
     */
    public void replaceAll(List<ClinicBean> list){
        if (mainMapList.size() > 0){
            mainMapList.clear();
        }
        mainMapList.addAll(list);
        notifyDataSetChanged();
    }

}
