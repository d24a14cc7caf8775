/*
 * Image helpers for Android views: shrink a Bitmap to a PNG byte budget, load assets or files with
 * a half-resolution retry on OutOfMemoryError, compute list thumbnail sizes from
 * BaseVariable.WIDTH, and wrap Glide with placeholder, override and fit/crop choices.
 * setMultiImageResource and setSingleImageResource size the ImageView's layout params, append a
 * size suffix built from getHandleWidth to the URL, and delegate to loadImageFit. saveImage
 * downloads through Glide as a Bitmap and writes it inside an Observable run by AsyncUtils. Once
 * saving succeeds, it inserts the file into MediaStore and broadcasts a media scan.
 */
package com.garmetro.mylibrary.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class ImageUtils {

    /**
     * 图片的质量
     *
     * @param bm      需要改变大小的图片
     * @param maxSize 目标字节（指定图片的最大值）
     */
    public static Bitmap compressionImage(Bitmap bm, int maxSize) {
        // Returns null for a null bitmap or a non-positive byte budget; maxSize is in bytes, not
        // KB.
        if (bm == null) {
            return null;
        }
        if (maxSize <= 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and quality 100 has no effect on it, so the size can shrink only by
        // reducing pixel dimensions.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Byte size grows roughly with area, so each side is scaled by the square root of the byte
        // ratio. Example: a 400000-byte PNG with a 100000 budget gives sqrt(0.25)=0.5 per side.
        // Capping at 1 means it never enlarges.
        float percentage = Math.min(1f, (float) Math.sqrt((float) maxSize / baos.toByteArray().length));
        Matrix matrix = new Matrix();
        matrix.setScale(percentage, percentage);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        baos.reset();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // If the first estimate is still too large, each pass shrinks both sides by 10% and
        // re-encodes until the PNG fits the budget.
        while (baos.toByteArray().length > maxSize) {
            matrix.setScale(0.9f, 0.9f);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            baos.reset();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // The returned Bitmap is decoded from the final PNG bytes, not the scaled bm object.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * 获取assets下的图片
     *
     * @param imageName   图片名
     * @param widthRatio  高度(宽度按原图比例计算)
     * @param paddingDimen
     */
    public static Bitmap getAssetsImage(Context context, String imageName, float widthRatio, float paddingDimen) {
        // An empty name returns null without touching assets.
        if (StringUtils.isEmpty(imageName)) {
            return null;
        }
        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        Bitmap image = null;
        Matrix matrix;
        try {
            is = am.open(imageName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it retries with inSampleSize 2, half of each side and a quarter
            // of the pixels, reopening the asset because the first stream was already read.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            if (is != null) {
                try {
                    is.close();
                    is = am.open(imageName);
                    image = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (image != null) {
            // widthRatio acts as the target height: width = widthRatio * aspect. Example: 200 for
            // a 300x600 image gives 100.
            int currentWidth = (int) (widthRatio * ((double) image.getWidth() / image.getHeight()));
            // Limits the width to the screen width minus the padding on both sides. Example: WIDTH
            // 1080 and padding 30 give at most 1020.
            currentWidth = currentWidth > (BaseVariable.WIDTH - paddingDimen * 2) ?
                    (int) (BaseVariable.WIDTH - paddingDimen * 2) : currentWidth;
            matrix = new Matrix();
            // One scale taken from the width keeps the aspect ratio.
            float scale = currentWidth / (1f * image.getWidth());
            matrix.postScale(scale, scale);
            try {
                Bitmap result = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                // The unscaled image is recycled only when createBitmap produced a new one.
                if (result != image) {
                    image.recycle();
                }
                image = result;
            } catch (OutOfMemoryError e) {
                // If scaling runs out of memory, the unscaled decode is returned instead.
                return image;
            }
        }
        return image;
    }

    /**
     * 获取assets下的图片
     *
     * @param imageName
     */
    public static Bitmap getAssetsImageforCommon(Context context, String imageName) {
        if (StringUtils.isEmpty(imageName)) {
            return null;
        }
        // Decodes at full size with no out-of-memory retry; an IOException returns null.
        AssetManager am = context.getResources().getAssets();
        InputStream is;
        Bitmap image = null;
        try {
            is = am.open(imageName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 获取files下的图片
     *
     * @param imageName
     */
    public static Bitmap getFilesImage(String imageName) {
        Bitmap image = null;
        if (!StringUtils.isEmpty(imageName)) {
            try {
                // imageName is used as a file path; it is decoded at full size first, then at half
                // size per side if that runs out of memory.
                image = BitmapFactory.decodeFile(imageName);
            } catch (OutOfMemoryError e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                image = BitmapFactory.decodeFile(imageName, options);
            }
        }

        return image;
    }

    /**
     * 服务器端的截取小图的宽度处理
     *
     * @param currentWidth
     * @return
     */
    public static int getHandleWidth(int currentWidth, boolean isSingleImg) {
        // Clamps to [100, max], where max is 500 when isSingleImg is true and 900 otherwise, and
        // rounds values in between up to the next multiple of 50. Example: 237 has remainder 37,
        // so it becomes 250.
        int i = 50, defaultValue = 100; //调整其步长为50整数倍为最合适
        int maxWidth = isSingleImg ? 500 : 900;
        if (currentWidth <= defaultValue) {
            currentWidth = defaultValue;
        } else if (currentWidth >= maxWidth) {
            currentWidth = maxWidth;
        } else {
            int reCurrentWidth = currentWidth % i;
            currentWidth = reCurrentWidth == 0 ? currentWidth : currentWidth + (i - reCurrentWidth);
        }
        return currentWidth;
    }

    /**
     * 单图的比列处理
     *
     * @param orgW
     * @param orgH
     * @return
     */
    private static int[] getSingleImageSize(int orgW, int orgH) {
        int currentWidth, currentHeight, reSizeWidth, reSizeHeight, minSize, maxSize;
        //正方形
        if (orgW == orgH) {
            maxSize = (int) (BaseVariable.WIDTH * 0.48f);
            minSize = (int) (BaseVariable.WIDTH * 0.22f);
            currentWidth = orgW >= minSize ? (orgW > maxSize ? maxSize : orgW) : minSize;
            currentHeight = (int) ((float) currentWidth / orgW * orgH);
        } else {
            // Landscape images clamp the height to 22%–33% of WIDTH and the width to 22%–66%.
            if (orgW > orgH) {//gif  1:1.5  1:1.3
                maxSize = (int) (BaseVariable.WIDTH * 0.66f);
                minSize = (int) (BaseVariable.WIDTH * 0.22f);
                reSizeWidth = (int) (BaseVariable.WIDTH * 0.33f);
                reSizeHeight = (int) (BaseVariable.WIDTH * 0.22f);
            } else {
                // Portrait images clamp the height to 16%–48% of WIDTH and the width to the same
                // range.
                maxSize = reSizeWidth = (int) (BaseVariable.WIDTH * 0.48f);
                minSize = reSizeHeight = (int) (BaseVariable.WIDTH * 0.16f);
            }
            // The height is clamped first and the width follows the aspect; clamping the width can
            // then change the ratio, which the centerCrop in loadImageFit absorbs. Example: WIDTH
            // 1000 and 800x400 give height 330, width 660. With 300x900, the height is 480 and the
            // width is 160.
            currentHeight = orgH >= reSizeHeight ? (orgH > reSizeWidth ? reSizeWidth : orgH) : reSizeHeight;
            currentWidth = (int) ((float) currentHeight / orgH * orgW);
            if (currentWidth < minSize) {
                currentWidth = minSize;
            } else if (currentWidth > maxSize) {
                currentWidth = maxSize;
            }
        }
        return new int[]{currentWidth, currentHeight};
    }

    /**
     * 加载分页以外的图片(用于图片用各种效果)
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // An empty URL does nothing, so the view keeps whatever it was showing.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView);
        }
    }


    public static void loadImageFit(Context context, String url, ImageView imageView) {
        // Zero overrides select fitCenter, and resId 0 means no placeholder.
        loadImageFit(context, url, imageView, 0, 0, 0);
    }

    /**
     * Glide加载网络图片并适配
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageFit(Context context, String url, ImageView imageView, int overrideW, int overrideH, int resId) {
        if (!StringUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            // Negative sizes count as 0. Both zero means fitCenter at Glide's own size; otherwise
            // it decodes at the override size and center-crops to fill it.
            overrideW = overrideW < 0 ? 0 : overrideW;
            overrideH = overrideH < 0 ? 0 : overrideH;
            if (overrideW == 0 && overrideH == 0) {
                options.fitCenter();
            } else {
                options.override(overrideW, overrideH);
                options.centerCrop();
            }
            // resId 0 means no placeholder or error image.
            if (resId != 0) {
                options.placeholder(resId).error(resId);
            }
            Glide.with(context).load(url).apply(options).into(imageView);
        } else {
            // With no URL, the fallback resource is shown directly; with resId 0 the view is left
            // unchanged.
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
        }
    }


    public static void loadImage(Context context, String url, int overrideW, int overrideH, SimpleTarget<Drawable> imageView) {
        // Delegates with no placeholder or error drawable.
        loadImage(context, url, overrideW, overrideH, null, imageView);
    }

    /**
     * Glide加载网络图片
     *
     * @param context
     * @param url
     * @param drawable
     */
    public static void loadImage(Context context, String url, int overrideW, int overrideH, Drawable drawable, SimpleTarget<Drawable> imageView) {
        RequestOptions options = new RequestOptions();
        if (drawable != null) {
            options.placeholder(drawable).error(drawable);
        }
        // Same override handling as the ImageView variant, but with no centerCrop when sizes are
        // given.
        overrideW = overrideW < 0 ? 0 : overrideW;
        overrideH = overrideH < 0 ? 0 : overrideH;
        if (overrideW == 0 && overrideH == 0) {
            options.fitCenter();
        } else {
            options.override(overrideW, overrideH);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int resId) {
        // resId is used as both placeholder and error image, and it is shown directly when the URL
        // is empty.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(resId)
                    .error(resId)).into(imageView);
        } else {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Glide以Bitmap形式加载网络图片
     *
     * @param context
     * @param url
     * @param target
     */
    public static void loadImageFit(Context context, String url, SimpleTarget<Bitmap> target) {
        if (!StringUtils.isEmpty(url)) {
            // asBitmap makes Glide hand the target a Bitmap rather than a Drawable.
            Glide.with(context).asBitmap().load(url).into(target);
        }
    }


    /**
     * 保存图片
     *
     * @param context
     * @param url
     */
    public static void saveImage(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            // The file MD5(url).png marks an image as already saved; if it exists, the success
            // toast shows without downloading again.
            String fileName = SecretUtils.MD5(url) + ".png";
            String filePath = BaseVariable.FILE_PATH + fileName;
            File file = new File(filePath);
            if (file.exists()) {//已保存过
                CustomToast.getInstance(context).showToast("已保存图片到相册");
            } else {
                loadImageFit(context, url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            // Recomputes the same path inside the callback so the background write
                            // and the MediaStore insert use it.
                            String fileName = SecretUtils.MD5(url) + ".png";
                            String filePath = BaseVariable.FILE_PATH + fileName;
                            AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        // onNext is emitted only after saveBitmap returns without
                                        // throwing; an IOException goes to onError, which shows
                                        // the failure toast.
                                        FileHelper.saveBitmap(bitmap, filePath);
                                        subscriber.onNext("已保存图片到相册");
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }), new IHttpResponse<String>() {
                                @Override
                                public void onError(Throwable ex) {
                                    RLog.e(ex);
                                    CustomToast
                                            .getInstance(context)
                                            .showFailureText("保存图片失败");
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(String s) {
                                    // Shows success, then registers the file with MediaStore and
                                    // broadcasts a scan so the gallery lists it. A failed insert
                                    // is only logged, and the success toast has already been
                                    // shown.
                                    CustomToast.getInstance(context).showToast(s);
                                    try {
                                        MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download shows the same failure toast as a failed write.
                        CustomToast.getInstance(context).showFailureText("保存图片失败");
                    }
                });
            }
        }
    }

    /**
     * 设置layoutParam
     *
     * @param imageView
     * @param w
     * @param h
     */
    private static void setImageViewLayoutParams(ImageView imageView, int w, int h) {
        // Edits the existing LayoutParams in place, so the view must already have them;
        // getLayoutParams must not be null.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
    }

    /**
     * 加载分页图片
     *
     * @param context
     * @param imageView
     */
    public static void setMultiImageResource(Context context, ImageView imageView, String imageUrl) {
        // A square of 22% of the screen width with the server suffix from getHandleWidth(w, true).
        // Example: WIDTH 1080 gives w=237, size 250, so the URL ends in "@!sc250".
        int w = (int) (BaseVariable.WIDTH * 0.22f), h = w, size = getHandleWidth(w, true);
        setImageViewLayoutParams(imageView, w, h);
        String url = imageUrl + "@!sc" + size;
        loadImageFit(context, url, imageView, w, h, R.drawable.ic_default_pic);
    }

    /**
     * 加载分页图片
     *
     * @param context
     * @param imageView
     * @param w
     * @param h
     */
    public static void setSingleImageResource(Context context, ImageView imageView, String imageUrl, int w, int h) {

        // With known dimensions, the view size comes from getSingleImageSize, while the suffix
        // uses the original width rounded up to a multiple of 50 within [100, 900]. Example: w=640
        // gives "@!s650".
        if (w > 0 && h > 0) {
            int[] arrs = getSingleImageSize(w, h);
            setImageViewLayoutParams(imageView, arrs[0], arrs[1]);
            String url = imageUrl + "@!s" + getHandleWidth(w, false);
            loadImageFit(context, url, imageView, arrs[0], arrs[1], R.drawable.ic_default_pic);
        } else {
            // With unknown dimensions, the view wraps its content and Glide is given half the
            // screen width as the override width.
            setImageViewLayoutParams(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadImageFit(context, imageUrl + "", imageView, BaseVariable.WIDTH / 2, 0, R.drawable.ic_default_pic);
        }
    }

    public static void loadImageFit(Context context, String url, ImageView imageView, int overrideW, int overrideH) {
        // Same as the full overload with resId 0, so no placeholder, error image or empty-URL
        // fallback.
        loadImageFit(context, url, imageView, overrideW, overrideH, 0);
    }
}
