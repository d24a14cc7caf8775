/*
 * Decodes, scales, center-crops and JPEG-compresses bitmaps, and writes the results under
 * BaseVariable.FILE_PATH with MD5-derived names, so a repeat call with the same source returns the
 * file already there. getScaleBitmap chains resizeToMaxSize, getMinScale, scaleBitmap and
 * getCutBitmap. reviseImageSize decodes with a sample size from findBestSampleSize and then passes
 * the result to getScaleBitmap. transformSmallImagePath and the path-based compressAndGenImage are
 * the entry points that produce a file. scaleBitmap and getCutBitmap recycle their input whenever
 * they return a different bitmap, so callers must use only the returned one.
 */
package com.garmetro.mylibrary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.SecretUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessUtils {

    /**
     * Upper bound resizeToMaxSize puts on the target width, whatever the caller asks for.
     */
    public static final int MAX_WIDTH = 2048;

    /**
     * Upper bound resizeToMaxSize puts on the target height.
     */
    public static final int MAX_HEIGHT = 2048;

    /**
     * 检查原图Bitmap
     *
     * @param srcBitmap
     * @return
     */
    private static boolean checkBitmap(Bitmap srcBitmap) {
        // Logs and rejects a null or zero-sized bitmap; getCutBitmap, scaleBitmap and
        // getScaleBitmap all return null when this fails.
        if (srcBitmap == null) {
            RLog.e("原图Bitmap为空");
            return false;
        }
        if (srcBitmap.getWidth() <= 0 || srcBitmap.getHeight() <= 0) {
            RLog.e("原图Bitmap大小为0");
            return false;
        }
        return true;
    }

    /**
     * 检查要求的Bitmap大小
     *
     * @param width
     * @param height
     * @return
     */
    private static boolean checkSize(int width, int height) {
        // Only getCutBitmap uses this; a non-positive crop size makes it return null before
        // anything is recycled.
        if (width <= 0 || height <= 0) {
            RLog.e("请求Bitmap的宽高参数必须大于0");
            return false;
        }
        return true;
    }

    /**
     * 根据最大宽度，按照比例获取最小的缩放比例（保证width和height 都达到maxWidth 和maxHeight）
     *
     * @param bitmapWidth
     * @param bitmapHeight
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    private static float getMinScale(int bitmapWidth, int bitmapHeight, int maxWidth, int maxHeight) {
        // Takes the larger ratio so the scaled image covers both limits, and the overflowing axis
        // is cropped afterwards. Example: a 1000x500 image into 400x400 gives ratios 0.4 and 0.8,
        // so 0.8 is chosen, giving 800x400, which is then cropped to 400x400.
        float scaleWidth = (float) maxWidth / (float) bitmapWidth;
        float scaleHeight = (float) maxHeight / (float) bitmapHeight;
        return scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
    }

    /**
     * 图片按照最大宽度和高度限制进行适配
     *
     * @param orgWidth
     * @param orgHeight
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    private static int[] resizeToMaxSize(int orgWidth, int orgHeight, int maxWidth, int maxHeight) {
        int[] fitSize = new int[2];
        // A non-positive limit falls back to the original size on that axis.
        int imgMaxWidth = maxWidth > 0 ? maxWidth : orgWidth;
        int imgMaxHeight = maxHeight > 0 ? maxHeight : orgHeight;
        // Capping the width also shrinks the height by MAX_WIDTH/orgWidth. Example: a 4000x3000
        // image with no limits gives height 3000*2048/4000 = 1536 and width 2048, and the height
        // check below then leaves it alone.
        if (imgMaxWidth > MAX_WIDTH) {
            imgMaxHeight = (int) (imgMaxHeight * ((float) MAX_WIDTH / (float) orgWidth));
            imgMaxWidth = MAX_WIDTH;
        }
        if (imgMaxHeight > MAX_HEIGHT) {
            imgMaxWidth = (int) (imgMaxWidth * ((float) MAX_HEIGHT / (float) orgHeight));
            imgMaxHeight = MAX_HEIGHT;
        }
        fitSize[0] = imgMaxWidth;
        fitSize[1] = imgMaxHeight;

        return fitSize;
    }

    /**
     * 获取裁剪的Bitmap
     *
     * @param srcBitmap
     * @param fitWidth
     * @param fitHeight
     * @return
     */
    public static Bitmap getCutBitmap(Bitmap srcBitmap, int fitWidth, int fitHeight) {
        if (!checkBitmap(srcBitmap)) {
            return null;
        }
        if (!checkSize(fitWidth, fitHeight)) {
            return null;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // Clamps the crop to the source size, so a request larger than the image keeps that whole
        // axis.
        fitWidth = srcWidth > fitWidth ? fitWidth : srcWidth;
        fitHeight = srcHeight > fitHeight ? fitHeight : srcHeight;
        // Centers the crop. Example: cutting 800x400 to 400x400 gives X=200, Y=0.
        int X = (srcWidth - fitWidth) / 2;
        int Y = (srcHeight - fitHeight) / 2;

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(srcBitmap, X, Y, fitWidth, fitHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (srcBitmap != null) {
                // createBitmap can return the source itself when nothing changes, so the source is
                // recycled only when a distinct bitmap came back. If createBitmap threw, bitmap is
                // null, so the source is still recycled and null is returned.
                if (bitmap != srcBitmap) {
                    srcBitmap.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * 缩放Bitmap（保持原图片的宽高比）
     *
     * @param scaleRatio 缩放比例
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, float scaleRatio) {
        if (!checkBitmap(srcBitmap)) {
            return null;
        }
        // A ratio of exactly 1 returns the input itself, with no copy and no recycle.
        if (scaleRatio == 1.0f) {
            return srcBitmap;
        }
        Bitmap bitmap = null;
        try {
            int orgWidth = srcBitmap.getWidth();
            int orgHeight = srcBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);
            // Passing filter=true smooths the result when it is resampled.
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, orgWidth, orgHeight, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The source is released even when scaling failed, in which case null is returned.
            if (srcBitmap != null && bitmap != srcBitmap) {
                srcBitmap.recycle();
            }
        }
        return bitmap;
    }


    /**
     * 缩放裁剪Bitmap (长宽出现比例变化，用于裁剪)
     *
     * @param srcBitmap       原图Bitmap
     * @param bitmapMaxWidth  要求最大宽度
     * @param bitmapMaxHeight 要求最大高度
     * @return
     */
    public static Bitmap getScaleBitmap(Bitmap srcBitmap, int bitmapMaxWidth, int bitmapMaxHeight) {
        if (!checkBitmap(srcBitmap)) {
            return null;
        }
        int orgWidth = srcBitmap.getWidth();
        int orgHeight = srcBitmap.getHeight();
        // Fits the target size inside MAX_WIDTH x MAX_HEIGHT before the cover-scale and the crop.
        int[] resizeSize = resizeToMaxSize(orgWidth, orgHeight, bitmapMaxWidth, bitmapMaxHeight);
        int newWidth = resizeSize[0];
        int newHeight = resizeSize[1];
        //按比例缩放
        float minScale = getMinScale(orgWidth, orgHeight, newWidth, newHeight);
        srcBitmap = scaleBitmap(srcBitmap, minScale);
        //是否需要裁剪
        if (srcBitmap.getWidth() > newWidth || srcBitmap.getHeight() > newHeight) {
            srcBitmap = getCutBitmap(srcBitmap, newWidth, newHeight);
        }
        return srcBitmap;
    }

    /**
     * 压缩图片并生成
     *
     * @param srcImgPath
     * @param isDeleteSrcImg 是否删除原图
     * @param maxSize        (单位KB)
     * @return 生成图片的路径
     */
    public static String compressAndGenImage(String srcImgPath, int maxSize, boolean isDeleteSrcImg) throws IOException {
        // The "1" suffix gives a different cache name from transformSmallImagePath's MD5(path), so
        // the two outputs of one source stay separate.
        String fileName = SecretUtils.MD5(srcImgPath + "1");
        String filePath = BaseVariable.FILE_PATH + fileName + ".jpg";
        // A cached file is returned as is; maxSize and isDeleteSrcImg are then not applied.
        if (FileHelper.isFileExist(filePath, "")) {
            return filePath;
        }
        Bitmap bitmap = getBitmap(srcImgPath);
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + srcImgPath);
        }
        //压缩并生成图片
        compressAndGenImage(bitmap, filePath, maxSize);
        if (isDeleteSrcImg) {//是否删除原图
            File srcImgFile = new File(srcImgPath);
            if (srcImgFile.exists()) {
                srcImgFile.delete();
            }
        }
        return filePath;
    }

    /**
     * 获取Bitmap对象
     *
     * @param srcImgPath
     * @return
     */
    public static Bitmap getBitmap(String srcImgPath) {
        // Decodes at full resolution with RGB_565, which uses 2 bytes per pixel and drops alpha;
        // it returns null if the file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(srcImgPath, options);
    }

    /**
     * 根据请求的宽高，计算最佳SampleSize
     *
     * @param bitmapWidth
     * @param bitmapHeight
     * @param requestWidth
     * @param requestHeight
     */
    public static int findBestSampleSize(
            int bitmapWidth, int bitmapHeight, int requestWidth, int requestHeight) {
        // Returns the largest power of two not above the smaller of the two size ratios, so the
        // sampled decode stays at least as large as requested on both axes. Example: 4000x3000 to
        // 960x720 gives ratios of about 4.17, and n goes 1, 2, 4, giving 4. Request sizes must be
        // positive.
        double wr_ratio = (double) bitmapWidth / requestWidth;
        double hr_ratio = (double) bitmapHeight / requestHeight;
        double ratio = Math.min(wr_ratio, hr_ratio);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * 修改图片的分辨率
     *
     * @param picPath
     */
    public static Bitmap reviseImageSize(String picPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        //获取分辨率设置为不读取像素
        opt.inJustDecodeBounds = true;
        //获取bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opt);
        //存储获取的分辨率
        int orgWidth, orgHeight;
        orgHeight = opt.outHeight;
        orgWidth = opt.outWidth;
        double maxHeight = 960d;
        // Integer height/width ratio: only images at least 4 times taller than wide, and narrower
        // than 640, get a larger height limit of 921600/width, capped at 1980. Example: 300x1500
        // gives 3072, which is capped to 1980; 500x2500 gives 1843. All others keep 960.
        if (!(orgWidth == 0 || (orgHeight / orgWidth) <= 3 || orgWidth >= 640)) {
            maxHeight = 1440 * 640 / orgWidth;
            if (maxHeight > 1980d) {
                maxHeight = 1980d;
            }
        }
        double maxWidth = 960d;
        double r_height = 1, r_width = 1;
        //对图片进行小幅的缩放
        if (orgHeight > maxHeight || orgWidth > maxWidth) {
            r_height = maxHeight / orgHeight;
            r_width = maxWidth / orgWidth;
            r_height = r_height < r_width ? r_height : r_width;
            r_width = r_height;
        }
        int height = (int) (orgHeight * r_height);
        int width = (int) (orgWidth * r_width);
        RLog.d("reviseImageSize" + r_height + "/" + height + "/" + width);
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //根据分辨率获取缩放比例
        opt.inSampleSize = findBestSampleSize(orgWidth, orgHeight, width, height);
        //根据计算得到的缩放比例进行缩放并获取bitmap
        opt.inJustDecodeBounds = false;
        opt.inDither = false;
        // The second decode reads pixels, at the sampled size and with no dithering.
        bitmap = BitmapFactory.decodeFile(picPath, opt);
        // The sampled bitmap is still at least width x height, so getScaleBitmap scales and crops
        // it to exactly that size; for the example, 1000x750 is scaled by 0.96 to 960x720.
        bitmap = getScaleBitmap(bitmap, width, height);
        return bitmap;
    }

    /**
     * 裁剪图片转为JPEG
     *
     * @param imgPath
     */
    public static String transformSmallImagePath(String imgPath) {
        // The cache key is MD5 of the path, so an existing file is returned without decoding.
        String fileName = SecretUtils.MD5(imgPath);
        String filePath = BaseVariable.FILE_PATH + fileName + ".jpg";
        if (FileHelper.isFileExist(filePath, "")) {
            return filePath;
        }
        Bitmap bitmap = reviseImageSize(imgPath);
        if (bitmap != null) {
            FileHelper.writeBitmapToSD(filePath, bitmap, true);
            // The bitmap is released here once written, unless it was already recycled.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return filePath;
    }

    /**
     * 压缩Bitmap并生成到指定文件
     *
     * @param mBitmap                 需要压缩的Bitmap
     * @param saveFilePath            要保存的文件路径
     * @param compressedThresholds    图片压缩大小阈值(单位KB)
     * @throws IOException
     */
    public static void compressAndGenImage(Bitmap mBitmap, String saveFilePath, int compressedThresholds) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode is at quality 100; its byte size decides whether a second encode is
        // needed.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Size is compared in whole KB, rounded down by integer division, so up to 1023 bytes over
        // a threshold still passes.
        if (baos.toByteArray().length / 1024 > compressedThresholds) {
            baos.reset();
            // The compound assignment narrows 100*0.2 back to int 20. There is only one retry at
            // quality 20, so the written file can still be above the threshold.
            options *= 0.2;
            mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = new FileOutputStream(saveFilePath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            // Closing in finally releases the file handle even if the write fails.
            fos.close();
        }
    }
}
