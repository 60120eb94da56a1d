package io.rong.photoview;

import android.view.View;

/** Stand-in for RongCloud's PhotoViewAttacher: here only its tap listener type. */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y are the tap's position in the photo, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
