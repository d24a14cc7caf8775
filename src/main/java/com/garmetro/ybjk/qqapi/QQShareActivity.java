/*
 * Runs a screenless QQ share: onCreate asks for write-storage permission, and only on grant does
 * initData run. initData closes the activity if the QQ client is missing, otherwise reads the
 * share fields from the intent extras, creates the Tencent instance and starts the share.
 * buildShareParams picks a parameter layout by mode, and shareRunnable hands it to shareToQQ on a
 * worker thread. Results reach QQShareListener either directly or through onActivityResult. Each
 * listener callback finishes the activity, and a completed share may also submit the daily share
 * task to the server.
 */
package com.garmetro.ybjk.qqapi;

import com.tbruyelle.rxpermissions.Permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.R;

import java.util.Date;

import rx.functions.Action1;

/**
 * QQ分享
 */

public class QQShareActivity extends BaseActivity {
    /**
     * Created in initData before startShare runs; doShareToQQ dereferences it, so a share must not
     * start before this is set.
     */
    private Tencent tencent;
    private String imageUrl;//图片路径
    private String targetUrl;//点击后跳转路径
    private String summary;//内容说明
    private String title;//标题
    /**
     * Selects the layout in buildShareParams: 1 and 4 send a local image, 2 and 3 send audio, 5
     * sends a local image with link and text, and any other value, including the default 0, uses
     * the plain layout.
     */
    private int mode = 0;//分享模式

    @Override
    protected void initBaseData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        // This runs before the extras are read, so with no QQ client nothing else happens: the
        // user sees a failure toast and the activity closes with the fade animation.
        if (!AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
            CustomToast.getInstance(mContext).showFailureText("分享失败，没有安装QQ客户端");
            finish();
            overridePendingTransition(com.garmetro.ybjkxc.R.anim.alpha_in, com.garmetro.ybjkxc.R.anim.alpha_out);
            return;
        }

        // With no extras, all string fields stay null and mode stays 0, which gives the plain
        // layout with only the default title filled in.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            imageUrl = args.getString("imageUrl");
            targetUrl = args.getString("targetUrl");
            summary = args.getString("summary");
            title = args.getString("title");
            mode = args.getInt("mode", 0);
        }
        // Only the title gets a fallback; imageUrl, targetUrl and summary are passed on even when
        // null.
        if (TextUtils.isEmpty(title)) {
            title = "星途驾考—星途在手，驾考无忧！";
        }

        //QQ分享
        tencent = Tencent.createInstance(Variable.QQ_APP_ID, mContext);
        startShare();
    }

    /**
     * Written on the main thread just before the worker thread starts, then read by shareRunnable;
     * each startShare call overwrites it.
     */
    Bundle shareParams = null;
    private void startShare() {
        // The parameters are stored in shareParams first because the runnable takes no arguments,
        // and the SDK call then runs off the main thread.
        Bundle params = buildShareParams();
        if (params != null) {
            shareParams = params;
            new Thread(shareRunnable).start();
        }
    }
    /**
     * shareRunnable sends one empty message here after each share call returns; handleMessage has
     * no body, so no result comes back this way.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Share results arrive through QQShareListener, not through this runnable.
     */
    Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            doShareToQQ(shareParams);
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    };
    /**
     * Keys and integer values are passed to the SDK as they stand. For example, mode 4 with
     * imageUrl "/sdcard/a.png" gives req_type 5, imageLocalUrl "/sdcard/a.png", appName and cflag
     * 1. Mode 3 differs from mode 2 only by adding cflag 1, and mode 4 differs from mode 1 only in
     * its cflag value.
     */
    private Bundle buildShareParams() {
        Bundle params = new Bundle();
        if (mode == 1) {
            //本地图片分享
            params.putInt("req_type", 5);
            // In the image modes, imageUrl must be a local file path, because it goes under
            // imageLocalUrl rather than imageUrl.
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 2);
        } else if (mode == 2) {
            //音频分享
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type", 2);
            params.putString("summary", summary);
            // The same targetUrl value fills both audio_url and targetUrl.
            params.putString("audio_url", targetUrl);
            params.putString("targetUrl", targetUrl);
        } else if (mode == 3){
            //音频分享，cflag为1
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type", 2);
            params.putString("summary", summary);
            params.putString("audio_url", targetUrl);
            params.putString("targetUrl", targetUrl);
            params.putInt("cflag", 1);
        } else if (mode == 4) {
            //本地图片分享，cflag为1
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
        } else if (mode == 5) {
            //本地图片分享，带链接、标题和内容
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putString("targetUrl", targetUrl);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putInt("cflag", 2);
        } else {
            //普通分享
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", summary);
            params.putString("site", "2222");
            params.putString("appName", getString(R.string.app_name));
        }
        return params;
    }

    private void doShareToQQ(Bundle params) {
        // A new listener is created for each call, and all of its callbacks finish this activity.
        tencent.shareToQQ(this, params, new QQShareListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back as an activity result go to a fresh QQShareListener, so the same
        // finish and task logic runs as for direct callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews, setListeners and initData run only from the permission callback, so nothing
        // is shared until storage permission is granted.
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                // There are three outcomes. Granted starts the share. A denial that can still be
                // asked again closes the activity at once. A permanent denial shows a dialog
                // naming storage and closes the activity when the dialog is dismissed.
                if (permissionResult.granted) {
                    initViews();
                    setListeners();
                    initData();
                } else if (permissionResult.shouldShowRequestPermissionRationale) {//拒绝，还可以询问
                    animFinish();
                } else {//不再提醒
                    PermissionUtils.showPermissionDialog(QQShareActivity.this, "存储", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            animFinish();
                        }
                    });
                }
            }
        }, permissions);
    }

    private class QQShareListener implements IUiListener {
        @Override
        public void onError(UiError uiError) {
            CustomToast.getInstance(mContext).showToast("分享异常！");
            finish();
            overridePendingTransition(com.garmetro.ybjkxc.R.anim.alpha_in, com.garmetro.ybjkxc.R.anim.alpha_out);
        }

        @Override
        public void onCancel() {
            finish();
            overridePendingTransition(com.garmetro.ybjkxc.R.anim.alpha_in, com.garmetro.ybjkxc.R.anim.alpha_out);
        }

        @Override
        public void onComplete(Object response) {
            CustomToast.getInstance(mContext).showSuccessToast(AppUtils.getPresetText("Success_Share"));
            RxBus.getDefault().post(RxBean.instance(20011, null));//分享成功
            // The key joins a fixed prefix, the user value from UserInfoHelper.getSqh() and the
            // task id, and the stored value is compared with today's date as yyyy-MM-dd. An empty
            // value, or one from an earlier day, triggers a submit; a value equal to today's skips
            // it.
            String lastDateStr = ExamDatabase.getInstance().getKvValue("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.SHARE_APP_TASK_ID, (Date)null);
            if (StringUtils.isEmpty(lastDateStr) || !lastDateStr.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                submitShareTask();
            }
            // finish is called right after the request starts, without waiting for its response.
            finish();
            overridePendingTransition(com.garmetro.ybjkxc.R.anim.alpha_in, com.garmetro.ybjkxc.R.anim.alpha_out);
        }
    }

    /*
   * 提交完成的分享任务
   * */
    private void submitShareTask() {
        // With no task id there is nothing to submit, so no request is made and no date is stored.
        if (StringUtils.isEmpty(Variable.SHARE_APP_TASK_ID)) {
            return;
        }
        // onCompleted and onError are empty, so a failed request leaves the stored date unchanged
        // and the next completed share tries again.
        AccountApi.fetchSignedPair("accomplish", Variable.SHARE_APP_TASK_ID, new IHttpResponse<JsonObject>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();
                // Only a result of "success" whose data parses into a TaskSubmitResult records the
                // date and posts events; any other result changes nothing.
                if ("success".equals(result)) {
                    TaskSubmitResult taskModeResult = DeviceUtils.parseJson(jsonObject.get("data").toString(), TaskSubmitResult.class);
                    if (taskModeResult == null) {
                        return;
                    }
                    //最后的任务完成时间
                    CacheUtils.saveString("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.SHARE_APP_TASK_ID, TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                    // Event code 30001 is posted with no payload, and 30003 carries the scheme
                    // only when it is non-empty.
                    RxBus.getDefault().post(RxBean.instance(30001, null));//任务完成
                    String scheme = taskModeResult.getScheme();
                    if (!StringUtils.isEmpty(scheme)) {
                        RxBus.getDefault().post(RxBean.instance(30003, scheme));//提交成功，发送scheme
                    }
                }
            }
        });
    }
}
