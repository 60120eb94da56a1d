/*
 * Binds each pharmacy row: logo, name, total sales, a time and distance block that depends on
 * distance, four delivery-mode tags driven by nonzero flags, and the shop's activities. Activities
 * are split by position: the first three fill fixed text slots, and the rest become tag views in a
 * float layout that a button shows or hides. The distance, tag and activity slot views get a
 * visibility in both branches, since row views are reused and would otherwise keep the previous
 * shop's state. formatDouble is the shared formatter for the minute and kilometre figures.
 */
package com.brivoto.tcky.ui.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lib.utils.DataUtil;
import com.lib.utils.ScreenUtil;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseRecyclerAdapter;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.model.PharmacyBean;
import com.brivoto.tcky.model.ShopActivitiesBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SameCityPharmacyAdapter extends BaseRecyclerAdapter<PharmacyBean.EsSellerShopAndProductResponseListBean> {

    public SameCityPharmacyAdapter(Context context, List<PharmacyBean.EsSellerShopAndProductResponseListBean> data) {
        super(context, data);
        mContext = context;
    }


    /**
     * Assigned in the constructor after super; used for Glide, resource lookups and building tag
     * TextViews in bindData.
     */
    private Context mContext;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_same_city_pharmacy;
    }


    /**
     * 最多保留两位小数
     * @param number
     * @return
     */
    public static String formatDouble(double number) {
        // BigDecimal.valueOf(double) takes the shortest decimal text of the value (0.1, not its
        // binary expansion), and NaN or infinity throws NumberFormatException. RoundingMode.UP
        // rounds away from zero at two decimals: 2.341 becomes 2.35, and 0.1 stays 0.10.
        BigDecimal bigDecimal = java.math.BigDecimal.valueOf(number);
        // For 2.341 the scale-2 value is 2.35; for 2.0001 it becomes 2.01, because any nonzero
        // remainder rounds up.
        double v = bigDecimal.setScale(2, RoundingMode.UP).doubleValue();
        // Math.round yields a long, held as a double so it can be compared with v directly.
        double rounded = Math.round(v);
        // Whole values drop the decimal part, so 3.0 prints "3"; otherwise the double's own text
        // is used, so 2.35 prints "2.35".
        return rounded - v == 0 ? String.valueOf((long)v) : String.valueOf(v);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position,final PharmacyBean.EsSellerShopAndProductResponseListBean model) {
        // Glide loads the shop logo into the row's image view.
        Glide.with(mContext).load(model.getShopLogo()).into(holder.getImageView(R.id.iv));
        holder.setText(R.id.tv_name,model.getShopName());
        holder.setText(R.id.tv_sales,"总销量" + model.getSaleNum());
        // Under 3 km, time and distance are shown and the over-range marker hidden; at 3 km or
        // more, the marker is made visible and both are hidden.
        if(Double.valueOf(model.getDistance())<3){
            holder.getView(R.id.over_range).setVisibility(View.GONE);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_dis).setVisibility(View.VISIBLE);
            // Both figures go through formatDouble before their unit text is appended, so 12.0
            // minutes shows as "12" followed by the suffix.
            holder.setText(R.id.tv_time,formatDouble(Double.valueOf(model.getMinute()))+"分钟");
            holder.setText(R.id.tv_dis,formatDouble(Double.valueOf(model.getDistance()))+"km");
        }else{
            holder.getView(R.id.over_range).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
            holder.getView(R.id.tv_dis).setVisibility(View.GONE);
        }

        // Each delivery-mode flag shows its tag when nonzero and hides it when zero.
        if(model.getCityDistribution() != 0){
            holder.getView(R.id.tag_same_city).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tag_same_city).setVisibility(View.GONE);
        }

        if(model.getSelfExtracting() != 0){
            holder.getView(R.id.tag_get_by_self).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tag_get_by_self).setVisibility(View.GONE);
        }

        if(model.getExpressDistribution() != 0){
            holder.getView(R.id.tag_send).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tag_send).setVisibility(View.GONE);
        }

        if(model.getShopDistribution() != 0){
            holder.getView(R.id.tag_send_by_shop_owner).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tag_send_by_shop_owner).setVisibility(View.GONE);
        }


        //标签


        List<ShopActivitiesBean> nearList = new ArrayList<>();
        // Activities at index 0, 1 and 2 go to nearList and the rest to moreList, so five
        // activities give three fixed slots and two float tags.
        List<ShopActivitiesBean> moreList = new ArrayList<>();
        if(DataUtil .isNotEmpty(model.getShopActivities())){
            for(int i=0;i<model.getShopActivities().size();i++){
                if(i<=2){
                    nearList.add(model.getShopActivities().get(i));
                }else{
                    moreList.add(model.getShopActivities().get(i));
                }
            }
        }

        // Slots are hidden, then filled by count; an entry with an empty name leaves its slot
        // hidden.
        if(nearList.size()>0){
            holder.getView(R.id.rl_near).setVisibility(View.VISIBLE);
            // All three slots are hidden first so a row with fewer activities than its previous
            // binding shows no leftover names.
            holder.getView(R.id.activity_1).setVisibility(View.GONE);
            holder.getView(R.id.activity_2).setVisibility(View.GONE);
            holder.getView(R.id.activity_3).setVisibility(View.GONE);
            if(nearList.size()==1){
                if(!TextUtils.isEmpty(nearList.get(0).getName())){
                    holder.getView(R.id.activity_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_1,nearList.get(0).getName());
                }
            }else if(nearList.size()==2){
                if(!TextUtils.isEmpty(nearList.get(0).getName())){
                    holder.getView(R.id.activity_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_1,nearList.get(0).getName());
                }
                if(!TextUtils.isEmpty(nearList.get(1).getName())){
                    holder.getView(R.id.activity_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_2,nearList.get(1).getName());
                }
            }else if(nearList.size()==3){
                if(!TextUtils.isEmpty(nearList.get(0).getName())){
                    holder.getView(R.id.activity_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_1,nearList.get(0).getName());
                }
                if(!TextUtils.isEmpty(nearList.get(1).getName())){
                    holder.getView(R.id.activity_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_2,nearList.get(1).getName());
                }
                if(!TextUtils.isEmpty(nearList.get(2).getName())){
                    holder.getView(R.id.activity_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_3,nearList.get(2).getName());
                }
            }
        }else{
            // With no activities the whole fixed-slot container is hidden.
            holder.getView(R.id.rl_near).setVisibility(View.GONE);
        }



        RelativeLayout openBtn = (RelativeLayout) holder.getView(R.id.btn_open_other_tag);
        if(moreList.size()>0){
            QMUIFloatLayout customView = (QMUIFloatLayout) holder.getView(R.id.activity_list);
            // The float layout is emptied before refilling, or tags from an earlier binding of
            // this view would pile up.
            customView.removeAllViews();
            for(int i=0;i<moreList.size();i++){
                // Activities with an empty name produce no tag view.
                if(!TextUtils.isEmpty(moreList.get(i).getName())){
                    TextView tagView = new TextView(mContext);
                    tagView.setText(moreList.get(i).getName());
                    tagView.setTextColor(mContext.getResources().getColor(R.color.color_red_FF5C5C));
                    tagView.setTextSize(10);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_item_activities);
                    tagView.setBackground(drawable);

                    // 设置间距
                    customView.setChildHorizontalSpacing(ScreenUtil.dip2px(mContext,8));
                    customView.setChildVerticalSpacing(ScreenUtil.dip2px(mContext,8));

                    // 添加视图
                    customView.addView(tagView);
                }
            }

            openBtn.setVisibility(View.VISIBLE);
            // Each binding sets a new listener, replacing the one from the view's previous shop;
            // it captures this holder.
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click flips the list between shown and hidden, starting from whatever
                    // visibility the list currently has.
                    if(holder.getView(R.id.activity_list).getVisibility()== View.GONE){
                        holder.getView(R.id.activity_list).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.activity_list).setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // With three or fewer activities there is nothing to expand, so the button and the
            // list are hidden.
            openBtn.setVisibility(View.GONE);
            holder.getView(R.id.activity_list).setVisibility(View.GONE);
        }

    }





}
