package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import com.baidu.location.BDLocation;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.JsonObject;
import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.vip.model.bean.UploadVipCommonBean;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.web.LocationInfo;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Static helpers shared across screens. The dialog field keeps the last tip dialog built, so a
 * later call can dismiss it before showing another.
 */
public class AppUtils {
    private volatile static boolean busy = false;
    private static AlertBuilder alertDialog2;
    private static MoreDialog moreDialog;
    private static ExamAdBean examAdBean;

    /**
     * 获取截图
     * */
    public static String captureScreen(Activity activity, Dialog need2Dialog) {
        // Declared outside the try so the finally block can recycle it. The bitmap is recycled on
        // every exit, so callers only ever get the saved file path, or null if any step throws.
        Bitmap bitmap = null;
        FileOutputStream fos;
        try {
            //拿到Activity的Decor View，用于将view转为bitmap获取图像
            View rootView = activity.getWindow().getDecorView();
            //启用view的cache功能
            rootView.setDrawingCacheEnabled(true);
            //把view生成的buildcache转成bitmap
            rootView.buildDrawingCache();
            // Copies the drawing cache, because the cache is destroyed further down and the copy
            // must outlive it.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache());

            //通过dialog实现的弹出框需要单另添加进去
            if (need2Dialog != null && need2Dialog.getWindow() != null) {
                //拿到dialog的根视图，也是DecorView
                View dialogView = need2Dialog.getWindow().getDecorView();
                //拿到它的xy坐标
                int[] location0 = new int[2];
                // The dialog is drawn at its screen position minus the decor view's screen
                // position. For example, decor at (0,50) and dialog at (40,300) puts the dialog at
                // (40,250) in the bitmap.
                rootView.getLocationOnScreen(location0);
                int[] location1 = new int[2];
                dialogView.getLocationOnScreen(location1);

                //dialog也需要同样进行一次生成bitmap的操作
                dialogView.setDrawingCacheEnabled(true);
                dialogView.buildDrawingCache();
                Bitmap dialogBmp = Bitmap.createBitmap(dialogView.getDrawingCache(), 0, 0, dialogView.getWidth(), dialogView.getHeight());

                //新建Canvas，把bitmap传递到canvas上并把dialog的图像画上去，至此截图完成
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.drawBitmap(dialogBmp, location1[0] - location0[0], location1[1] - location0[1], new Paint());

                //回收带有cache管理的缓存
                dialogView.destroyDrawingCache();
            }
            //回收带有cache管理的缓存
            rootView.destroyDrawingCache();
            if (bitmap == null) {
                return null;
            }
            //截图保存目录
            String screenShotBasePath = BaseVariable.IMAGE_PATH + File.separator + "screenshot";
            File file = new File(screenShotBasePath);
            //目录不存在就创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            //图片加时间戳唯一标记，保证不提示文件已存在
            String capturePath = SecretUtils.MD5("screenshot_" + System.currentTimeMillis()) + ".png";
            //截图文件
            File frameFile = new File(file, capturePath);

            fos = new FileOutputStream(frameFile);
            // 将图片压缩到流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // 输出
            fos.flush();
            fos.close();

            //保存图片后发送广播通知更新数据库
            ContentValues contentValues = new ContentValues();
            // Registers the file with MediaStore and then sends a scan broadcast for the same
            // path, so it shows up in the gallery.
            contentValues.put(MediaStore.Images.Media.DATA, frameFile.getPath());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Uri uri = Uri.parse("file://" + frameFile.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(intent);
            return frameFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bitmap != null) {
                // 回收资源
                bitmap.recycle();
            }
        }
    }

    /**
     * 请求用户VIP信息
     *
     * @param explicit 为true时，已是VIP则不请求，请求后是VIP则发送通知
     */
    public static void requestVipInfo(final boolean explicit, final boolean fromTiku) {
        // Does nothing when offline or logged out. With explicit false it always requests. With
        // explicit true it requests only when VIP is not already enabled.
        if (!AppToolUtils.isNetworkAvailable()) return;
        if (UserInfoHelper.isLoggedIn() && (!explicit || !isVipEnabled())) {
            AccountApi.fetchVipAuth(new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        VipVerifyBean vipVerifyBean = JsonUtils2.fromJson2(jsonObject.toString(), VipVerifyBean.class);
                        if (vipVerifyBean != null) {
                            // The raw JSON is cached under a per-user key. The parsed bean is only
                            // used to check that the body parses.
                            CacheUtils.putAppObject("yb_vip_info_" + UserInfoHelper.getSqh(), jsonObject);
                        }
                    }
                    // Runs even when the body is null or did not parse, so event 50012 depends
                    // only on the VIP state at this moment.
                    if (explicit && isVipEnabled()) {
                        RxBus.getDefault().post(RxBean.instance(50012));
                    }
                }
            });
        }
    }

    /**
     * 上传VIP进度，成功后关闭上传VIP进度的开关
     *
     * @param km     科目
     * @param cx     车型
     * @param mode   上传模式
     * @param type   上传类型
     * @param dataKv 需要上传的数据
     */
    public static void uploadVipProgress(String km, String cx, String mode, final String type, final String dataKv) {
        // The key is built before the request and captures the user's sqh at call time. The flag
        // cleared on success therefore belongs to the user who started the upload.
        final String progressKey = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}".replace("{mode}", mode).replace("{km}", km)
                .replace("{cx}", cx).replace("{sqh}", UserInfoHelper.getSqh());
        String kmv;
        // Maps the subject-four and subject-one names to "km4" and "km1". Any other value is
        // passed through unchanged to both the database lookup and the request.
        if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_FOUR.name)) {
            kmv = "km4";
        } else if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_ONE.name)) {
            kmv = "km1";
        } else {
            kmv = km;
        }
        List<UploadVipCommonBean> list = ExamDao.getInstance().getVipKvList(kmv, dataKv);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "updata");
        params.put("type", type);
        params.put("km", kmv);
        params.put("content", JsonUtils2.toJson2(list));
        VipApi.fetchVipMain(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The flag is written as "false" only on a successful result. On an error or a
                // failed result it stays as it was.
                if (isSuccessResult(jsonObject)) {
                    CacheUtils.saveAppValue(progressKey, "false", true);
                }
            }
        });
    }

    /**
     * 地址不是内部API时，移除请求头中的用户信息
     *
     * @param headers The request headers
     * @param url     The request url
     * @return The headers
     */
    public static HashMap<String, String> removeAppInfoHeaders(HashMap<String, String> headers, String url) {
        // Changes the passed map in place and returns the same instance. Headers are removed only
        // for hosts that fail the whitelist check.
        if (!isWhitelistedHost(url)) {
            if (headers.containsKey("Garmetro-Appinfo-SQH")) {
                headers.remove("Garmetro-Appinfo-SQH");
            }
            if (headers.containsKey("Garmetro-Appinfo-SQHKEY")) {
                headers.remove("Garmetro-Appinfo-SQHKEY");
            }
            if (headers.containsKey("Garmetro-Appinfo")) {
                headers.remove("Garmetro-Appinfo");
            }
        }
        return headers;
    }

    /**
     * 保存地址
     */
    public static boolean savePca(PCA pca) {
        // Writes only when at least one of the three stored values is empty. If all three are
        // present they are kept, and the method returns false, as it does for a null pca.
        if (pca != null) {
            String pcaStr = ExamDatabase.getInstance().getKvValue("user_pca", null);
            String names = ExamDatabase.getInstance().getKvValue("user_pcaName", null);
            String url = ExamDatabase.getInstance().getKvValue("user_pcaUrl", null);
            if (TextUtils.isEmpty(pcaStr) || TextUtils.isEmpty(names) || TextUtils.isEmpty(url)) {
                CacheUtils.putAppValue("user_pca", pca.getPCA());
                CacheUtils.putAppValue("user_pcaName", pca.getNames());
                CacheUtils.putAppValue("user_pcaUrl", pca.getURL());
                return true;
            }
        }
        return false;
    }

    /**
     * 保存最新定位信息
     *
     * @param bdLocation
     */
    public static void saveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            LocationInfo info = new LocationInfo();
            info.setLatitude(bdLocation.getLatitude());
            info.setLongitude(bdLocation.getLongitude());
            info.setTime(new Date().getTime());
            // A longitude of exactly 0 is treated as no fix, and the built info is dropped.
            // Latitude is not checked.
            if (bdLocation.getLongitude() != 0) {
                CacheUtils.putAppObject("location_info", info);
            }
        }
    }

    /**
     * 检查题库图片资源与数据库记录的差异
     * @param context
     */
    public static void checkExamResources(Context context) {
        // The context must be an Activity because of the casts below. Any exception still opens
        // the result screen, showing the exception message instead of the report.
        try {
            /**
             * 1、所有的都填入map
             * 2、遍历数据库的map，没有在项目map中的，就是少图片的
             * 3、遍历项目的map，没有在数据库map中的，就是多的图片
             */
            StringBuilder result = new StringBuilder();

            StringBuilder map1Str = new StringBuilder();
            StringBuilder map2Str = new StringBuilder();

            TreeMap<String, String> map1 = new TreeMap<>();
            TreeMap<String, String> map2 = new TreeMap<>();
            TreeMap<String, String> baseMap = new TreeMap<>();

            int count1 = 1;
            int size = 0;
            //查询EXAM的所有数据
            String sql = "select BaseID, tp from app_exam_base";
            try {
                Cursor cursor = ExamDatabase.getInstance().getBaseDb().rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String imgName = cursor.getString(cursor.getColumnIndex("tp"));
                        String baseID = cursor.getString(cursor.getColumnIndex("BaseID"));
                        // Video entries are skipped. Entries are keyed by stripExtension of the
                        // name, so database and asset files are compared on that key rather than
                        // the full name.
                        if (!StringUtils.isEmpty(imgName) && !imgName.toLowerCase().endsWith("mp4")) {
                            map1.put(stripExtension(imgName), imgName);
                            // Several questions sharing one key get their BaseIDs joined, e.g.
                            // "12,57", while map1 keeps only the last name seen.
                            if (baseMap.containsKey(stripExtension(imgName))) {
                                baseMap.put(stripExtension(imgName), baseMap.get(stripExtension(imgName)) + "," + baseID);
                            } else {
                                baseMap.put(stripExtension(imgName), baseID);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String[] files = null;
            try {
                files = context.getAssets().list("images/exam");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (files != null) {
                for (String filename : files) {
                    if (!StringUtils.isEmpty(filename)) {
                        map2.put(stripExtension(filename), filename);
                    }
                }
            }

            boolean noT1 = true;
            size = map1.size();
            if (size > 0) {
                for (String key : map1.keySet()) {
                    if (!map2.containsKey(key)) {
                        noT1 = false;
                        map1Str.append(count1).append(".");
                        // Padding keeps the columns aligned for indexes of up to three digits.
                        // Counters start at 1, so count1 - 1 is the number of entries listed.
                        if (count1 < 10) {
                            map1Str.append("     ");
                        } else if (count1 < 100) {
                            map1Str.append("   ");
                        } else {
                            map1Str.append(" ");
                        }
                        map1Str.append(baseMap.get(key) + "   " + map1.get(key)).append("\n");
                        count1++;
                    }
                }
                if (noT1) {
                    map1Str.append("无\n");
                }
            } else {
                map1Str.append("无\n");
            }

            boolean noT2 = true;
            long fileSize = 0;
            int count2 = 1;
            if (map2.size() > 0) {
                for (String key : map2.keySet()) {
                    if (!map1.containsKey(key)) {
                        noT2 = false;
                        map2Str.append(count2).append(".");
                        if (count2 < 10) {
                            map2Str.append("      ");
                        } else if (count2 < 100) {
                            map2Str.append("    ");
                        } else {
                            map2Str.append("  ");
                        }
                        map2Str.append(map2.get(key)).append("\n");
                        count2++;

                        //处理大小
                        InputStream inputStream = null;
                        try {
                            Resources resources = context.getResources();
                            AssetManager assetManager = resources.getAssets();
                            inputStream = assetManager.open("images/exam/" + map2.get(key));
                            // Adds available() for each extra asset. The total is shown in MB,
                            // e.g. 3145728 bytes / 1024 / 1024 gives "3.00".
                            fileSize += inputStream.available();   // 在InputStream中获取文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();  // 关闭输入流
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                }
                if (noT2) {
                    map2Str.append("无\n");
                }
            } else {
                map2Str.append("无\n");
            }

            StringBuilder dbDiff = new StringBuilder();
            String dbDiffHint = "存在数据库中但不存在项目中的文件(";
            dbDiff.append(dbDiffHint).append((count1 - 1)).append("个)\n");
            StringBuilder prjDiff = new StringBuilder();
            String prjDiffHint = "\n存在项目中但不存在数据库中的文件(";
            prjDiff.append(prjDiffHint).append((count2 - 1)).append("个，");
            prjDiff.append(String.format("%.2f", fileSize / 1024.00 / 1024.00)).append("mb)\n");
            StringBuilder hint = new StringBuilder();
            // Both counters start at 1, so subtracting 2 gives the total number of differing
            // files.
            hint.append("\n总计：").append(count1 + count2 - 2).append("个差异文件，").append("文件大小 ")
                    .append(String.format("%.2f", fileSize / 1024.00 / 1024.00)).append("mb\n");

            result.append(dbDiff).append(map1Str).append(prjDiff).append(map2Str).append(hint);

            Intent intent = new Intent(context, ResCheckResultActivity.class);
            intent.putExtra("EXTRA_RESULT", result.toString());
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, ResCheckResultActivity.class);
            intent.putExtra("EXTRA_RESULT", e.getMessage());
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    }

    /**
     * Report exo player playback error.
     *
     * @param videoView MediaPlayerFrame
     * @param e         Throwable
     */
    public static void reportPlaybackError(MediaPlayerFrame videoView, ExoPlaybackException e) {
        try {
            // A null view reports "无" for the video info and "0" for the position.
            String videoMsg = "视频信息：" + ((videoView != null && videoView.getVideoInfo() != null) ? JsonUtils2.toJson2(videoView.getVideoInfo()) : "无") + "，当前进度：" + (videoView == null ? "0" : videoView.getCurrentPosition() + "");
            reportException("视频播放失败，" + videoMsg, e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 去掉字符串首尾的指定字符
     **/
    public static String trimChar(String src, char toTrim) {
        // Strips leading matches, then trailing ones. For example, trimChar("//a/b//", '/')
        // returns "a/b", and a string made only of toTrim returns "". Input with nothing to strip
        // is returned as the same instance. A null src throws inside the try and ends up returning
        // "".
        String result = "";
        try {
            int st = 0;
            int len = src.length();
            while ((st < len) && (src.charAt(st) == toTrim)) {
                st++;
            }
            while ((st < len) && (src.charAt(len - 1) == toTrim)) {
                len--;
            }
            result = ((st > 0) || (len < src.length())) ? src.substring(st, len) : src;
        } catch (Exception e) {
            if (!TextUtils.isEmpty(src)) {
                result = src.replace(Character.toString(toTrim), "");
            }
        }
        return result;
    }

    /**
     * 单按钮提示框
     *
     * @param activity
     * @param content
     */
    public static void showTipDialog(final Activity activity, String content) {
        if (activity == null) return;
        try {
            // Dismisses the previously built tip dialog so only one is held in the static field.
            if (alertDialog2 != null && alertDialog2.getAlertView() != null) {
                alertDialog2.getAlertView().dismissAllowingStateLoss();
            }
            AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
            config.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                @Override
                public void onDismiss(AlertView alertView) {
                }
            });
            config.setCancelable(false);
            alertDialog2 = config.buildWithTexts(activity, "温馨提示", content, "我知道了");
            // The dialog is built and stored before this check, so a finishing activity leaves it
            // stored but never shown.
            if (activity.isFinishing()) {
                return;
            }
            if (!alertDialog2.getAlertView().isAdded()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹下所有包含部分string的文件
     *
     * @param path
     * @param preStr
     */
    public static void deleteFilesContaining(String path, final String preStr) {
        try {
            // An empty preStr is rejected because contains("") is true for every name, which would
            // delete everything in the folder.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(preStr)) return;
            File file = new File(path);
            if (!file.exists()) return;
            if (file.isDirectory()) {
                // Matches the substring anywhere in the name, not only as a prefix. Only direct
                // children are listed, and subfolders are not descended into.
                File files[] = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name != null && name.contains(preStr);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        //删除文件
                        if (f != null) f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测热更新
     *
     * @param showToast 显示提示
     * @param ctx       上下文
     */
    public static void checkHotUpdate(boolean showToast, Context ctx) {
        // The stored question-bank version is sent so the server can decide whether newer data
        // exists.
        String versionNo = ExamDatabase.getInstance().getKvValue("TKDBV");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "getdata");
        params.put("version", versionNo);
        params.put("tikuId", Variable.getSubjectType().name);
        params.put("driveType", Variable.getCarType().name);
        params.put("pca", UserInfoHelper.getPca());

        // Final copies are needed so the anonymous callback can read them.
        final boolean finalShowToast = showToast;
        final Context finalCtx = ctx;
        AccountApi.postMap(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                HotUpdateUtils.notifyNoUpdate(finalShowToast, finalCtx);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    // The state is set to success before the dialog is shown. Non-success results
                    // and errors both go to notifyNoUpdate.
                    HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_SUCCESS;
                    String data = jsonObject.get("data").toString();
                    HotUpdateData hotUpdateData = JsonUtils2.fromJson2(data, HotUpdateData.class);
                    HotUpdateUtils.showUpdateDialog(hotUpdateData, finalShowToast, finalCtx);
                } else {
                    HotUpdateUtils.notifyNoUpdate(finalShowToast, finalCtx);
                }
            }
        });
    }

    /**
     * These hooks have empty bodies, so calling them has no effect.
     */
    public static void stub(String tag){}
    public static void onAdShow(int p1, ADType p2){}
    public static void onAdClick(int p1, ADType p2){}
    public static void onEvent(String e1, String e2){}
    public static void onAdClose(int p1, ADType p2){}

}
