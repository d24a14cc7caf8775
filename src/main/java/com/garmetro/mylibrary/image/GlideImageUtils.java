/*
 * Wraps Glide requests for ImageViews and targets, choosing a URL, drawable resource, File or
 * asset path by fixed priority. When none is given, no request starts. The asset overload scales
 * the decoded bitmap by hand from screen values in BaseVariable. The getBitmap and getCacheBitmap
 * methods block on Glide's future and return null on failure, and isDestroy guards the cache
 * methods against a null, finishing or destroyed Activity.
 */
package com.garmetro.mylibrary.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;

/**
 * 图片通用操作类，gif图不仅支持网络加载gif图，也支持资源加载
 */

public class GlideImageUtils {

    /**
     * Delegates with a null target, so the bitmap goes into the view after manual scaling.
     */
    public static void loadAssetImage(Context context, String assetPath, ImageView imageView) {
        loadAssetImage(context, assetPath, imageView, null);
    }

    /**
     * 加载图片,图片资源直接在本地,结果交给target
     */
    public static void loadAssetImage(Context context, String assetPath, SimpleTarget<Drawable> target) {
        // Delegates with a null view, so the target receives an unscaled Drawable.
        loadAssetImage(context, assetPath, null, target);
    }

    /**
     * 加载图片,图片资源直接在本地
     */
    public static void loadAssetImage(Context context, String imagePath, ImageView imageView, SimpleTarget<Drawable> target) {
        // An ImageView takes precedence over the target; with both null nothing is loaded.
        if (imageView != null) {
            Glide.with(context).asBitmap().load("file:///android_asset/" + imagePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Scales the image to a height of 140dp, keeping its aspect ratio, capped at
                    // the screen width minus 15dp on each side. Example: with BaseVariable.WIDTH
                    // 1080, where 140dp is 280px and 15dp is 30px, a 300x150 bitmap gives mWidth =
                    // 280 * 2 = 560. That is below the cap 1080 - 60 = 1020, so the scale is 560 /
                    // 300 and the result is 560x280.
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    float width70 = ScreenUtils.dip2px(BaseApplication.getApplication(), 140);
                    float width15 = ScreenUtils.dip2px(BaseApplication.getApplication(), 15);
                    RLog.d("image width: " + width + "  height:" + height);
                    int mWidth = (int) ((width70) * (((double) width) / ((double) height)));
                    // The cap depends on BaseVariable.WIDTH holding the screen width, read when
                    // the image arrives rather than when the load starts.
                    int imageWidth = BaseVariable.WIDTH;
                    if (mWidth > imageWidth - width15 * 2) {
                        mWidth = (int) (imageWidth - width15 * 2);
                    }
                    //手动缩放
                    Matrix matrix = new Matrix();
                    // One ratio for both axes keeps the aspect ratio; the true flag turns on
                    // filtering while scaling.
                    float miniRatio_new = mWidth / (width * 1.0f);
                    matrix.postScale(miniRatio_new, miniRatio_new);
                    resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix,
                            true);
                    //设置
                    imageView.setImageBitmap(resource);
                }
            });
        } else if (target != null) {
            Glide.with(context).load("file:///android_asset/" + imagePath).into(target);
        }
    }

    /**
     * 加载gif图片
     */
    public static void loadGifImage(Context context, String url, ImageView imageView) {
        loadGifImage(context, url, 0, imageView);
    }

    /**
     * 加载gif图片,图片资源在本地
     */
    public static void loadGifImage(Context context, @DrawableRes int imageRes, ImageView imageView) {
        loadGifImage(context, "", imageRes, imageView);
    }

    /**
     * 加载gif图片,优先使用url,否则使用资源
     */
    public static void loadGifImage(Context context, String url, @DrawableRes int imageRes, ImageView imageView) {
        // A non-empty URL wins over the resource. An empty URL with resource 0 starts no request
        // and leaves the view unchanged.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .into(imageView);
        } else if (imageRes != 0) {
            Glide.with(context)
                    .asGif()
                    .load(Integer.valueOf(imageRes))
                    .into(imageView);
        }
    }

    /**
     * 加载图片(圆形图片)
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, 0, 0, 0);
    }

    /**
     * 加载图片(圆形图片)
     *
     * @param placeholderResId 填充图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId) {
        loadCircleImage(context, url, imageView, placeholderResId, 0, 0);
    }

    /**
     * 加载图片
     *
     * @param placeholderResId 填充图片
     * @param loadErrorResId   加载失败图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int loadErrorResId) {
        // Passes 0 as imageResId, so the placeholder and error ids are applied separately in the
        // last branch.
        loadCircleImage(context, url, imageView, 0, placeholderResId, loadErrorResId);
    }

    /**
     * 加载图片
     *
     * @param imageResId       填充图片和加载失败图片共用的一张图
     * @param placeholderResId 填充图片
     * @param loadErrorResId   加载失败图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int imageResId, @DrawableRes int placeholderResId, @DrawableRes int loadErrorResId) {
        // 未指定任何图片时只做圆形裁剪
        if (imageResId == 0 && placeholderResId == 0 && loadErrorResId == 0) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        } else if (imageResId != 0) {
            // A nonzero imageResId serves as both placeholder and error image, and the other two
            // ids are ignored.
            RequestOptions options = new RequestOptions().transform(
                    new CircleCrop()
            ).placeholder(imageResId)//占位图
                    .error(imageResId);//错误图片占位
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);

        } else {
            // Reached with imageResId 0 and at least one of the other ids set; the one left at 0
            // is passed through as given.
            RequestOptions options = new RequestOptions().transform(
                    new CircleCrop()
            ).placeholder(placeholderResId)//占位图
                    .error(loadErrorResId);//错误图片占位
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, File imageRes, ImageView imageView) {
        loadImage(context, "", 0, imageRes, imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, 0, null, imageView);
    }

    /**
     * 加载图片,图片资源在内存中
     */
    public static void loadImage(Context context, @DrawableRes int imageRes, ImageView imageView) {
        loadImage(context, "", imageRes, null, imageView);
    }

    /**
     * 加载图片,依次优先使用url、资源、文件
     */
    public static void loadImage(Context context, String imageUrl, @DrawableRes int imageRes, File imageFile, ImageView imageView) {
        // URL first, then resource, then file; if none is present no request starts.
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(imageView);
        } else if (imageRes != 0) {
            Glide.with(context)
                    .load(imageRes)
                    .into(imageView);
        } else if (imageFile != null) {
            Glide.with(context)
                    .load(imageFile)
                    .into(imageView);
        }
    }

    /**
     * 加载图片,图片资源直接拿到target
     */
    public static void loadImage(Context context, String imageUrl, SimpleTarget<Drawable> target) {
        loadImage(context, imageUrl, null, target);
    }

    /**
     * 加载图片,图片资源直接拿到target
     */
    public static void loadImage(Context context, File imageRes, SimpleTarget<Drawable> target) {
        loadImage(context, "", imageRes, target);
    }

    /**
     * Loads a File with no fallback, and Glide's success or failure callbacks go to the listener.
     */
    public static void loadImage(Context context, File imageRes, ImageView imageView, RequestListener<Drawable> listener) {

        Glide.with(context)
                .load(imageRes)
                .listener(listener)
                .into(imageView);
    }

    public static void loadImage(Context context, String imageUrl, File imageRes, SimpleTarget<Drawable> target) {
        if (!StringUtils.isEmpty(imageUrl)) {
            // URL loads bypass both memory and disk caches, so each call fetches again; File loads
            // keep Glide's default caching.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(target);
        } else if (imageRes != null) {
            Glide.with(context)
                    .load(imageRes)
                    .into(target);
        }

    }

    /**
     * @param imageUrl    图片地址
     * @param imageView   设置ImageView
     * @param placeholder 填充图片
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, Drawable placeholder) {
        // Passes 0 for both ids, so only the Drawable placeholder takes effect.
        loadImage(context, imageUrl, imageView, placeholder, 0, 0);
    }

    /**
     * @param imageUrl     图片地址
     * @param imageView    设置ImageView
     * @param placeholder  填充图片
     * @param loadingError 加载失败图片
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int loadingError) {
        loadImage(context, imageUrl, imageView, null, placeholder, loadingError);
    }

    /**
     * @param imageUrl            图片地址
     * @param imageView           设置ImageView
     * @param placeholderDrawable 填充图片
     * @param loadingResource     填充图片资源
     * @param loadingError        加载失败图片
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, Drawable placeholderDrawable, @DrawableRes int loadingResource, @DrawableRes int loadingError) {
        RequestOptions options = new RequestOptions();

        // A Drawable placeholder takes precedence, and then no error image is set even if
        // loadingError is given; otherwise both resource ids are applied.
        if(placeholderDrawable != null) {
            options.placeholder(placeholderDrawable);
        } else {
            options.placeholder(loadingResource).error(loadingError);
        }

        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 获取图片Bitmap
     */
    public static Bitmap getBitmap(Context context, File imageFile) {
        try {
            // submit().get() blocks until the bitmap is decoded, so this must run off the main
            // thread. Any failure, including interruption, yields null.
            return Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取图片Bitmap,并缩放到屏幕宽度的一半
     */
    public static Bitmap getBitmap(Context context, String imageUrl) {
        try {
            Bitmap resource = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();

            // Scales to half the screen width, keeping the aspect ratio. With BaseVariable.WIDTH
            // 1080 and an 800x600 image, miniWidth is 540, the ratio 0.675 and the result 540x405.
            int width = resource.getWidth();
            int height = resource.getHeight();
            // 压缩之后的宽度
            int miniWidth = BaseVariable.WIDTH / 2;
            RLog.d("image width: " + width + "  height:" + height);

            //手动缩放
            Matrix matrix = new Matrix();
            float miniRatio_new = miniWidth / (width * 1.0f);
            matrix.postScale(miniRatio_new, miniRatio_new);
            return Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定大小的图片Bitmap
     */
    public static Bitmap getBitmap(Context context, String imageUrl, int width, int height) {
        Bitmap mResource = null;
        try {

            RequestOptions options = new RequestOptions();
            // Negative sizes become 0, and override applies only if at least one size is nonzero.
            // For (-5, 200) it gets (0, 200), while (0, 0) loads at the source size.
            width = width < 0 ? 0 : width;
            height = height < 0 ? 0 : height;
            if (width != 0 || height != 0) {
                options.override(width, height);
            }
            mResource = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .submit()
                    .get();
        } catch (Exception e) {
            // On any failure the initial null is returned.
            e.printStackTrace();
        }
        return mResource;
    }

    /**
     * 获取图片Bitmap
     */
    public static Bitmap getCacheBitmap(Context context, String imageUrl) {
        // Returns null without loading when the context is null or is a finishing or destroyed
        // Activity.
        if (isDestroy(context))
            return null;
        Bitmap mResource = null;
        try {
            mResource = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResource;
    }

    /**
     * 获取指定大小的图片Bitmap
     */
    public static Bitmap getCacheBitmap(Context context, String imageUrl, int width, int height) {
        // Same guard as above, then the same clamping and override rule as the sized getBitmap.
        if (isDestroy(context))
            return null;
        Bitmap mResource = null;
        try {
            RequestOptions options = new RequestOptions();
            width = width < 0 ? 0 : width;
            height = height < 0 ? 0 : height;
            if (width != 0 || height != 0) {
                options.override(width, height);
            }
            mResource = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResource;
    }

    /**
     * Only an Activity can count as destroyed; any other non-null context gives false. isDestroyed
     * is checked only on API 17 and above, and only when the Activity is not already finishing.
     */
    public static boolean isDestroy(Context context) {
        if (context == null)
            return true;
        boolean isDestroy = false;
        try {

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isDestroy = activity.isFinishing();
                if (!isDestroy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroy = activity.isDestroyed();
                }
            }
        } catch (Exception e) {
            // An exception leaves the result as it was, so a failed check reports not destroyed
            // unless isFinishing had already returned true.
            e.printStackTrace();
        }

        return isDestroy;

    }
}
