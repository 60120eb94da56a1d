package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for RongCloud IMKit's AsyncImageView: an ImageView that loads a portrait with Glide. */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows defaultResId, replaced by the image at url when one is given and loads. */
    public void setAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
        if (url != null) {
            Glide.with(getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(this);
        }
    }
}
