/*
 * Swipeable full-screen image viewer. The launching intent supplies a list of paths under PATH, a
 * start index under POS and, under LOCAL, whether the paths are local URIs. The pager adapter
 * builds one PhotoView page per path, loading remote paths through ImageLoader and local ones by
 * Uri. A counter shows the 1-based position. Tapping a photo closes the screen.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.image.ImageLoader;
import com.brivoto.tcky.R;

import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.util.List;

public class ActivityImagePreview extends AppCompatActivity {

    /**
     * Intent extra keys. Callers put a string ArrayList under PATH, an int under POS and a boolean
     * under LOCAL.
     */
    public static final String LOCAL= "local";
    public static final String PATH = "list";
    public static final String POS = "position";
    private ViewPager imagePreview;
    private List<String> list;
    private boolean isLocalPath;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so that init and initClick find the pager and counter views.
        setContentView(R.layout.activity_image_preview2);
        initView();
        init();
        initClick();
    }

    private void init() {
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra(PATH);
        // Without paths the pager gets no adapter, so no pages exist and the counter keeps its
        // layout text.
        if (list == null || list.size() == 0) {
            return;
        }
        int pos = intent.getIntExtra(POS, 0);
        isLocalPath = intent.getBooleanExtra(LOCAL,false);

        imagePreview.setPageMargin(30);
        imagePreview.setAdapter(new MyVpAdapter());
        imagePreview.setCurrentItem(pos);
        // The counter is 1-based: POS 2 in a list of 5 shows 3/5. POS defaults to 0, giving 1/5.
        tvIndex.setText((pos+1)+"/"+list.size());
    }

    private void initClick(){
        imagePreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                int size = list.size();
                // Keeps the counter in step on every swipe, using the same 1-based form.
                tvIndex.setText((position+1)+"/"+size);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    private void initView() {
        imagePreview = (ViewPager) findViewById(R.id.image_preview);
        tvIndex = (TextView) findViewById(R.id.tv_index);
    }

    private class MyVpAdapter extends PagerAdapter {

        /**
         * Number of pages still to be reported as POSITION_NONE after notifyDataSetChanged, so
         * that existing pages are rebuilt instead of reused.
         */
        private int mChildCount = 0;
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object)   {
            // Each call spends one unit of mChildCount while any remain. For example, with 4 items
            // a notify sets 4, so the next 4 position queries return POSITION_NONE and ViewPager
            // destroys and re-instantiates those pages.
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent. container.addView below attaches it, and destroyItem
            // removes the same view.
            View view = getLayoutInflater().inflate(R.layout.imageview_listview_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.img_photo_view);

            if (!isLocalPath) {
                ImageLoader.getInstance().displayImage(photoView, list.get(position));
            } else {
                photoView.setImageURI(Uri.parse(list.get(position)));
            }

            // A tap on the image finishes the activity; a tap outside the photo does nothing.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // matches a view to its page.
            return view == object;
        }
    }
}
