package io.rong.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for RongCloud's PhotoView: an ImageView that reports taps on and outside its photo
 * (zooming is not rebuilt). A click without a touch counts as a tap in the middle of the view.
 */
public class PhotoView extends ImageView {
    private float mTouchX = -1;
    private float mTouchY = -1;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(final PhotoViewAttacher.OnPhotoTapListener listener) {
        // Taps arrive through the view's click listener, so a later setOnClickListener replaces
        // the tap listener; the real PhotoView detects taps with its own gesture handling instead.
        setOnClickListener(v -> {
            float x = mTouchX < 0 ? getWidth() / 2f : mTouchX;
            float y = mTouchY < 0 ? getHeight() / 2f : mTouchY;
            mTouchX = mTouchY = -1;
            Drawable drawable = getDrawable();
            RectF photo = new RectF();
            if (drawable != null) {
                photo.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                getImageMatrix().mapRect(photo);
                photo.offset(getPaddingLeft(), getPaddingTop());
            }
            if (photo.contains(x, y)) {
                listener.onPhotoTap(this, (x - photo.left) / photo.width(), (y - photo.top) / photo.height());
            } else {
                listener.onOutsidePhotoTap();
            }
        });
    }
}
