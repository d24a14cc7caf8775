/*
 * Drives the question-bank hot update: checkUpdate decides whether to request, re-show or report
 * nothing, showUpdateDialog decides whether to prompt or apply silently, and executeUpdate
 * decrypts the SQL payload and runs it on a background thread. The static updateState field is the
 * gate shared by these methods, and Variable.hotUpdateData holds the pending update while a prompt
 * is deferred or shown. Images listed in an update are recorded in ExamDatabase and downloaded
 * separately, and the applied version is kept under the "TKDBV" key.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.BaseAppKv;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * 题库热更新工具
 */
public class HotUpdateUtils {

    /**
     * Passed to the SQL batch; the dialog treats done equal to total as completion.
     */
    public interface ProgressCallback {
        void onProgress(int total, int done);
    }

    public static YBTiKuUpdateType updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;

    /**
     * Reads version characters 0-4, 4-6 and 6-8 as year, month and day; in today's year and month
     * with a day gap of at most 3, e.g. today 10 and version 12, the title names that day, while a
     * gap of 5 or any parse failure keeps the current-month title.
     */
    public static String getUpdateTitle(HotUpdateData updateData) {
        String result = TimeUtils.getCurMonth() + "月题库更新";
        try {
            int curYear = TimeUtils.getCurYear();
            int curMonth = TimeUtils.getCurMonth();
            int curDay = TimeUtils.getCurDay();
            int newYear = Integer.valueOf(updateData.version.substring(0, 4));
            int newMonth = Integer.valueOf(updateData.version.substring(4, 6));
            int newDay = Integer.valueOf(updateData.version.substring(6, 8));
            if (curYear == newYear && curMonth == newMonth && Math.abs(newDay - curDay) <= 3) {
                result = newMonth + "月" + newDay + "日题库更新";
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void checkUpdate(boolean flag, Context context) {
        // A pending request, a shown dialog or a running update blocks new checks, so repeated
        // calls do nothing until the state changes.
        if (updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_REQUESTING || updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_ALERTING || updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_EXECUTING) {
            // do nothing
        } else if (updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT && Variable.hotUpdateData != null) {
            showUpdateDialog(Variable.hotUpdateData, flag, context);
        } else {
            // Without a stored question-bank version there is nothing to update, so the no-update
            // path runs.
            String currentVersion = ExamDatabase.getInstance().getKvValue("TKDBV");
            if (TextUtils.isEmpty(currentVersion)) {
                notifyNoUpdate(flag, context);
            } else {
                // REQUESTING is set before the request starts, so checks made while it is pending
                // fall into the first branch.
                updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_REQUESTING;
                AppUtils.checkTikuUpdate(flag, context);
            }
        }
    }

    public static void executeUpdate(final HotUpdateData updateData, final ProgressCallback listener) {
        if (updateData == null) {
            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
            Variable.hotUpdateData = null;
        } else {
            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_EXECUTING;
            // The decryption key is derived from updateData.version, so the version and sql fields
            // must belong to the same update.
            String sqlStr = AppUtils.decryptWithKey(updateData.sql, "1017" + updateData.version + "1017");
            // Windows line endings become "\n" so statements split on ";\n"; a payload "A;\r\nB"
            // becomes the two statements "A" and "B".
            sqlStr = StringUtils.toStr(sqlStr).replace("\r\n", "\n");
            if (TextUtils.isEmpty(sqlStr)) {
                updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                Variable.hotUpdateData = null;
            } else {
                final String[] sqlsArr = sqlStr.split(";\n");
                Variable.hotUpdateVersion = updateData.version;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            ExamDatabase.getInstance().executeSqlBatchWithProgress(sqlsArr, null);
                        } else {
                            ExamDatabase.getInstance().executeSqlBatchWithProgress(sqlsArr, listener);
                        }
                        // The version is stored under "TKDBV" only after the batch call returns;
                        // if the batch throws, the thread ends first and the old version stays
                        // recorded.
                        ExamDatabase.getInstance().saveBaseAppKv(new BaseAppKv("TKDBV", updateData.version, null));
                    }
                }).start();
                // These resets run right after the thread is started, not when it finishes, so
                // checkUpdate can start a new request while the SQL is still running.
                updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                Variable.hotUpdateData = null;
            }
        }
    }

    public static void downloadImages(ArrayList<HotUpdateData.ImageBean> imgList) {
        // Each non-null image is first stored as a record, then downloaded on its own; download
        // errors are ignored and a failed file write is only printed.
        if (imgList != null && imgList.size() > 0) {
            for (final HotUpdateData.ImageBean image : imgList) {
                if (image != null) {
                    ExamDatabase.getInstance().saveExamImage(image);
                    AccountApi.downloadBody(image.url, new IHttpResponse<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable arg0) {
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            try {
                                AppDirUtils.writeResponseBody(response, Variable.cityName, image.tp, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    public static void showUpdateDialog(final HotUpdateData updateData, boolean flag, final Context context) {
        if (updateData == null) {
            notifyNoUpdate(flag, context);
        } else {
            // Stored so a later checkUpdate can re-show this update after a deferral, and so the
            // dialog's update action reads the same data.
            Variable.hotUpdateData = updateData;
            String url = "";
            String desc = "";
            if (updateData != null && !TextUtils.isEmpty(updateData.note)) {
                desc = StringUtils.doFilterChar(updateData.note);
            }
            // A non-numeric or null type leaves cycle 0, which makes the period 0 and shows the
            // dialog whenever the last-show time is not in the future.
            int cycle = 0;
            if (updateData != null) {
                try {
                    cycle = Integer.valueOf(updateData.type);
                } catch (Exception e) {
                }
            }
            // 999 表示不弹窗，其余按天数间隔弹窗
            boolean shouldShow = false;
            if (cycle != 999) {
                long lastShow = SharedUtil.getLong(context, "update_last_show_time");
                // The cycle counts days: type "3" gives 3 * 86,400,000 = 259,200,000 ms. 24L keeps
                // the product in long, since 30 days is already 2,592,000,000 ms, beyond int
                // range; 999 skips this and applies the update silently.
                long periodTime = cycle * 24L * 3600 * 1000;
                if (System.currentTimeMillis() - lastShow >= periodTime) {
                    shouldShow = true;
                }
            }
            if (shouldShow) {
                // Outside the main activity the prompt is deferred: WAITALERT with the data
                // already stored makes the next checkUpdate call showUpdateDialog again.
                if (!isMainActivity(context)) {
                    updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT;
                    return;
                }
                updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_ALERTING;
                String title = getUpdateTitle(Variable.hotUpdateData);
                final TikuUpdateDialog dialog = new TikuUpdateDialog(context);
                dialog.databaseName = title;
                dialog.description = desc;
                dialog.setUpdateType(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE);
                // A non-empty upgrade URL switches the dialog into app-upgrade mode; that URL goes
                // to AppUtils.showMessage if the user picks it.
                if (!TextUtils.isEmpty(updateData.upgrade)) {
                    url = updateData.upgrade;
                    dialog.setUpdateType(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP);
                }
                dialog.show();

                final String finalUrl = url;
                dialog.listener = new TikuUpdateDialog.UpdateActionListener() {
                    @Override
                    public void onAction(YBTiKuUpdateDataBaseType arg0) {
                        if (arg0 == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE) {
                            dialog.setUpdateType(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING);
                            downloadImages(updateData.img);
                            executeUpdate(Variable.hotUpdateData, new ProgressCallback() {
                                @Override
                                public void onProgress(final int total, final int done) {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Progress is done over total as a percentage, e.g. 45
                                            // of 180 gives 25%; the finish state and the last-show
                                            // time are set only when done reaches total, so the
                                            // next prompt waits a full cycle from this completed
                                            // update.
                                            double p = 1.0 * done / total;
                                            dialog.progressBar.setProgress((int) (p * 100));
                                            dialog.progressText.setText((int) (p * 100) + "%");
                                            if (done == total) {
                                                dialog.setUpdateType(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH);
                                                SharedUtil.putLong(context, "update_last_show_time", System.currentTimeMillis());
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (arg0 == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP) {
                            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                            try {
                                dialog.dialog.getAlertView().dismiss();
                            } catch (Exception e) {
                            }
                            AppUtils.showMessage(context, finalUrl);
                        } else {
                            // Any other action, such as cancel, only frees the state;
                            // Variable.hotUpdateData stays set.
                            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                        }
                    }
                };
            } else {
                // When no prompt is due the update is applied without asking; the no-update dialog
                // can still appear first when flag is false in the main activity.
                if (!flag && isMainActivity(context)) {
                    notifyNoUpdate(flag, context);
                }
                downloadImages(updateData.img);
                executeUpdate(updateData, null);
            }
        }
    }

    public static boolean isMainActivity(Context context) {
        return context instanceof MainActivity;
    }

    /**
     * Resets the state in every case; the dialog appears only when showToast is false and the
     * context is MainActivity, so passing true keeps this silent.
     */
    public static void notifyNoUpdate(boolean showToast, Context context) {
        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
        if (!showToast && isMainActivity(context)) {
            TikuUpdateDialog dialog = new TikuUpdateDialog(context);
            dialog.setUpdateType(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_NONE);
            dialog.show();
        }
    }

    /**
     * checkUpdate treats REQUESTING, ALERTING and EXECUTING as busy and WAITALERT as a deferred
     * prompt; NONE lets a new request start.
     */
    public enum YBTiKuUpdateType {
        YB_TIKU_UPDATE_TYPE_NONE,
        YB_TIKU_UPDATE_TYPE_NEW,
        YB_TIKU_UPDATE_TYPE_SUCCESS,
        YB_TIKU_UPDATE_TYPE_FAIL,
        YB_TIKU_UPDATE_TYPE_REQUESTING,
        YB_TIKU_UPDATE_TYPE_ALERTING,
        YB_TIKU_UPDATE_TYPE_EXECUTING,
        YB_TIKU_UPDATE_TYPE_WAITALERT
    }

    /**
     * Serves both as dialog display modes and as actions reported back through the dialog
     * listener, which onAction in showUpdateDialog tells apart.
     */
    public enum YBTiKuUpdateDataBaseType {
        YB_TIKU_UPDATEDATABASE_TYPE_NONE,
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATE,
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATING,
        YB_TIKU_UPDATEDATABASE_TYPE_FINISH,
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP,
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE,
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL
    }
}
