/*
 * Loads images through Glide from a single lazily created instance, either into an ImageView or
 * into a callback. Each entry point first skips work when its context is a destroyed Activity,
 * then turns relative paths into full URLs with BaseUrlConfig.URL_ROOT. displayImage turns an
 * optional ImageConfig into RequestOptions (fallback drawables, fixed size, rounded or circular
 * crop) and can report the outcome to a LoadListener. loadImageData fetches without a view and
 * hands the bitmap and drawable to its listener.
 */
package com.lib.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lib.R;
import com.lib.config.BaseUrlConfig;
import com.lib.utils.Logger;

public class ImageLoader implements IImageLoader {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ImageLoader sInstance;

    private ImageLoader() {

    }

    /**
     * Checks for null outside the lock to avoid locking once built, and again inside it so threads
     * racing past the first check construct only one instance.
     */
    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Avatars use ic_touxiang as both placeholder and error image, with no size override, crop or
     * listener.
     */
    public void displayAvatar(ImageView view, String url) {
        Context context = view.getContext();
        if (!checkActivity(context)) {
            Logger.e("load a image from a destroyed activity ");
            return;
        }

        url = checkUrl(url);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_touxiang)
                .placeholder(R.mipmap.ic_touxiang);


        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public void displayImage(ImageView view, String url) {
        // A null config selects the default rc_image_error drawables and no resizing or cropping.
        displayImage(view, url, null);
    }

    /**
     * @param config 当config为空时，默认不剪裁原图使用系统默认设置
     */
    @Override
    public void displayImage(ImageView view, String url, ImageConfig config) {
        final Context context = view.getContext();
        if (!checkActivity(context)) {
            Logger.e("load a image from a destroyed activity ");
            return;
        }

        // 处理相对网络地址
        url = checkUrl(url);
        RequestOptions options = new RequestOptions();
        if (config == null) {

            // Passing 0 makes both helpers fall back to rc_image_error.
            options.error(getError(0)).placeholder(getPlaceholder(0));

        } else {
            options.error(getError(config.errorImage)).placeholder(getPlaceholder(config.placeholderImage));
            int width = config.width;
            int height = config.height;
            // Size is forced only when both sides are nonzero; width 200 with height 0 leaves
            // Glide to size the image itself.
            if (width != 0 && height != 0) {
                options.override(width, height);
            }
            int corner = config.corner;
            // Zero or negative corner values leave the image uncropped; 1 to 180 become a
            // RoundedCorners radius, while 181 or more switches to CircleCrop.
            if (corner > 0) {
                if (corner > 180) { // 设置了超过180度，就默认为圆形
                    options.transform(new CircleCrop());
                } else {
                    options.transform(new RoundedCorners(corner));
                }
            }

        }
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(url)
                .apply(options);
        // A listener is attached only when a config carries one.
        if (config != null && config.listener != null) {

            final LoadListener listener = config.listener;
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The failure callback gets the default error drawable, not config.errorImage;
                    // returning false lets Glide still put its error image in the view.
                    listener.onLoadFailed(context.getResources().getDrawable(getError(0)));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A BitmapDrawable gives its bitmap, a GifDrawable its first frame, and any
                    // other drawable null; returning false lets Glide set the resource on the view
                    // as usual.
                    Bitmap bitmap = (resource instanceof BitmapDrawable) ? ((BitmapDrawable) resource).getBitmap() : null;
                    bitmap = (resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : bitmap);
                    listener.onLoadSuccess(bitmap, resource);
                    return false;
                }
            });
        }
        builder.into(view);

    }

    @Override
    public void loadImageData(Context context, String url, LoadListener loadListener) {
        // A null listener is tolerated: the image still loads but nobody receives it.
        if (!checkActivity(context)) {
            Logger.e("load a image from a destroyed activity ");
            return;
        }
        url = checkUrl(url);
        Glide.with(context)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Same bitmap extraction as displayImage: bitmap, first GIF frame, or
                        // null.
                        Bitmap bitmap = (resource instanceof BitmapDrawable) ? ((BitmapDrawable) resource).getBitmap() : null;
                        bitmap = (resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : bitmap);
                        if (loadListener != null) {
                            loadListener.onLoadSuccess(bitmap, resource);
                        }
                    }
                });
    }

    // 当未设置错误图片和默认图片时使用
    private int getPlaceholder(int placeholder) {
        // Zero means unset, so a config with placeholderImage 0 gets rc_image_error.
        if (placeholder != 0) {
            return placeholder;
        }
        return R.drawable.rc_image_error;
    }

    private int getError(int error) {
        // Same zero-means-unset rule as getPlaceholder, with the same fallback drawable.
        if (error != 0) {
            return error;
        }
        return R.drawable.rc_image_error;
    }

    private boolean checkActivity(Context context) {
        // Non-Activity contexts, such as the application context, always pass; only a destroyed
        // Activity fails.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 不向已销毁的Activity加载图片
            return !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 特殊处理，网络图片加上前缀
     */
    private String checkUrl(String url) {
// 只对“地址”型的字符串进行处理
        if (null != url && !url.startsWith("http")) {
            // Any non-null string not starting with "http" (which also covers https) counts as
            // server-relative, so "img/a.png" becomes URL_ROOT followed by "img/a.png"; null
            // passes through unchanged.
            url = BaseUrlConfig.URL_ROOT + url;
        }
        return url;
    }

}
