/*
 * Shares a title, summary, link and an optional image list to Qzone in the same screenless way as
 * the QQ share. onCreate requests write-storage permission, and on grant initData checks that both
 * the QQ and Qzone clients are installed, then reads the intent extras. doShareToQzone then runs
 * shareToQzone with req_type 1 on a worker thread. QQZoneShareListener, reached directly or
 * through onActivityResult, shows a toast, posts events, may submit the daily share task, and
 * finishes the activity.
 */
package com.garmetro.ybjk.qqapi;

import com.tbruyelle.rxpermissions.Permission;

import android.Manifest;
import android.content.Context;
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
import com.garmetro.ybjkxc.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 分享到QQ空间
 */

public class QQZoneShareActivity extends BaseActivity {
    /**
     * Set in initData; doShareToQzone dereferences it, so the share thread must start after
     * creation.
     */
    private Tencent tencent;
    private String targetUrl;//点击后跳转路径
    private String summary;//内容说明
    private String title;//标题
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
        // The application context goes to Tencent.createInstance, while mContext is used for the
        // install checks.
        Context context = getApplicationContext();

        // Both clients must be present; here the activity closes without any toast.
        if (!AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq") || !AppToolUtils.isApkInstalled(mContext, "com.qzone")){
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }

        Bundle args = getIntent().getExtras();
        // The image path stays local, and only its list form reaches the share.
        String imageUrl = null;
        if (args != null) {
            imageUrl = args.getString("imageUrl");
            targetUrl = args.getString("targetUrl");
            summary = args.getString("summary");
            title = args.getString("title");
        }
        // An empty or missing path adds nothing, so the share may go out with an empty image list.
        if (!TextUtils.isEmpty(imageUrl)){
            imageUrls.add(imageUrl);
        }
        //QQ分享
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        startShareThread();
    }

    /**
     * This field is initialized when the activity is constructed, before onCreate, so the list
     * exists by the time initData appends to it.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    private void startShareThread(){
        new Thread(shareRunnable).start();
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Runs on a worker thread; the share result arrives through QQZoneShareListener, and the
     * message sent afterwards carries nothing.
     */
    Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            doShareToQzone();
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    };
    /**
     * 分享到QQ空间
     */
    private void doShareToQzone() {
        // The req_type value is passed as it stands, and imageUrl here is a string list rather
        // than a single string.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //标题
        params.putString("title", title);
        //内容
        params.putString("summary", summary);
        //点击跳转地址
        params.putString("targetUrl", targetUrl);
        //图片
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, new QQZoneShareListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results returned as an activity result go to a fresh listener, so they get the same
        // finish and task handling as direct callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQZoneShareListener());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup is deferred to the permission callback, so no share starts until storage
        // permission is granted.
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                // Granted starts the share. A denial that can still be asked again closes the
                // activity. A permanent denial shows a storage dialog and closes the activity on
                // dismiss.
                if (permissionResult.granted) {
                    initViews();
                    setListeners();
                    initData();
                } else if (permissionResult.shouldShowRequestPermissionRationale) {//拒绝，还可以询问
                    animFinish();
                } else {//不再提醒
                    PermissionUtils.showPermissionDialog(QQZoneShareActivity.this, "存储", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            animFinish();
                        }
                    });
                }
            }
        }, permissions);
    }

    /**
     * Each of the three callbacks ends with finish and the fade transition, so the activity lasts
     * for one share attempt.
     */
    private class QQZoneShareListener implements IUiListener {

        @Override
        public void onCancel() {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        @Override
        public void onComplete(Object arg0) {
            CustomToast.getInstance(QQZoneShareActivity.this).showToast(AppUtils.getPresetText("Success_Share"));
            RxBus.getDefault().post(RxBean.instance(20011, null));//分享成功
            // Same daily check as the QQ share, using the same key form and task id, so a share to
            // either target on a given day counts toward the task once.
            String lastDateStr = ExamDatabase.getInstance().getKvValue("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.SHARE_APP_TASK_ID, (Date)null);
            if (StringUtils.isEmpty(lastDateStr) || !lastDateStr.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                submitShareTask();
            }
            // finish runs without waiting for the task request's response.
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        @Override
        public void onError(UiError arg0) {
            CustomToast.getInstance(QQZoneShareActivity.this).showToast("分享异常！");
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    /*
   * 提交完成的分享任务
   * */
    private void submitShareTask() {
        // Without a task id no request is made and no date is recorded.
        if (StringUtils.isEmpty(Variable.SHARE_APP_TASK_ID)) {
            return;
        }
        // Failures are ignored by the empty callbacks, so the date stays unset and a later
        // completed share retries.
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
                // Only a "success" result with parseable data stores today's date and posts the
                // events; otherwise nothing changes.
                if ("success".equals(result)) {
                    TaskSubmitResult taskModeResult = DeviceUtils.parseJson(jsonObject.get("data").toString(), TaskSubmitResult.class);
                    if (taskModeResult == null) {
                        return;
                    }
                    //最后的任务完成时间
                    CacheUtils.saveString("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.SHARE_APP_TASK_ID, TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                    // Code 30001 is posted with no payload, and 30003 is posted only when the
                    // returned scheme is non-empty.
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
