package com.garmetro.ybjk.module.login.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;

/**
 * AuthenticationActivity 认证界面的Activity
 */
public class AuthenticationActivity extends BaseActivity {
    /**
     * Unread inbox messages are scanned here whenever the SMS provider reports a change, so the
     * code can be filled in without typing.
     */
    private static final String SMS_URI_INBOX = "content://sms/inbox";
    private RelativeLayout headerLayout;
    private ImageView backIv;//返回键
    private EditText verifyCodeEt;//验证码
    private TextView titleTv;//头部的文字
    private TextView userCodeTv;//用户名
    private TextView sendTipTv;//发送验证码或邮件
    private TextView authTipTv;//输验证码或者邮箱的地址
    private Button getCodeBtn;//获取验证码按钮
    private Button submitBtn;//确认提交按钮
    /**
     * One 60-second instance is reused for every request. start() on a running CountDownTimer
     * restarts it from the full duration.
     */
    private CountDownCodeTimer countDownTimer;//计时器
    private SmsObserver smsObserver;
    /**
     * The same codes decide three things: which observer is registered, whether the timer starts
     * on open, and what onDestroy unregisters. Keep all three checks in step.
     */
    private String authType;//用户身份认证验证码类型 (202/603:手机验证,203/703:邮箱验证)
    private String username;//用户名
    private String password;//登录密码


    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        userCodeTv = (TextView) findViewById(R.id.userCode);
        sendTipTv = (TextView) findViewById(R.id.text1);
        authTipTv = (TextView) findViewById(R.id.text2);
        verifyCodeEt = (EditText) findViewById(R.id.edt_verify_code);
        getCodeBtn = (Button) findViewById(R.id.btn_verify_code);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        backIv = (ImageView) findViewById(R.id.iv_left_1);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        if (getIntent().getExtras() != null) {
            authType = getIntent().getStringExtra("ecode");
            username = getIntent().getStringExtra("username");
            password = getIntent().getStringExtra("password");

        }
        //初始化计时器(60秒倒计时)
        countDownTimer = new CountDownCodeTimer(60 * 1000, 1000);
    }

    @Override
    protected void initData() {
        // Without an auth type the screen cannot choose phone or mail mode, so it closes before
        // touching any view.
        if (authType == null) {
            animFinish();
            return;
        }
        headerLayout.setBackgroundColor(DeviceUtils.getColor2(mContext, R.color.gray_3));
        titleTv.setTextColor(DeviceUtils.getColor2(mContext, R.color.white));
        backIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_back_white));
        //手机号验证
        if (authType.equals("202") || authType.equals("603")) {
            titleTv.setText("手机验证");
            sendTipTv.setText(getResources().getString(R.string.str_send_mes));
            authTipTv.setText(getResources().getString(R.string.str_auth_phone_tip));

            //设置短信的监听
            smsObserver = new SmsObserver(new Handler());
            // This watches the whole SMS tree with descendants, but onChange only reads the inbox.
            // It stays registered until onDestroy.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true,
                    smsObserver);
        } else if (authType.equals("203") || authType.equals("703")) {
            //邮箱验证
            titleTv.setText("邮箱验证");
            sendTipTv.setText(getResources().getString(R.string.str_send_mail));
            authTipTv.setText(getResources().getString(R.string.str_auth_mail_tip));
        }
        // A type outside the four known codes still shows the username but leaves the title and
        // both tips at their layout defaults.
        userCodeTv.setText(username);

        // Only 202 and 203 lock the resend button on entry. 603 and 703 leave it enabled until the
        // user taps it.
        if (authType.equals("202") || authType.equals("203")) {
            countDownTimer.start();
        }
    }

    @Override
    protected void setListeners() {
        backIv.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setListeners and initData, because both use the fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancel the timer so onTick and onFinish cannot touch the button after the activity
            // is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Must match the registration condition in initData. For other types smsObserver was never
        // created.
        if ("202".equals(authType) || "603".equals(authType)) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1://返回
                animFinish();
                break;
            case R.id.btnSubmit://提交验证码
                submitVerifyCode();
                break;
            case R.id.btn_verify_code://获取验证码
                requestVerifyCode();
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        // Hide the keyboard first so the toasts below are not covered.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (StringUtils.isEmpty(this.username)) {
            CustomToast.getInstance(getApplicationContext()).showToast("手机号码不能为空");
            return;
        }
        if (StringUtils.isEmpty(this.password)) {
            CustomToast.getInstance(getApplicationContext()).showToast("密码不能为空");
            return;
        }
        // The button is locked for 60 s as soon as the request is sent, whether the request
        // succeeds or fails.
        countDownTimer.start();

        String[] signeds = new String[]{username,password};
        showLoading("");
        SignedApi.submitPair(signeds, new IHttpResponse<SubmitResultBean>() {

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请检查您的网络");
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                }
                // Called here so the loading dialog is also dismissed on the error path.
                onCompleted();
            }

            @Override
            public void onNext(SubmitResultBean pSubmitResultBean) {
                if (pSubmitResultBean == null) {
                    return;
                }
                if ("success".equals(pSubmitResultBean.getResult())) {
                    // On success the server's own message is shown instead of a fixed text.
                    CustomToast.getInstance(getApplicationContext()).showToast(pSubmitResultBean.getResume());
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                }
            }
        });
    }


    //	点击提交
    private void submitVerifyCode() {
        final String verifyCode = verifyCodeEt.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            verifyCodeEt.setError("验证码不能为空");
            return;
        }

        showLoading("");
        SignedApi.postSignedTriple(new String[]{username, password, verifyCode}, new IHttpResponse<JsonObject>() {


            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请检查您的网络");
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("操作失败，请稍后再试");
                }
                onCompleted();
            }

            @Override
            public void onNext(JsonObject pJsonObject) {
                if (pJsonObject == null) {
                    CustomToast.getInstance(getApplicationContext()).showToast("操作失败，请稍后再试");
                    return;
                }
                // The server's resume text is shown for both success and failure, before the
                // result is checked.
                String result = pJsonObject.get("result").getAsString();
                String resume = pJsonObject.get("resume").getAsString();
                CustomToast.getInstance(getApplicationContext()).showToast(resume);
                if ("success".equals(result)) {
                    UserInfo userInfo = DeviceUtils.parseJson(pJsonObject.get("data").toString(), UserInfo.class);
                    // If the data block cannot be parsed, nothing is cached and the screen stays
                    // open.
                    if (userInfo == null) return;

                    UserInfoHelper.setUserInfo(userInfo);
                    AppUtils.autoXiaomiLogin(AuthenticationActivity.this, null);
                    // These keys record the signed-in user and its key. The full response is
                    // cached under a key that includes the SQH, so each user has its own entry.
                    CacheUtils.saveValue("current_user", userInfo.getSQH());
                    CacheUtils.saveValue("current_user_sqhkey", userInfo.getSQHKEY());
                    CacheUtils.saveValue("user_jsonInfo_sqh_" + userInfo.getSQH(), pJsonObject.toString());
                    CacheUtils.saveValue("user_last_login_name", username);
                    // Result code 1 tells the caller that authentication and login completed.
                    setResult(1);
                    animFinish();
                }
            }
        });

    }

    /***********************************************自定义对象**********************************************/

    /**
     * 倒计时实现类，控制验证码重新获取
     */
    private class CountDownCodeTimer extends CountDownTimer {
        public CountDownCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setClickable(false);
            // Integer division rounds down. For example, 59,980 ms left shows "剩余59秒".
            getCodeBtn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Clickable is restored only when the countdown ends. Until then every tick keeps it
            // disabled.
            getCodeBtn.setText("点击重新获取");
            getCodeBtn.setClickable(true);
        }
    }

    /**
     * 监听短信数据库
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Only unread messages whose body ends with the app's bracketed tag are selected. With
            // descending _id, the first row is the newest match.
            Cursor cursor = managedQuery(Uri.parse(SMS_URI_INBOX), new String[]
                    {"_id", "address", "read", "body"}, " body like ? and read=?", new String[]
                    {"%【示例驾考】", "0"}, "_id desc");//按id倒序
            if (cursor != null && cursor.getCount() > 0) {
                Log.d("SmsContent", "cursor.isBeforeFirst() " + cursor.isBeforeFirst() + " cursor.getCount()  " + cursor.getCount());
                ContentValues values = new ContentValues();
                values.put("read", "1");
                // A fresh cursor starts before the first row, so one moveToNext lands on the
                // newest message.
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                Log.d("SmsContent", "smsBody received");
                // Fires on every provider change while a matching unread message exists, so the
                // field can be overwritten more than once.
                verifyCodeEt.setText(AppUtils.extractVersion(smsBody));
            }
            // managedQuery leaves the cursor's lifecycle to the activity. It is closed by hand
            // only below API 14.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }
    }


}
