/*
 * Shows a full-screen, swipeable run of four guide images with a row of page indicators, and shows
 * the enter button only on the last page. onCreate sets the window flags and layout, then init
 * wires the enter button and a page listener. fillView builds the image list, the adapter and one
 * indicator per image. The page listener and the adapter both read mGuideImageRes, so fillView
 * must have run before any page event or adapter call. Pressing enter stores true under the guide
 * preference key, starts MainActivity and finishes this screen.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.config.Constant;
import com.lib.utils.CommonUtil;
import com.lib.utils.SPManager;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Tappable frame that leaves the guide; onPageSelected shows it on the last page and hides it
     * on every other page.
     */
    private FrameLayout enter;
    private ViewPager mPager;
    /**
     * Drawable ids of the pages in display order. Its size sets the page count, the number of
     * indicators and which index counts as the last page.
     */
    private List<Integer> mGuideImageRes;
    /**
     * Holds one ImageView indicator per page, added in page order, so child index i matches page
     * i.
     */
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        init();
    }

    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mContainer = (LinearLayout) findViewById(R.id.ll_indicator_container); // 容器
        enter = (FrameLayout) findViewById(R.id.fr_enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving; finish removes the guide from the back stack,
                // so Back from MainActivity does not return here.
                SPManager.sPutBoolean(Constant.SP_APP_GUIDE, true);
                CommonUtil.startActivity(context, MainActivity.class);
                finish();
            }
        });
        // mGuideImageRes and the indicator children must exist before the listener below can
        // handle a page selection.
        fillView();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当滚动的时候调用, position代表第几个页面，positionOffset代表页面被移动的百分比，positionOffsetPixels代表移动的百分百的像素值
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //当选择某个页面的时候调用
            @Override
            public void onPageSelected(int position) {
                // Every child is cast to ImageView, which holds because fillView adds only
                // ImageViews, one per page.
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    ImageView iv = (ImageView) mContainer.getChildAt(i);
                    if (position == i) {
                        iv.setImageResource(R.drawable.light_blue_long); // 亮色
                    } else {
                        iv.setImageResource(R.drawable.light_blue_dot); // 暗色
                    }
                }

                // With four images the last index is 3: selecting page 3 shows enter, and pages 0
                // to 2 hide it.
                if (position == mGuideImageRes.size() - 1) {
                    enter.setVisibility(View.VISIBLE);
                } else {
                    enter.setVisibility(View.GONE);
                }
            }

            // 当状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void fillView() {
        mGuideImageRes = new ArrayList<>();
        mGuideImageRes.add(R.drawable.ic_guide1);
        mGuideImageRes.add(R.drawable.ic_guide2);
        mGuideImageRes.add(R.drawable.ic_guide3);
        mGuideImageRes.add(R.drawable.ic_guide4);
        // The adapter is set only after the list is filled, because getCount reads its size.
        mPager.setAdapter(new GuideAdapter());
        // 初始化圆的小点
        for (int i = 0; i < mGuideImageRes.size(); i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first indicator starts highlighted to match page 0, the page the pager shows
            // first.
            if (i == 0) {
                image.setImageResource(R.drawable.light_blue_long);
            } else {
                image.setImageResource(R.drawable.light_blue_dot);
            }
            // 7 dp is converted to pixels and used as the left margin of every indicator,
            // including the first.
            params.leftMargin = CommonUtil.dip2px(context, 7.0F);
            mContainer.addView(image, params);
        }
    }

    /**
     * Each page is a guide_layout view that is added to the container and returned as its own key.
     * For that reason isViewFromObject compares by identity, and destroyItem casts the key back to
     * a View to remove it.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideImageRes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with no parent; the addView call below attaches it to the
            // pager.
            View view = View.inflate(context, R.layout.guide_layout, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageResource(mGuideImageRes.get(position));
            // FIT_XY stretches the image to the view bounds and does not keep the aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
