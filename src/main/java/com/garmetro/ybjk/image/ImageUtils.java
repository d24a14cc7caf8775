package com.garmetro.ybjk.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.transform.HeadlinesPhotoTransform;
import com.garmetro.mylibrary.image.transform.ImageSizeTransform;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AbMd5;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds only static helpers; SAVE_TARGETS is the only state kept between calls.
 */
public class ImageUtils {

    // Picasso holds targets weakly; saveImage targets stay here until their load ends.
    private static final Set<Target> SAVE_TARGETS = new HashSet<Target>();

    public static void loadPhoto(Context context, String imageUrl, ImageView imageView) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {  //加载本地文件
                String path = imageUrl.substring(7);
                RLog.d("load image " + path);
                Picasso.with(context).load(new File(path)).transform(new CircleTransform()).into(imageView);
            } else {
                Picasso.with(context).load(imageUrl).transform(new CircleTransform()).into(imageView);
            }
        }
    }

    public static void loadPhoto(Context context, String imageUrl, ImageView imageView, int placeHolder) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).transform(new CircleTransform()).placeholder(placeHolder).error(placeHolder).into(imageView);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    /**
     * Loads a drawable resource id and applies the same CircleTransform as the URL variants.
     */
    public static void loadPhoto(Context context, int id, ImageView imageView) {
        Picasso.with(context).load(id).transform(new CircleTransform()).into(imageView);
    }

    /**
     * Picasso's get() blocks until decoding finishes, and Picasso rejects it on the main thread,
     * so all getBitmap overloads belong on a worker thread. An IOException is only printed, and
     * the caller receives null.
     */
    public static Bitmap getBitmap(Context context, File file) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(context).load(file).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Resizes to the exact targetWidth x targetHeight with no crop or inside flag, so the aspect
     * ratio follows whatever the caller passes.
     */
    public static Bitmap getBitmap(Context context, File file, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(context).load(file).resize(targetWidth, targetHeight).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses RGB_565 and HeadlinesPhotoTransform, and skips both reading and writing the memory
     * cache, so this bitmap is never shared with cached view loads.
     */
    public static Bitmap getBitmap(Context context, String imageUrl) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).transform(new HeadlinesPhotoTransform()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getBitmap(Context context, String imageUrl, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        try {
            RequestCreator requestCreator = Picasso.with(context).load(imageUrl);
            // Negative sizes are clamped to 0, and 0 x 0 means no resize at all. If only one side
            // is 0, Picasso keeps the aspect ratio; for example 400 x 0 on a 1000 x 500 source
            // gives 400 x 200. onlyScaleDown leaves a source that is already smaller untouched.
            if (targetWidth < 0) targetWidth = 0;
            if (targetHeight < 0) targetHeight = 0;
            if (!(targetWidth == 0 && targetHeight == 0)) {
                requestCreator.resize(targetWidth, targetHeight).onlyScaleDown();
            }
            bitmap = requestCreator.config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void loadAssetsImage(Context context, String path, ImageView ivResId) {
        if (!StringUtils.isEmpty(path)) {
            Picasso.with(context).load("file:///android_asset/" + path).transform(new ImageSizeTransform()).config(Bitmap.Config.RGB_565).into(ivResId);
        }
    }

    /**
     * Decodes the asset at full size on the calling thread, without Picasso or its cache. It
     * returns null for an empty path, an asset that cannot be opened, or a stream BitmapFactory
     * cannot decode.
     */
    public static Bitmap getAssetsImageforCommon(Context context, String path) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(path)) {
            AssetManager am = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open(path);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Decodes the same way as getAssetsImageforCommon, then rescales so the height matches the
     * exam_image_height dimension. The width is capped at Variable.WIDTH minus a margin on each
     * side, and a null decode skips the scaling and returns null.
     */
    public static Bitmap getAssetsImage(Context context, String path) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(path)) {
            AssetManager am = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open(path);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            float imgFixHeight = GarmeTroApplication.getApplication().getResources().getDimension(R.dimen.exam_image_height); //imgHeight
            float imgMargin = GarmeTroApplication.getApplication().getResources().getDimension(R.dimen.exam_image_margin);     //左右边距
            double sizeRatio = (double) srcWidth / srcHeight; //宽高比例
            // Example: an 800 x 400 source with imgFixHeight 300 gives ratio 2 and a width of 600.
            // With Variable.WIDTH 1080 and a margin of 20 the cap is 1040, so 600 stands and the
            // result is 600 x 300. When the cap wins, the height ends up below imgFixHeight.
            int imgNewWidth = (int) (imgFixHeight * sizeRatio);
            if (imgNewWidth > Variable.WIDTH - 2f * imgMargin) {
                imgNewWidth = (int) (Variable.WIDTH - 2f * imgMargin);
            }

            Matrix matrix = new Matrix();
            // A single uniform factor taken from the width keeps the aspect ratio, so the height
            // follows from it.
            float scale = imgNewWidth / (1f * srcWidth);
            matrix.postScale(scale, scale);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source object itself when the matrix is identity, for
            // example when the source already has the target size. Recycling in that case would
            // destroy the bitmap being returned.
            if (resizeBmp != bitmap) {
                bitmap.recycle();
            }
            bitmap = resizeBmp;
        }
        return bitmap;
    }

    /**
     * Plain load with no transform, config or placeholder; an empty URL is ignored.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {  //加载本地文件
                String path = imageUrl.substring(7);
                RLog.d("load image " + path);
                Picasso.with(context).load(new File(path)).into(imageView);
            } else {
                Picasso.with(context).load(imageUrl).into(imageView);
            }
        }
    }

    /**
     * Zero sizes mean fit() to the measured view, and a placeResid of 0 means no placeholder.
     */
    public static void loadImageFit(Context context, String imageUrl, ImageView imageView) {
        loadImageFit(context, imageUrl, imageView, 0, 0, 0);
    }

    public static void loadImageFit(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight) {
        loadImageFit(context, imageUrl, imageView, targetWidth, targetHeight, 0);
    }

    /**
     * Zero sizes use fit(), which waits for the ImageView to be measured. Otherwise the image is
     * scaled down to the box and centerCrop fills it. When placeResid is non-zero it is used for
     * loading and error, and an empty URL shows it directly; with 0 and an empty URL the view is
     * left alone.
     */
    public static void loadImageFit(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight, int placeResid) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator;
            if (imageUrl.startsWith("file://")) {
                String path = imageUrl.substring(7);
                requestCreator = picasso.load(new File(path));
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            // RequestCreator methods change the creator and return it, so these unchained calls
            // still apply to the load started by into().
            requestCreator.config(Bitmap.Config.RGB_565);
            if (targetWidth < 0) targetWidth = 0;
            if (targetHeight < 0) targetHeight = 0;
            if (targetWidth == 0 && targetHeight == 0) {
                requestCreator.fit();
            } else {
                requestCreator.resize(targetWidth, targetHeight).onlyScaleDown();
                requestCreator.centerCrop();
            }

            if (placeResid != 0) {
                requestCreator.placeholder(placeResid).error(placeResid);
            }
            requestCreator.into(imageView);
        } else if (placeResid != 0) {
            imageView.setImageResource(placeResid);
        }
    }

    public static void loadPhotoFit(Context context, String imageUrl, ImageView imageView) {
        loadPhotoFit(context, imageUrl, imageView, 0, 0, 0);
    }

    public static void loadPhotoFit(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight) {
        loadPhotoFit(context, imageUrl, imageView, targetWidth, targetHeight, 0);
    }

    /**
     * Same routing and sizing as loadImageFit, but centerCrop is also set on the fit() path.
     * CircleTransform then runs on the already cropped bitmap.
     */
    public static void loadPhotoFit(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight, int placeResid) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator;
            if (imageUrl.startsWith("file://")) {
                String path = imageUrl.substring(7);
                requestCreator = picasso.load(new File(path));
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            requestCreator.centerCrop();
            if (targetWidth < 0) targetWidth = 0;
            if (targetHeight < 0) targetHeight = 0;
            if (targetWidth == 0 && targetHeight == 0) {
                requestCreator.fit();
            } else {
                requestCreator.resize(targetWidth, targetHeight).onlyScaleDown();
                requestCreator.centerCrop();
            }
            requestCreator.transform(new CircleTransform());
            if (placeResid != 0) {
                requestCreator.placeholder(placeResid).error(placeResid);
            }
            requestCreator.into(imageView);
        } else if (placeResid != 0) {
            imageView.setImageResource(placeResid);
        }
    }

    /**
     * The callback gets Picasso's success or error. An empty URL starts no load, so the callback
     * is never called in that case.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, Callback callback) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {  //加载本地文件
                String path = imageUrl.substring(7);
                RLog.d("load image " + path);
                Picasso.with(context).load(new File(path)).into(imageView, callback);
            } else {
                Picasso.with(context).load(imageUrl).into(imageView, callback);
            }
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight, Callback callback) {
        loadImage(context, imageUrl, imageView, targetWidth, targetHeight, null, callback);
    }

    /**
     * drawable, when not null, is both placeholder and error image; zero sizes mean fit(). An
     * empty URL returns without calling callback.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int targetWidth, int targetHeight, Drawable drawable, Callback callback) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator;
            if (imageUrl.startsWith("file:///android_asset/")) {
                requestCreator = picasso.load(imageUrl);
            } else if (imageUrl.startsWith("file://")) {
                String path = imageUrl.substring(7);
                requestCreator = picasso.load(new File(path));
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            requestCreator.config(Bitmap.Config.RGB_565);
            if (drawable != null) {
                requestCreator.placeholder(drawable).error(drawable);
            }

            if (targetWidth < 0) targetWidth = 0;
            if (targetHeight < 0) targetHeight = 0;
            if (targetWidth == 0 && targetHeight == 0) {
                requestCreator.fit();
            } else {
                requestCreator.resize(targetWidth, targetHeight).onlyScaleDown();
            }
            requestCreator.into(imageView, callback);
        }
    }

    /**
     * Loads a drawable resource id as is, with no transform or config.
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        Picasso.with(context).load(resId).into(imageView);
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        loadImage(context, file, imageView, null);
    }

    /**
     * A null callback takes the plain into() path, so the File overloads need no callback.
     */
    public static void loadImage(Context context, File file, ImageView imageView, Callback callback) {
        if (callback != null) {
            Picasso.with(context).load(file).into(imageView, callback);
        } else {
            Picasso.with(context).load(file).into(imageView);
        }
    }

    /**
     * Picasso keeps only a weak reference to a Target, so storing this anonymous target as the
     * view's tag keeps it alive until its callback runs. A later setTag on the same view drops
     * that reference. The image comes through loadImage(Context, String, Target), so it is decoded
     * as RGB_565 with no memory cache.
     */
    public static void loadImageBackground(Context context, final String imageUrl, final View view) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(new BitmapDrawable(bitmap));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                RLog.e("loadImageBackground error:" + imageUrl);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        view.setTag(target);
        loadImage(context, imageUrl, target);
    }

    /**
     * Goes through loadImage(Context, File, Target), which starts nothing for a missing file. In
     * that case neither callback runs and the background stays unchanged; otherwise the image is
     * scaled down to fit Variable.WIDTH x Variable.HEIGHT.
     */
    public static void loadImageBackground(Context context, final File file, final View view) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(new BitmapDrawable(bitmap));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                RLog.e("loadImageBackground error:" + file.getName());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        view.setTag(target);
        loadImage(context, file, target);
    }

    /**
     * placeHolder serves as both the loading image and the error image, and an empty URL shows it
     * immediately.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int placeHolder) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {  //加载本地文件
                String path = imageUrl.substring(7);
                RLog.d("load image " + path);
                Picasso.with(context).load(new File(path)).config(Bitmap.Config.RGB_565).error(placeHolder).placeholder(placeHolder).into(imageView);
            } else {
                Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).error(placeHolder).placeholder(placeHolder).into(imageView);
            }
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    /**
     * Despite the name, this applies neither fit() nor resize: the Target gets the full decoded
     * image as RGB_565. The memory cache is used normally, and the caller must keep its own strong
     * reference to the target.
     */
    public static void loadImageFit(Context context, String imageUrl, Target target) {
        if (!StringUtils.isEmpty(imageUrl) && target != null) {
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator;
            if (imageUrl.startsWith("file://")) {
                String path = imageUrl.substring(7);
                requestCreator = picasso.load(new File(path));
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            requestCreator.config(Bitmap.Config.RGB_565).into(target);
        }
    }

    /**
     * Same as the String overload but loads a File; unlike loadImage(Context, File, Target) it
     * does not check that the file exists.
     */
    public static void loadImageFit(Context context, File file, Target target) {
        if (file != null && target != null) {
            RequestCreator requestCreator = Picasso.with(context).load(file);
            requestCreator.config(Bitmap.Config.RGB_565).into(target);
        }
    }

    /**
     * Uses the same asset-first routing as the Drawable loadImage overload. The memory cache is
     * skipped for both reading and writing, so each call decodes again.
     */
    public static void loadImage(Context context, String imageUrl, Target target) {
        if (!StringUtils.isEmpty(imageUrl) && target != null) {
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator;

            if (imageUrl.startsWith("file:///android_asset/")) {
                requestCreator = picasso.load(imageUrl);
            } else if (imageUrl.startsWith("file://")) {
                String path = imageUrl.substring(7);
                requestCreator = picasso.load(new File(path));
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.config(Bitmap.Config.RGB_565).into(target);
        }
    }

    /**
     * A null, missing or target-less call returns without loading. centerInside with onlyScaleDown
     * fits the image inside Variable.WIDTH x Variable.HEIGHT while keeping its aspect ratio, and
     * never enlarges it. For example, 4000 x 3000 into 1080 x 1920 gives 1080 x 810.
     */
    public static void loadImage(Context context, File file, Target target) {
        if (file != null && file.exists() && target != null) {

            RequestCreator requestCreator = Picasso.with(context).load(file);
            requestCreator.resize(Variable.WIDTH, Variable.HEIGHT).centerInside().onlyScaleDown();
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(target);
        }
    }


    /**
     * 根据原始图片大小，设置显示图片大小
     *
     * @param width  原始图片宽
     * @param height 原始图片高
     */
    private static int[] getSingleImageSize(int width, int height) {
        // All limits are fractions of Variable.WIDTH. With WIDTH 1000, a square 600 x 600 clamps
        // to 480 x 480 and a 100 x 100 grows to 220 x 220.
        int max_w, max_h, min_w, min_h;
        int imageW, imageH;
        if (width == height) {  // 正方形
            max_w = max_h = (int) (0.48f * Variable.WIDTH);
            min_w = min_h = (int) (0.22f * Variable.WIDTH);

            if (width < min_w) {
                imageW = min_w;
            } else {
                if (width > max_w) {
                    imageW = max_w;
                } else {
                    imageW = width;
                }
            }
            // For a square image height/width is 1, so imageH always equals imageW.
            imageH = (int) (imageW / (float) width * height);
        } else {
            if (width > height) { // 宽>高
                max_w = (int) (0.66f * Variable.WIDTH);
                max_h = (int) (0.33f * Variable.WIDTH);
                min_w = (int) (0.22f * Variable.WIDTH);
                min_h = (int) (0.22f * Variable.WIDTH);
            } else { // 高>宽
                max_w = (int) (0.48f * Variable.WIDTH);
                max_h = (int) (0.48f * Variable.WIDTH);
                min_w = (int) (0.16f * Variable.WIDTH);
                min_h = (int) (0.16f * Variable.WIDTH);
            }
            // For non-square images the height is clamped first and the width is scaled by the
            // same factor. The width is then clamped on its own, so the aspect ratio can change.
            // With WIDTH 1000, 900 x 300 keeps height 300, gives width 900 and clamps to 660 x
            // 300. For 200 x 800 the height becomes 480, the width 120, which is raised to 160,
            // giving 160 x 480.
            if (height < min_h) {
                imageH = min_h;
            } else if (height > max_h) {
                imageH = max_h;
            } else {
                imageH = height;
            }

            imageW = (int) (imageH / (float) height * width);
            if (imageW < min_w) {
                imageW = min_w;
            } else if (imageW > max_w) {
                imageW = max_w;
            }
        }

        return new int[]{imageW, imageH};
    }

    /**
     * 获取到实际应该用于处理的宽度
     */
    public static int getHandleWidth(int actWidth, boolean isMulti) {
        // The result is a multiple of 50 between 100 and the cap. Examples: 80 gives 100, 101
        // gives 150, 230 gives 250, 480 with isMulti gives 500, and 1200 without it gives 900.
        int handleWidth = 100, max_w;
        if (isMulti) {
            max_w = 500;
        } else {
            max_w = 900;
        }
        if (actWidth > handleWidth) {  // actW<=100 时取100
            if (actWidth >= max_w) {
                handleWidth = max_w;
            } else {
                if (actWidth % 50 == 0) { // actW为50的整数倍
                    handleWidth = actWidth;
                } else {
                    handleWidth = actWidth + 50 - actWidth % 50;
                }
            }
        }
        return handleWidth;
    }

    /**
     * Requires both original dimensions to be positive for the sized path. The view gets the
     * getSingleImageSize box, and the URL gets "@!s" plus a handle width computed from the
     * original width, not the display width. The image is then center-cropped into that box with
     * ic_default_pic as placeholder.
     */
    public static void setSingleImageResource(Context context, ImageView imageView, String actPicUrl, int oriWidth, int oriHeight) {
        String handleString;
        if (oriWidth > 0 && oriHeight > 0) {
            int[] size = getSingleImageSize(oriWidth, oriHeight);
            setImageViewLayoutParams(imageView, size[0], size[1]);
            handleString = "@!s" + getHandleWidth(oriWidth, false);
            loadImageFit(context, actPicUrl + handleString, imageView, size[0], size[1], R.drawable.ic_default_pic);
        } else { //无宽高时，按自适应大小显示
            handleString = "";
            setImageViewLayoutParams(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With no size known, the view wraps its content, and resizing to Variable.WIDTH / 2 x
            // 0 only scales down wider images while keeping their aspect ratio; the URL gets no
            // suffix.
            loadImageFit(context, actPicUrl + handleString, imageView, Variable.WIDTH / 2, 0, R.drawable.ic_default_pic);
        }
    }

    /**
     * Writes width and height into the existing params object and never calls setLayoutParams, so
     * the new size shows up at the view's next layout pass. Params of any other type, or null
     * params, leave the view unchanged.
     */
    private static void setImageViewLayoutParams(ImageView imageView, int width, int height) {
        if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
        } else if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
        } else if (imageView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
        }
    }


    /**
     * Every image in this mode gets a square view 0.22 x Variable.WIDTH wide. The handle width
     * comes from that display size with the 500 cap: WIDTH 1080 gives w_h 237, so the suffix is
     * "@!sc250".
     */
    public static void setMultiImageResource(Context context, ImageView imageView, String actPicUrl) {
        int w_h = (int) (0.22f * Variable.WIDTH);
        setImageViewLayoutParams(imageView, w_h, w_h);
        String handleString = "@!sc" + getHandleWidth(w_h, true);
        loadImageFit(context, actPicUrl + handleString, imageView, w_h, w_h, R.drawable.ic_default_pic);
    }

    public static void invalidate(Context context, String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {  //加载本地文件
                String path = imageUrl.substring(7);
                Picasso.with(context).invalidate(new File(path));
            } else {
                Picasso.with(context).invalidate(imageUrl);
            }
        }
    }


    /**
     * 自适应比例压缩图片
     *
     * @param maxBytes 压缩后的最大图片的大小byte
     */
    public static Bitmap compressionImage(Bitmap bp, int maxBytes) {
        // A null bitmap or a non-positive maxBytes returns null. The size being measured is the
        // PNG encoding; the quality value has no effect on PNG, which is lossless.
        Bitmap tmpBitmap = null;
        if (bp == null) {
            return tmpBitmap;
        }
        if (maxBytes <= 0) {
            return tmpBitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        float picOriSizes = baos.toByteArray().length;
        float picMaxSizes = maxBytes;
        // Byte size roughly follows pixel area, so each side is scaled by the square root of the
        // ratio. For example, 4,000,000 bytes against a limit of 1,000,000 gives sqrt(0.25) = 0.5
        // per side. min(1, ...) means an image already under the limit is copied at scale 1.
        float wScale = (float) (Math.sqrt(Math.min(1f, picMaxSizes / picOriSizes)));
        Matrix matrix = new Matrix();
        matrix.setScale(wScale, wScale);
        tmpBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);

        baos.reset();
        // 如果还没达到图片大小的要求，则缩小图片，直到不超过maxBytes
        tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Each pass scales both sides by 0.9 again, about 81% of the previous area, and re-encodes
        // until the PNG fits in maxBytes.
        while (baos.toByteArray().length > maxBytes) {
            matrix.setScale(0.9f, 0.9f);
            tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);
            baos.reset();
            tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // Returns a new bitmap decoded from the final PNG bytes, not the scaled tmpBitmap.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        tmpBitmap = BitmapFactory.decodeStream(isBm, null, null);
        return tmpBitmap;
    }

    /**
     * A null or empty location returns "". Anything not starting with "http", which also lets
     * "https" through, gets a fixed base URL prefixed; for example "a/b.jpg" becomes that base
     * followed by "a/b.jpg".
     */
    public static String getImageUrl(String location) {
        String resultUrl = "";
        if (!StringUtils.isEmpty(location)) {
            if (!location.startsWith("http")) {
                location = "http://img.example/" + location;
            }
            resultUrl = location;
        }
        return resultUrl;
    }

    public static void saveImage(final Context context, final String url) {
        if (!StringUtils.isEmpty(url)) {
            // The file name is the AbMd5.MD5 digest of the URL plus ".png", so the same URL always
            // maps to the same file under Variable.FILE_PATH. If that file already exists, the
            // success toast is shown without loading again.
            final String imgName = AbMd5.MD5(url);
            final String fileName = imgName + ".png";
            final String filePath = Variable.FILE_PATH + fileName;
            File saveFile = new File(filePath);
            if (saveFile.exists()) {
                CustomToast.getInstance(context).showToast("已保存图片到相册");
            } else {
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The target leaves the set as soon as a callback runs; the work started
                        // below holds bitmap directly and does not need the target.
                        SAVE_TARGETS.remove(this);
                        if (bitmap != null) {
                            String imgName = AbMd5.MD5(url);
                            final String fileName = imgName + ".png";
                            final String filePath = Variable.FILE_PATH + fileName;
                            // The save runs when AsyncUtils.subscribeAndObserve subscribes. A save
                            // that succeeds sends the success message to onNext, and an
                            // IOException goes to onError, which shows the failure toast.
                            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        FileHelper.saveBitmap(bitmap, filePath);
                                        subscriber.onNext("已保存图片到相册");
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                            AsyncUtils.subscribeAndObserve(observable, new IHttpResponse<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    RLog.e(e);
                                    CustomToast.getInstance(context).showToast("保存图片失败");
                                }

                                @Override
                                public void onNext(String str) {
                                    CustomToast.getInstance(context).showToast(str);
                                    try {
                                        // Inserts the saved file into the MediaStore images
                                        // collection; a FileNotFoundException is only printed, and
                                        // the scan broadcast is still sent.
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
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // Removing the target here as well frees the set entry when the load
                        // fails.
                        SAVE_TARGETS.remove(this);
                        CustomToast.getInstance(context).showToast("保存图片失败");

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The target is added before the load starts, because Picasso keeps only a weak
                // reference and the anonymous target could otherwise be garbage-collected before
                // its callback.
                SAVE_TARGETS.add(target);
                ImageUtils.loadImage(context, url, target);
            }
        }
    }

}
