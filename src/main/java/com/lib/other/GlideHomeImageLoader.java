/*
 * Banner image loader that uses Glide to load each item as a Bitmap and then resizes the ImageView
 * to fit it. When a load succeeds, the listener sets the view's height so the image keeps its
 * aspect ratio across the screen width less 28dp. Failures are handed on to Glide's own handling.
 */
package com.lib.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lib.utils.CommonUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideHomeImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        // Glide.with throws on a destroyed Activity, so the load is skipped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        // Height is the available width times the image's height/width ratio. For
                        // example, a 1080px screen with 28dp at density 3 (84px) leaves 996px, and
                        // a 750×375 bitmap then gets a height of 498.
                        lp.height = Math.round((CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 28f)) * ((float)height/width));
                        imageView.setLayoutParams(lp);
                        // Returning false lets Glide still put the bitmap into imageView after the
                        // resize.
                        return false;
                    }
                })
                .into(imageView);
    }
}
