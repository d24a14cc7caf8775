/*
 * A Picasso transformation that scales bitmaps to a fixed on-screen height of examImageHeightDp
 * while keeping the aspect ratio. If that width would exceed the screen width minus
 * examImageMarginDp on each side, the width is capped and the height shrinks with it. The source
 * is recycled whenever a new bitmap is created.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.squareup.picasso.Transformation;

/**
 * 用于限定图片尺寸
 */
public class ImageSizeTransform implements Transformation {
    private static final String TAG = "ImageSizeTransform";
    /**
     * These are public and mutable, so changing them before a load changes the size of every image
     * transformed afterwards.
     */
    public static float examImageHeightDp = 140f; //模拟考试 图片尺寸
    public static float examImageMarginDp = 15f; //模拟考试 图片左右间距

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int targetWidth;
        float targetHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        targetHeight = ScreenUtils.dip2px(BaseApplication.getApplication(), examImageHeightDp);
        float examImageMargin = ScreenUtils.dip2px(BaseApplication.getApplication(), examImageMarginDp);
        RLog.d("image width: " + width + "  height:" + height);
        // Example: with targetHeight 420 px, a margin of 45 px and BaseVariable.WIDTH 1080 (cap
        // 990), a 600x300 image gives width 840, which stays, so it scales by 1.4 to 840x420. A
        // 1000x200 image gives 2100, which is capped to 990, so it ends up 990x198.
        targetWidth = (int) ((double) width / height * targetHeight);
        if (targetWidth > BaseVariable.WIDTH - examImageMargin * 2) {
            targetWidth = (int) (BaseVariable.WIDTH - examImageMargin * 2);
        }
        //压缩目标文件
        Matrix matrix = new Matrix();
        float scaleWidth = (float) targetWidth / (width * 1.0f);
        matrix.postScale(scaleWidth, scaleWidth);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // When the scale is exactly 1, createBitmap returns the input itself, so the source is
        // recycled only when the result is a distinct bitmap.
        if (result != bitmap) {
            // 回收原始位图
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "fit";
    }
}
