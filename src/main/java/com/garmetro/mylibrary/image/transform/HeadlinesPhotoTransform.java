/*
 * A Picasso transformation that scales each bitmap uniformly so its width becomes half of
 * BaseVariable.WIDTH, and recycles the source when a new bitmap is produced. It also owns a
 * two-level static cache: an access-ordered HardBitmapCache that spills its eldest entries into
 * the soft-reference map declared here. transform holds the hard cache's monitor, so concurrent
 * transforms run one at a time.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.squareup.picasso.Transformation;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于显示头条里的图片
 */
public class HeadlinesPhotoTransform implements Transformation {
    private static final String TAG = "ImageSizeTransform";
    private static final int HARD_CACHE_CAPACITY = 16;

    /**
     * 硬引用, 简单来说, 如果有强引用指向一个对象, 那这个对象便是强可及的, GC无法回收
     * 当用户提出因加载图片的内存请求, 而目前内存又不够时, Java 虚拟机宁愿抛出 OOM(OutOfMemoryError), 导致应用程序崩溃, 也不会回收这些对象.
     */
    private final static HashMap<String, Bitmap> sHardBitmapCache = new HardBitmapCache(
            HARD_CACHE_CAPACITY / 2, 0.75f, true);

    /**
     * 对于软引用来说, 如果内存空间足够, 垃圾回收器就不会回收它. 如果内存空间不足了, 就会回收这些对象的内存
     */
    final static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<>(HARD_CACHE_CAPACITY / 2);

    @Override
    public Bitmap transform(Bitmap bitmap) {
        synchronized (sHardBitmapCache) {
            int targetWidth;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            targetWidth = BaseVariable.WIDTH / 2;
            RLog.d("image width: " + width + "  height:" + height);
            //压缩目标文件
            Matrix matrix = new Matrix();
            // Using the same factor on both axes keeps the aspect ratio. Example: with
            // BaseVariable.WIDTH 1080 the target is 540, so a 1620x900 bitmap gets a factor of 1/3
            // and becomes 540x300.
            float scaleWidth = (float) targetWidth / (width * 1.0f);
            matrix.postScale(scaleWidth, scaleWidth);

            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Picasso expects the input to be recycled when a different bitmap is returned.
            // createBitmap hands back the input itself when the scale is exactly 1, and that
            // bitmap must not be recycled.
            if (result != bitmap) {
                // 回收原始位图
                bitmap.recycle();
            }
            return result;
        }
    }

    @Override
    public String key() {
        return "fit";
    }
}
