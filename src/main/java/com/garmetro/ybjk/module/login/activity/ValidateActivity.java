/*
 * Runs a verification-code screen for three flows picked by operationFlag: quick registration,
 * password reset, and binding a phone number to a third-party login. Intent extras fill the
 * fields, initData adapts labels to the flow and starts a 60-second resend countdown, and
 * requestVerifyCode and submit each branch on the same flag to call a different SignedApi
 * endpoint. Registration and phone-binding replies go through handleLoginResult, which stores the
 * user and cache entries and, after registration, also binds an invite code and runs
 * syncUserSettings. The one ResendTimer is shared by initData, requestVerifyCode's failure paths
 * and onDestroy.
 */
package com.garmetro.ybjk.module.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;

public class ValidateActivity extends BaseActivity {
    private RelativeLayout headerLayout;
    private Button verifyCodeBtn;
    private Button completeBtn;
    private TextView phoneNumTv;
    private EditText verifyCodeEt;

    private EditText passwordEt;
    private ImageView eyesIv;
    /**
     * Tracks the eye toggle; starts false so the first tap switches the field to visible text.
     */
    private boolean passwordVisible = false;
    private TextView passwordLabel;
    private LinearLayout passwordLayout;
    private EditText inviteCodeEt;
    private LinearLayout inviteCodeLayout;

    private String operationFlag;// fast_register:快速注册；change_password：修改密码
    /**
     * Target phone number, shown on screen and sent in every request of all three flows.
     */
    private String phoneNum;
    /**
     * nickName, sex, pca, photo, openId and appLink only feed the other_login requests, where they
     * are copied unchanged into the submitProfile and submitExtendedForm arrays.
     */
    private String nickName;
    private String sex;
    private String pca;
    private String photo;
    private String openId;
    private String appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are set and data is applied, because setListeners
        // and initData both use the fields that initViews assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates verifyCodeBtn after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initBaseData() {
        // Each value stays null when its extra is absent; the string comparisons elsewhere are
        // written as "literal".equals(field), so a null operationFlag just selects the bind-phone
        // layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNum = bundle.getString("phone_num");
            operationFlag = bundle.getString("operation_flg");
            nickName = bundle.getString("nickName");
            sex = bundle.getString("sex");
            pca = bundle.getString("pca");
            photo = bundle.getString("photo");
            openId = bundle.getString("openId");
            appLink = bundle.getString("applink");
            bundle.getString("scheme_for_reg");
        }
    }

    @Override
    protected void initData() {
        headerLayout.setBackgroundColor(DeviceUtils.getColor(this, R.color.gray_3));
        mTitleTv.setTextColor(DeviceUtils.getColor(mContext, R.color.white));
        mLeftIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_back_white));
        // Only fast_register shows the invite-code row; any flag other than the two named ones
        // gets the bind-phone layout, with the password row hidden because that flow sends no
        // password.
        if ("fast_register".equals(operationFlag)) {
            mTitleTv.setText(getString(R.string.fast_registration));
            passwordLabel.setText(getString(R.string.password));
            completeBtn.setText(getString(R.string.registration_now));
            inviteCodeLayout.setVisibility(View.VISIBLE);
        } else if ("change_password".equals(operationFlag)) {
            mTitleTv.setText(getString(R.string.reset_password));
            passwordLabel.setText(getString(R.string.new_password));
            completeBtn.setText(getString(R.string.reset_password));
        } else{
            mTitleTv.setText(getString(R.string.bind_phone));
            completeBtn.setText(getString(R.string.bind_now));
            passwordLayout.setVisibility(View.GONE);
        }
        phoneNumTv.setText(phoneNum);
        verifyCodeEt.requestFocus();
        // 60000 ms total with 1000 ms ticks, so the resend button is locked for the first minute
        // after the screen opens.
        countDownTimer = new ResendTimer(60000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        verifyCodeBtn = (Button) findViewById(R.id.btn_verify_code);
        completeBtn = (Button) findViewById(R.id.btn_complete);
        phoneNumTv = (TextView) findViewById(R.id.tv_phone_num);
        verifyCodeEt = (EditText) findViewById(R.id.edt_verify_code);
        passwordLabel = (TextView) findViewById(R.id.tv_password);
        passwordEt = (EditText) findViewById(R.id.edt_password);
        passwordLayout = (LinearLayout) findViewById(R.id.ly_password);
        eyesIv = (ImageView) findViewById(R.id.iv_eyes);
        inviteCodeEt = (EditText) findViewById(R.id.et_invite_code);
        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        eyesIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.btn_verify_code:
                requestVerifyCode();
                break;
            case R.id.btn_complete:
                submit();
                break;
            case R.id.iv_eyes:
                if (passwordVisible) {
                    passwordVisible = false;
                    eyesIv.setImageResource(R.drawable.ic_eyes_closed);
                    // Hidden mode combines the text class with the password variation so
                    // characters are masked.
                    passwordEt
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = true;
                    eyesIv.setImageResource(R.drawable.ic_eyes);
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end of the typed password after the input type
                // changes; an empty field needs no selection.
                if (!StringUtils.isEmpty(passwordEt.getText().toString())) {
                    passwordEt.setSelection(passwordEt.getText().toString()
                            .length());
                }
                break;
            default:
                break;
        }
    }

    //验证码计时器
    private ResendTimer countDownTimer;
    /**
     * Drives the resend button: each tick disables it and shows the whole seconds left, and
     * onFinish re-enables it.
     */
    private class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyCodeBtn.setClickable(false);
            // Integer division truncates, so 45500 ms left shows "剩余45秒".
            verifyCodeBtn.setText("剩余" + millisUntilFinished/1000+"秒");
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_black_5);
        }

        @Override
        public void onFinish() {
            verifyCodeBtn.setText("重新获取");
            verifyCodeBtn.setClickable(true);
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_theme_5);
        }
    }

    /**
     * Checks the code, then the password where the flow needs one, and sends the request for the
     * current operationFlag.
     */
    private void submit(){
        String verifyCode = verifyCodeEt.getText().toString();
        if ("".equals(verifyCode)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Null_Code"));
            verifyCodeEt.requestFocus();
            autoOutKeyboard(verifyCodeEt);
        } else{
            // The loading dialog is shown before the flow checks, so every early return below must
            // call dismissLoading itself.
            showLoading("");
            if ("fast_register".equals(operationFlag)) {
                String password = passwordEt.getText().toString();
                // Passwords must be non-empty and at least 6 characters; "12345" (length 5) is
                // rejected with the Illegal_PassWord text.
                if ("".equals(password)) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Null_PassWord"));
                    passwordEt.requestFocus();
                    autoOutKeyboard(passwordEt);
                    dismissLoading();
                    return;
                }else if(password.length() < 6){
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Illegal_PassWord"));
                    passwordEt.requestFocus();
                    autoOutKeyboard(passwordEt);
                    dismissLoading();
                    return;
                }
                // Array order matters to the API call: phone, verification code, password.
                String[] array = new String[3];
                array[0] = phoneNum;
                array[1] = verifyCode;
                array[2] = password;
                // A reply goes to handleLoginResult, which logs the new user in.
                SignedApi.postOperation(array, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseEntity) {
                        handleLoginResult(responseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // NetException and ConnectException get the preset no-network text;
                        // anything else gets the generic failure text.
                        if (e instanceof NetException ||
                                e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                        }
                        // Calls onCompleted itself so the loading dialog is also dismissed on the
                        // error path.
                        onCompleted();
                    }
                });
            } else if ("change_password".equals(operationFlag)) {
                String password = passwordEt.getText().toString();
                if ("".equals(password)) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Null_New_PassWord"));
                    passwordEt.requestFocus();
                    autoOutKeyboard(passwordEt);
                    dismissLoading();
                    return;
                }else if(password.length() < 6){
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Illegal_PassWord"));
                    passwordEt.requestFocus();
                    autoOutKeyboard(passwordEt);
                    dismissLoading();
                    return;
                }
                String[] array = new String[3];
                array[0] = phoneNum;
                array[1] = verifyCode;
                array[2] = password;
                // Reset uses the same three-slot array as registration but a separate endpoint,
                // and does not log the user in.
                SignedApi.postTriple(array, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseEntity) {
                        if (responseEntity == null) {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                            return;
                        }
                        // The reply must carry result and resume as strings; resume is shown
                        // whatever the result.
                        String result = responseEntity.get("result").getAsString();
                        String resume = responseEntity.get("resume").getAsString();
                        CustomToast.getInstance(getApplicationContext()).showToast(resume);
                        if ("success".equals(result)) {
                            // On success the screen closes after 1000 ms, which leaves the resume
                            // toast time to appear first.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    animFinish();
                                }

                            }, 1000);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetException ||
                                e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                        }
                        onCompleted();
                    }
                });
            } else if ("other_login".equals(operationFlag)) {
                //第三方登录时：绑定手机号
                String platform = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;
                // Same eight profile fields, in the same order, as the other_login code request,
                // plus the typed verification code at index 8.
                String[] array = new String[9];
                array[0] = appLink;
                array[1] = openId;
                array[2] = platform;
                array[3] = nickName;
                array[4] = sex;
                array[5] = pca;
                array[6] = photo;
                array[7] = phoneNum;
                array[8] = verifyCode;
                // A reply goes through handleLoginResult, so binding a phone also logs the user
                // in.
                SignedApi.submitExtendedForm(array, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseEntity) {
                        handleLoginResult(responseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetException ||
                                e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                        }
                        onCompleted();
                    }
                });

            }
        }
    }


    /**
     * Sends a new code for the current flow; on any failure the countdown is cancelled and the
     * button re-enabled for another try.
     */
    private void requestVerifyCode(){
        // The countdown restarts before the request so the button is disabled while the request is
        // in flight.
        countDownTimer.start();
        showLoading("");
        if ("fast_register".equals(operationFlag)) {
            //快速注册界面：获取验证码
            SignedApi.fetchVerifyCode(new String[]{phoneNum}, new IHttpResponse<VerifyCodeBean>() {
                @Override
                public void onNext(VerifyCodeBean responseEntity) {
                    // A null body is treated like a failed send: cancel the timer and re-enable
                    // the button by hand, because cancel does not run onFinish.
                    if (responseEntity == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    String result = responseEntity.getResult();
                    String resume = responseEntity.getResume();
                    CustomToast.getInstance(getApplicationContext()).showToast(resume);
                    // On success the old code is cleared and focus and keyboard move to the code
                    // field for the new one.
                    if ("success".equals(result)) {
                        verifyCodeEt.setText("");
                        verifyCodeEt.requestFocus();
                        autoOutKeyboard(verifyCodeEt);
                    } else{
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException ||
                            e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    verifyCodeBtn.setText("点击重新获取");
                    verifyCodeBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        } else if ("change_password".equals(operationFlag)) {
            //修改密码界面：获取验证码
            SignedApi.requestVerifyCode(new String[]{phoneNum}, new IHttpResponse<VerifyCodeBean>() {
                @Override
                public void onNext(VerifyCodeBean responseEntity) {
                    if (responseEntity == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    String result = responseEntity.getResult();
                    String resume = responseEntity.getResume();
                    CustomToast.getInstance(getApplicationContext()).showToast(resume);
                    if ("success".equals(result)) {
                        verifyCodeEt.setText("");
                        verifyCodeEt.requestFocus();
                        autoOutKeyboard(verifyCodeEt);
                    }else{
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException ||
                            e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    verifyCodeBtn.setText("点击重新获取");
                    verifyCodeBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        } else if ("other_login".equals(operationFlag)) {
            //第三方登录时：获取验证码
            String platform = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;
            // Platform is built as "android_" + package name + "_" + version name; for
            // other_login, requesting a code sends the whole third-party profile with the phone
            // number at index 7.
            String[] array = new String[8];
            array[0] = appLink;
            array[1] = openId;
            array[2] = platform;
            array[3] = nickName;
            array[4] = sex;
            array[5] = pca;
            array[6] = photo;
            array[7] = phoneNum;
            SignedApi.submitProfile(array, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject responseEntity) {
                    if (responseEntity == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    // resume is read and shown before result is checked, so the server message
                    // appears for success and failure alike.
                    String resume = responseEntity.get("resume").getAsString();
                    CustomToast.getInstance(getApplicationContext()).showToast(resume);
                    String result = responseEntity.get("result").getAsString();
                    if ("success".equals(result)) {
                        verifyCodeEt.setText("");
                        verifyCodeEt.requestFocus();
                        autoOutKeyboard(verifyCodeEt);
                    } else{
                        verifyCodeBtn.setText("点击重新获取");
                        verifyCodeBtn.setClickable(true);
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException ||
                            e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    verifyCodeBtn.setText("点击重新获取");
                    verifyCodeBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        }
    }

    /**
     * Sends the invite code paired with the current user's sqh, so it must run after
     * UserInfoHelper.setUserInfo; an empty code sends nothing and the callbacks ignore the
     * outcome.
     */
    private void bindInviteCode() {
        String inviteCode = inviteCodeEt.getText().toString();
        if (!StringUtils.isEmpty(inviteCode)) {
            String[] array = new String[2];
            array[0] = inviteCode;
            array[1] = UserInfoHelper.getSqh();
            SignedApi.fetchPair(array, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject responseEntity) {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    //注册登录成功后，同步用户设置
    private void syncUserSettings() {
        // Slot layout: 0 user sqh, 1 to 3 region code, URL and name, 4 and 5 driving school code
        // and wd, 6 study step, 7 always empty; a slot stays "" when no local value is copied into
        // it.
        String[] arr = new String[8];
        arr[0] = UserInfoHelper.getSqh();
        arr[1] = "";
        arr[2] = "";
        arr[3] = "";
        arr[4] = "";
        arr[5] = "";
        arr[6] = "";
        arr[7] = "";
        // The (Date) null cast selects a getKvValue overload; toStr gives a non-null string for
        // the equals call further down.
        String user_pca = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pca", (Date) null));
        String user_pcaUrl = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pcaUrl", (Date) null));
        String user_pcaName = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pcaName", (Date) null));
        // When the server user has no region, the local region is sent up; otherwise the server
        // values overwrite the local cache.
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getPCA())){
            //更新地区， 同步用户地区信息到服务器
            arr[1] = user_pca;
            arr[2] = user_pcaUrl;
            arr[3] = user_pcaName;
        } else {
            //用服务器的地区信息更新本地设置项
            CacheUtils.putCache("user_pca", UserInfoHelper.getUserInfo().getPCA());
            CacheUtils.putCache("user_pcaUrl", UserInfoHelper.getUserInfo().getPCAURL());
            CacheUtils.putCache("user_pcaName", UserInfoHelper.getUserInfo().getPCAName());
            // Local and server region codes are compared, and event 10008 is posted with the new
            // pca only when they differ, e.g. a local "" against a server value.
            if(!user_pca.equals(UserInfoHelper.getUserInfo().getPCA())){
                RxBus.getDefault().post(RxBean.instance(10008, UserInfoHelper.getPca()));
            }
        }
        //驾校
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getJXCode())){
            //获取缓存中驾校信息
            DrivingSchool drivingSchool = CacheUtils.getCache("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null) {
                arr[4] = drivingSchool.getCode();
                arr[5] = drivingSchool.getWd();
            }
        } else {
            // Rebuilds a DrivingSchool from just the server code and name, with the other fields
            // zeroed or empty, and caches it in place of the local one.
            DrivingSchool drivingSchool = new DrivingSchool(0L, UserInfoHelper.getUserInfo().getJXCode(), "", "",
                    UserInfoHelper.getUserInfo().getJXName(), "", 0, "", "");
            CacheUtils.putCache("user_jx_jsonInfo", drivingSchool);
            // This return also skips the study-step sync and the submitDetails call below, so a
            // school code of "N" sends nothing to the server.
            if("N".equals(drivingSchool.getCode())){
                //驾校代码为 N 时直接返回
                return;
            }
            //更新接口加载数据
            RxUpdateSchoolInfo rxUpdateSchoolInfo = new RxUpdateSchoolInfo();
            // Posts an RxUpdateSchoolInfo with noChangeItem set, handing the reload of school data
            // to its subscribers.
            rxUpdateSchoolInfo.setNoChangeItem(true);
            RxBus.getDefault().post(rxUpdateSchoolInfo);
        }
        //学车进度
        String user_study_step = ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null);
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getStudyStep())){
            if(!StringUtils.isEmpty(user_study_step)){
                arr[6] = user_study_step;
            }
        } else {
            // A null or different local step counts as changed, so event 20003 is posted, and the
            // server step is then cached.
            if(!UserInfoHelper.getUserInfo().getStudyStep().equals(user_study_step)){
                //学车进度改变接口通知
                RxBus.getDefault().post(RxBean.instance(20003, null));
            }
            CacheUtils.putCache("user_study_step", UserInfoHelper.getUserInfo().getStudyStep());
        }
        if (arr.length <= 1) {
            return;
        }
        // The filled array is sent, and the callbacks ignore the reply.
        SignedApi.submitDetails(arr, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject responseEntity) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Turns a registration or phone-binding reply into a logged-in session; the reply must carry
     * ecode, result and resume as strings.
     */
    private void handleLoginResult(JsonObject responseEntity){
        if (responseEntity == null) {
            CustomToast.getInstance(getApplicationContext()).showToast("操作失败，请稍后再试");
            return;
        }
        String ecode = responseEntity.get("ecode").getAsString();
        String result = responseEntity.get("result").getAsString();
        String resume = responseEntity.get("resume").getAsString();
        // ecode "605" is checked before result; it only shows resume and logs nobody in.
        if ("605".equals(ecode)) {
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
        } else if ("success".equals(result)) {
            // On success the data member is parsed into UserInfo; if parsing yields null the
            // method returns without a message and the screen stays open.
            UserInfo info = DeviceUtils.fromJson(responseEntity.get("data").toString(), UserInfo.class);
            if (info == null) {
                return;
            }
            // finish only schedules the close, so all the storage and event steps below still run
            // in this call.
            finish();
            // The user is stored first because bindInviteCode and syncUserSettings both read it
            // back through UserInfoHelper.
            UserInfoHelper.setUserInfo(info);
            AppUtils.autoXiaomiLogin(this, null);
            if("fast_register".equals(operationFlag)){
                bindInviteCode();
            }
            // Records the current sqh and key, the raw reply under a key built from the sqh, and
            // the phone number as the last login name.
            CacheUtils.putCache("current_user", info.getSQH());
            CacheUtils.putCache("current_user_sqhkey", info.getSQHKEY());
            CacheUtils.putCache("user_jsonInfo_sqh_" + info.getSQH(), responseEntity.toString());
            CacheUtils.putCache("user_last_login_name", phoneNum);
            // Posts the new UserInfo on RxBus for its subscribers.
            RxBus.getDefault().post(info);
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
            if ("fast_register".equals(operationFlag)) {
                // Runs only on success so it reads the user just stored by UserInfoHelper.
                syncUserSettings();
            }
        } else {
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
        }
    }
}
