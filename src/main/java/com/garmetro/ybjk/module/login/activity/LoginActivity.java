/*
 * Runs phone-plus-SMS-code login and third-party login (QQ, WeChat, Weibo, Xiaomi) for the app.
 * onCreate calls initViews, setListeners and initData in that order, and every click then goes
 * through onClick to requestVerifyCode, submitLogin or startThirdPartyLogin. Each third-party flow
 * writes the profile it receives into the shared fields nickname, gender, pca, photoUrl and
 * openId, with unionId or pendingPhoneKey as optional extras, and then calls thirdPartyLogin to
 * send them. After a successful login the user is stored through UserInfoHelper, keys are cached,
 * the screen closes with the bottom_out animation, and syncUserData reconciles region, school and
 * study step. Results from child screens come back through onActivityResult, matched by request
 * code.
 */
package com.garmetro.ybjk.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.lib_base.MiAccountInfo;
import com.garmetro.lib_base.miLoginCallBack;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.RomUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.PhoneVerifyBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.module.license.bean.CustomDialogBean;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.NewCustomEditView;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    // 标题栏+输入框
    private RelativeLayout headerLayout;
    /**
     * Wrapper view for the phone row; initViews takes phoneEt and usernameLabel from it.
     */
    private NewCustomEditView usernameView;
    private NewCustomEditView passwordView;
    /**
     * Phone input; initData limits it to 11 characters.
     */
    private EditText phoneEt;
    /**
     * Verification code input; initData limits it to 6 characters.
     */
    private EditText codeEt;
    private TextView usernameLabel;
    private TextView passwordLabel;
    private Button loginBtn;
    private ImageView qqLoginIv;
    private ImageView wechatLoginIv;
    private ImageView weiboLoginIv;
    private ImageView xiaomiLoginIv;
    private TextView getCodeTv;
    private TextView agreementTv;
    // 计时器
    private VerifyCodeTimer verifyCodeTimer;
    // QQ登录
    private Tencent tencentApi;
    private UserInfo qqUserInfo;//qq用户信息
    /**
     * Receives the QQ authorization result, both from tencentApi.login and from
     * Tencent.handleResultData in onActivityResult.
     */
    private IUiListener qqLoginListener;
    /**
     * Receives the QQ profile that fetchQqUserInfo requests, then continues into
     * thirdPartyLogin("qq").
     */
    private IUiListener qqUserInfoListener;
    /**
     * Scope passed to tencentApi.login; the reAuth call in qqUserInfoListener passes the literal
     * "all" instead.
     */
    private String authScope = "all";

    // 各个登录方式获取到的用户信息
    private String nickname = "", gender = "", pca = "";
    /**
     * Whichever of pendingPhoneKey or unionId is non-empty becomes the optional eighth value in
     * thirdPartyLogin, with pendingPhoneKey checked first, and it is reset to "" once used so the
     * next login does not reuse it.
     */
    private String photoUrl = "", openId = "", pendingPhoneKey = "", unionId = "";
    /**
     * Holds at most one dialog; handleLoginResult dismisses and drops the previous one before
     * building a new one.
     */
    private NewCustomDialog customDialog;

    // 相互传递的标识
    private final static int REQUEST_CODE_QQ_LOGIN = 11101;
    /**
     * Each code marks which child screen onActivityResult is handling; the QQ code is the one
     * whose data is passed to the Tencent SDK.
     */
    private final static int REQUEST_CODE_WE_CAHT = 2;
    private final static int REQUEST_CODE_WEI_BO = 3;
    private final static int REQUEST_CODE_FILL_IN_PHONE_NUM = 6;
    private final static int REQUEST_CODE_FOR_REGISTER = 9;

    /**
     * Message ids for the Handler built in the constructor: 1 << 16 is 65536 and the delayed id is
     * 65537.
     */
    private static final int MSG_HANDLE_MESSAGE_WHAT = 1 << 16;
    private static final int MSG_DELAYED_MESSAGE_WHAT = (1 << 16) + 1;

    /**
     * Sends every click to this activity's onClick; it runs after initViews in onCreate, so the
     * views are already looked up.
     */
    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        qqLoginIv.setOnClickListener(this);
        wechatLoginIv.setOnClickListener(this);
        weiboLoginIv.setOnClickListener(this);
        xiaomiLoginIv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        findViewById(R.id.iv_mobile).setOnClickListener(this);
    }

    /**
     * Runs last in onCreate, so the views and listeners from initViews and setListeners already
     * exist when it styles inputs, restores the last phone number and builds the QQ listeners.
     */
    @Override
    protected void initData() {
        // Counts down for 60000 ms total, ticking every 1000 ms, which drives the label on
        // getCodeTv.
        verifyCodeTimer = new VerifyCodeTimer(60000, 1000);
        usernameLabel.setBackgroundResource(R.drawable.ic_login_user);
        phoneEt.setHint("手机号");
        phoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        phoneEt.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        passwordLabel.setBackgroundResource(R.drawable.ic_login_yzm);
        codeEt.setHint("验证码");
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        codeEt.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        headerLayout.setBackgroundColor(DeviceUtils.getColor2(mContext,R.color.white));
        mTitleTv.setText(getString(R.string.login));
        mLeftIv.setImageResource(R.drawable.navbar_icon_close_login);
        // Pre-fills the phone from the stored "user_last_login_name" value; when one exists, focus
        // and the keyboard go straight to the code field.
        String lastLoginName = ExamDatabase.getInstance().getKvValue("user_last_login_name", (Date) null);
        if (!StringUtils.isEmpty(lastLoginName)) {
            phoneEt.setText(lastLoginName);
            codeEt.requestFocus();
            autoOutKeyboard(codeEt);
        }

        // The Xiaomi button is shown only when the app is on the Xiaomi channel and the device
        // runs MIUI; otherwise it is removed from layout.
        if (AppUtils.isXiaomiChannel() && RomUtils.isMiui()) {
            xiaomiLoginIv.setVisibility(View.VISIBLE);
        } else {
            xiaomiLoginIv.setVisibility(View.GONE);
        }

        // Creates the QQ client with the app id; the two listeners below are attached to its login
        // and profile calls.
        tencentApi = Tencent.createInstance(Variable.qqAppId, this);
        qqLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null result is ignored before the loading indicator is shown, so there is
                // nothing to dismiss.
                if (o == null) {
                    return;
                }
                try {
                    // The loading indicator stays up through fetchQqUserInfo and thirdPartyLogin;
                    // every failure path here dismisses it in the catch block.
                    showLoading("");
                    JSONObject jsonObject = (JSONObject) o;
                    openId = jsonObject.getString("openid");
                    String accessToken = jsonObject.getString("access_token");
                    String expires = jsonObject.getString("expires_in");
                    // Setting the openid and token here makes getQQToken in fetchQqUserInfo carry
                    // them into the profile request.
                    tencentApi.setOpenId(openId);
                    tencentApi.setAccessToken(accessToken, expires);
                    fetchQqUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onError(UiError uiError) {
                RLog.d(uiError.toString());
            }

            @Override
            public void onCancel() {
            }
        };


        qqUserInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = (JSONObject) o;
                    int ret = jsonObject.getInt("ret");
                    // When ret is 100030, the SDK is asked to reauthorize on the UI thread with
                    // its result ignored, loading is dismissed, and the login stops here.
                    if (ret == 100030) {
                        Runnable reAuthTask = new Runnable() {
                            @Override
                            public void run() {
                                tencentApi.reAuth(LoginActivity.this, "all", new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {

                                    }

                                    @Override
                                    public void onError(UiError uiError) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        };
                        runOnUiThread(reAuthTask);// 针对ui的修改，需要在主线程中进行。
                        dismissLoading();
                        return;
                    }
                    nickname = jsonObject.getString("nickname");
                    gender = jsonObject.getString("gender");

                    // The QQ profile is not read for region here; pca comes from the value
                    // UserInfoHelper already holds.
                    pca = UserInfoHelper.getPca();
                    photoUrl = jsonObject.getString("figureurl_qq_2");
                    thirdPartyLogin("qq");
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onError(UiError uiError) {
                RLog.d(uiError.toString());
                dismissLoading();
                CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
            }

            @Override
            public void onCancel() {

            }
        };
        // An optional "tittle" extra replaces the default login title set earlier in this method,
        // so it must stay after that setText.
        Intent intent = getIntent();
        if (intent != null) {
            String tittle = intent.getStringExtra("tittle");
            if (!StringUtils.isEmpty(tittle))
                mTitleTv.setText(tittle);
        }
        // The mobile login button shows only when the app config and its data are present and umc
        // equals "Y", ignoring case; every other case hides it.
        AppControlBeanNew appControl = AppControlHolder.AppConfig;
        if (appControl != null && appControl.getData() != null)
            if ("Y".equalsIgnoreCase(appControl.getData().getUmc())) {
                findViewById(R.id.iv_mobile).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_mobile).setVisibility(View.GONE);
            }
        else {
            findViewById(R.id.iv_mobile).setVisibility(View.GONE);
        }

    }

    /**
     * Looks up all views; phoneEt, codeEt and the two labels are the inner widgets of the two
     * NewCustomEditView rows. It must run before setListeners and initData.
     */
    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);

        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        usernameView = (NewCustomEditView) findViewById(R.id.cedt_username);
        passwordView = (NewCustomEditView) findViewById(R.id.cedt_password);
        phoneEt = usernameView.getEditText();
        codeEt = passwordView.getEditText();
        usernameLabel = usernameView.getTextView();
        passwordLabel = passwordView.getTextView();
        loginBtn = (Button) findViewById(R.id.btn_login);

        loginBtn = (Button) findViewById(R.id.btn_login);
        qqLoginIv = (ImageView) findViewById(R.id.iv_qq_login);
        wechatLoginIv = (ImageView) findViewById(R.id.iv_we_chat_login);
        weiboLoginIv = (ImageView) findViewById(R.id.iv_sina_blog_login);
        xiaomiLoginIv = (ImageView) findViewById(R.id.iv_xiao_mi_login);

        getCodeTv = (TextView) findViewById(R.id.tv_getcode);
        agreementTv = (TextView) findViewById(R.id.tv_agreement);
    }


    /**
     * Sends each child result to its flow by request code. QQ goes to the SDK, WeChat reads its
     * code from Variable.pushToken rather than from the Intent, Weibo reads profile extras, and
     * the phone-fill and register screens close this one once a user is logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_QQ_LOGIN) {
            Tencent.handleResultData(data, qqLoginListener);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE_WE_CAHT) {
            showLoading("");
            wxLoginByCode(Variable.pushToken);
        } else if (requestCode == REQUEST_CODE_WEI_BO) {
            // The Weibo screen returns the profile in extras; pca goes through StringUtils.toStr
            // before thirdPartyLogin("wb") sends everything.
            if (data != null) {
                showLoading("");
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    nickname = bundle.getString("nickName");
                    gender = bundle.getString("sex");
                    pca = StringUtils.toStr(bundle.getString("pca"));
                    photoUrl = bundle.getString("photo");
                    openId = bundle.getString("openId");
                    thirdPartyLogin("wb");
                }
            }
        } else if (requestCode == REQUEST_CODE_FILL_IN_PHONE_NUM) {
            // Closes and syncs only if the phone-fill screen finished the login; otherwise the
            // user stays here.
            if (UserInfoHelper.isLoggedIn()) {
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                syncUserData();
            }
        } else if (requestCode == REQUEST_CODE_FOR_REGISTER) {
            // The register flow counts only with resultCode 1 and a stored login; otherwise this
            // screen stays open.
            if (resultCode == 1) {
                if (UserInfoHelper.isLoggedIn()) {
                    finish();
                    overridePendingTransition(0, R.anim.bottom_out);
                    syncUserData();
                }
            }
        }
    }

    /**
     * Closes with the same bottom_out exit animation as the close button instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    /**
     * Handles every clickable view registered in setListeners; the mobile icon has no case here,
     * so clicks on it do nothing in this method.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left_1://自定义返回
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                break;
            case R.id.tv_getcode://获取验证码
                requestVerifyCode();
                break;
            case R.id.btn_login://登录
                submitLogin();
                break;
            case R.id.iv_qq_login:
                startThirdPartyLogin("qq");
                break;
            case R.id.iv_we_chat_login://微信
                startThirdPartyLogin("wx");
                break;
            case R.id.iv_sina_blog_login://微博
                startThirdPartyLogin("wb");
                break;
            case R.id.iv_xiao_mi_login://小米
                startThirdPartyLogin("mi");
                break;
            // Opens the user agreement page in LinkWebActivity with the title bar and share button
            // turned off.
            case R.id.tv_agreement://用户授权协议
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://docs.example/doc/agreement.php?_ait=easy");
                intent.putExtra("is_show_title", false);
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
                break;
        }
    }

    /**
     * The order matters: the layout must be set before initViews finds views, and initData depends
     * on both the views and their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the white status bar on each resume, so it is restored after returning from
        // the child login screens.
        initStatusBar(this, R.color.white, true, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no onTick or onFinish touches getCodeTv after the activity is
        // destroyed.
        verifyCodeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds a Handler on the constructing thread's looper; MSG_DELAYED_MESSAGE_WHAT goes to
     * handleDelayedMessage, and every other id is ignored.
     */
    public LoginActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HANDLE_MESSAGE_WHAT:
                        break;
                    case MSG_DELAYED_MESSAGE_WHAT:
                        handleDelayedMessage();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Controls the get-code label: while ticking, the label is unclickable and grey and shows the
     * seconds left; on finish it becomes clickable again with the theme color.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            getCodeTv.setText("重新获取");
            getCodeTv.setClickable(true);
            getCodeTv.setTextColor(ContextCompat.getColor(mContext, R.color.baseThemeColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setClickable(false);
            // Integer division drops the remainder, for example 25300 ms left shows "(25秒)".
            getCodeTv.setText("(" + millisUntilFinished / 1000 + "秒)");
            getCodeTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999999));
        }
    }

    /**
     * Checks that the phone is non-empty, then that it is a valid phone number, and refocuses the
     * phone field on either failure. It starts the countdown before sending the request, so the
     * label locks at once; on an error or a non-success response it cancels the timer and restores
     * the label by hand, because cancel does not run onFinish.
     */
    private void requestVerifyCode() {
        String phone = phoneEt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            CustomToast.getInstance(mContext).showToast("请输入您的手机号");
            phoneEt.requestFocus();
            autoOutKeyboard(phoneEt);
            return;
        }
        if (!StringUtils.isPhone(phone)) {
            CustomToast.getInstance(mContext).showToast("请输入格式正确的手机号码");
            phoneEt.requestFocus();
            autoOutKeyboard(phoneEt);
            return;
        }
        verifyCodeTimer.start();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", phone);
        AccountApi.postConditional("https://auth.example/api/quicklogin", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                }
                getCodeTv.setText("点击重新获取");
                getCodeTv.setClickable(true);
                verifyCodeTimer.cancel();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject jo) {
                if (AppUtils.isSuccessResult(jo)) {
                    codeEt.setText("");
                    codeEt.requestFocus();
                    autoOutKeyboard(codeEt);
                } else {
                    getCodeTv.setText("点击重新获取");
                    getCodeTv.setClickable(true);
                    verifyCodeTimer.cancel();
                }
                // The server's resume message is shown for both success and failure, with a fixed
                // fallback when it is empty.
                String resume = JsonUtils.getString(jo, "resume");
                resume = StringUtils.isEmpty(resume) ? "验证码获取失败，请稍后再试" : resume;
                CustomToast.getInstance(mContext).showToast(resume);
            }
        });
    }

    /**
     * Builds eight values: SQH at index 0, region in 1 to 3, school code and wd in 4 and 5, study
     * step in 6, and index 7 left "". For each item, when the server profile lacks it, the locally
     * stored value is sent up; when the server has it, the local cache is overwritten and change
     * events are posted. The array then goes to SignedApi.submitDetails.
     */
    private void syncUserData() {
        String[] params = {UserInfoHelper.getSqh(), "", "", "", "", "", "", ""};
        //初始化地区
        String pca = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pca", (Date) null));
        String pcaUrl = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pcaUrl", (Date) null));
        String pcaName = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pcaName", (Date) null));
        // When the server has no region, the three locally stored region values fill indices 1 to
        // 3 so the server can adopt them.
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getPCA())) {
            params[1] = pca;
            params[2] = pcaUrl;
            params[3] = pcaName;
        } else {
            CacheUtils.putCache("user_pca", UserInfoHelper.getUserInfo().getPCA());
            CacheUtils.putCache("user_pcaUrl", UserInfoHelper.getUserInfo().getPCAURL());
            CacheUtils.putCache("user_pcaName", UserInfoHelper.getUserInfo().getPCAName());
            //如果地区变更，发送更新地址通知
            if (!pca.equals(UserInfoHelper.getUserInfo().getPCA())) {
                RxBus.getDefault().post(RxBean.instance(10008, UserInfoHelper.getPca()));
            }
        }
        //初始化驾校
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getJXCode())) {
            // When the server has no school, the cached DrivingSchool, if any, supplies its code
            // and wd for indices 4 and 5.
            DrivingSchool drivingSchool = CacheUtils.getCache("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null) {
                params[4] = drivingSchool.getCode();
                params[5] = drivingSchool.getWd();
            }
        } else {
            // The cached school is rebuilt from only the server's code and name; every other field
            // is blank or zero.
            DrivingSchool drivingSchool = new DrivingSchool(0L, UserInfoHelper.getUserInfo().getJXCode(),
                    "", "", UserInfoHelper.getUserInfo().getJXName(), "", 0, "", "");
            CacheUtils.putCache("user_jx_jsonInfo", drivingSchool);
            // A server school code of "N" returns here, so the study-step step and submitDetails
            // both do not run.
            if ("N".equals(drivingSchool.getCode())) {
                return;
            }
            //发送刷新驾校通知
            RxUpdateSchoolInfo rxUpdateSchoolInfo = new RxUpdateSchoolInfo();
            rxUpdateSchoolInfo.setNoChangeItem(true);
            RxBus.getDefault().post(rxUpdateSchoolInfo);
        }
        //初始化学习阶段
        String studyStep = ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null);
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getStudyStep())) {
            if (!StringUtils.isEmpty(studyStep)) {
                params[6] = studyStep;
            }
        } else {
            // The event with id 20003 is posted when the server study step differs from the stored
            // one, including when nothing is stored yet.
            if (!UserInfoHelper.getUserInfo().getStudyStep().equals(studyStep)) {
                // 改变学习阶段
                RxBus.getDefault().post(RxBean.instance(20003, null));
            }
            CacheUtils.putCache("user_study_step", UserInfoHelper.getUserInfo().getStudyStep());
        }

        if (params.length <= 1) {
            return;
        }

        // The response is not handled; this call only reports the locally known details.
        SignedApi.submitDetails(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jo) {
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
     * Sends the collected third-party profile as applink, openId, a client tag
     * "android_<package>_<version>", nickname, gender, pca, photoUrl and an optional eighth value.
     * hasUnionId is true only when that value is unionId; WeChat sets unionId, so a WeChat login
     * sends eight values with hasUnionId true. Callers show loading first, and the callbacks
     * dismiss it.
     */
    private void thirdPartyLogin(final String applink) {
        boolean hasUnionId = false;
        String[] strings;
        if (!StringUtils.isEmpty(pendingPhoneKey)) {
            strings = new String[]{applink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME, nickname,
                    gender, pca, photoUrl, pendingPhoneKey};
            pendingPhoneKey = "";
        } else if (!StringUtils.isEmpty(unionId)) {
            strings = new String[]{applink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME, nickname,
                    gender, pca, photoUrl, unionId};
            unionId = "";
            hasUnionId = true;
        } else {
            strings = new String[]{applink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME, nickname,
                    gender, pca, photoUrl};
        }
        SignedApi.submitSigned(hasUnionId, strings, new IHttpResponse<JsonObject>(){
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请检查您的网络");
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onNext(JsonObject resultDatas) {
                dismissLoading();
                // On "success", ecode 201 sends the profile to FillInPhoneNumActivity, whose
                // result comes back as REQUEST_CODE_FILL_IN_PHONE_NUM. Ecode 200 parses the user
                // and completes the login; other codes only show the message below.
                if ("success".equals(resultDatas.get("result").getAsString())) {
                    int num = resultDatas.get("ecode").getAsInt();
                    if (num == 201) {
                        Intent intent = new Intent(LoginActivity.this, FillInPhoneNumActivity.class);
                        intent.putExtra("operation_flg", "other_login");
                        intent.putExtra("openId", openId);
                        intent.putExtra("nickName", nickname);
                        intent.putExtra("sex", gender);
                        intent.putExtra("pca", pca);
                        intent.putExtra("photo", photoUrl);
                        intent.putExtra("applink", applink);
                        startAnimActivityForResult(intent, REQUEST_CODE_FILL_IN_PHONE_NUM);
                        dismissLoading();
                    } else if (num == 200) {
                        com.garmetro.ybjk.bean.UserInfo userinfo = DeviceUtils.fromJson(
                                resultDatas.get("data").toString(), com.garmetro.ybjk.bean.UserInfo.class);
                        // A user that cannot be parsed returns before the toast and the 30001
                        // event are posted.
                        if (userinfo == null) {
                            return;
                        }
                        //保存个人信息
                        UserInfoHelper.setUserInfo(userinfo);
                        // The user is saved before finishing so that syncUserData and the RxBus
                        // subscribers read the new login.
                        AppUtils.autoXiaomiLogin(LoginActivity.this,null);
                        finish();
                        overridePendingTransition(0, R.anim.bottom_out);
                        //缓存SQH
                        CacheUtils.putCache("current_user", userinfo.getSQH());
                        CacheUtils.putCache("current_user_sqhkey", userinfo.getSQHKEY());
                        //缓存SQHJSON
                        CacheUtils.putCache("user_jsonInfo_sqh_" + userinfo.getSQH(), resultDatas.toString());
                        syncUserData();
                        //发送 登录成功通知
                        RxBus.getDefault().post(userinfo);
                    }
                }
                // Shown for every response that reaches this point, whatever its ecode, followed
                // by the event with id 30001.
                CustomToast.getInstance(getApplicationContext()).showToast(resultDatas.get("resume").getAsString());
                RxBus.getDefault().post(RxBean.instance(30001, null));
            }
        });
    }

    /**
     * Checks only that the phone and code are non-empty, not the phone format, then posts both to
     * the same endpoint requestVerifyCode uses. The response goes to handleLoginResult together
     * with the phone read at submit time.
     */
    private void submitLogin() {
        String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            CustomToast.getInstance(mContext).showToast("请输入你的手机号");
            phoneEt.requestFocus();
            autoOutKeyboard(phoneEt);
            return;
        }
        if (StringUtils.isEmpty(code)) {
            CustomToast.getInstance(mContext).showToast("请输入你的验证码");
            codeEt.requestFocus();
            autoOutKeyboard(codeEt);
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", phoneEt.getText().toString());
        params.put("verifyCode", codeEt.getText().toString());
        showLoading("");
        AccountApi.postConditional("https://auth.example/api/quicklogin", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                dismissLoading();
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(mContext).showFailureText("登录失败，请稍后再试");
                }
                // The toast instance is destroyed right after the failure text is queued.
                CustomToast.getInstance(mContext).destroy();
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onNext(JsonObject jo) {
                dismissLoading();
                handleLoginResult(jo, phone);
            }
        });
    }

    // 登录回调方法
    public void handleLoginResult(JsonObject object, final String phone) {
        // A null response shows a failure toast and returns without posting the 30001 event.
        if (object == null) {
            CustomToast.getInstance(getApplicationContext()).showFailureText("登陆失败，请稍后再试");
            return;
        }
        // These reads assume ecode, result and resume are all present in the response.
        int ecode = object.get("ecode").getAsInt();
        String result = object.get("result").getAsString();
        String resume = object.get("resume").getAsString();
        if (ecode == 504) {
            phoneEt.setText("");
            codeEt.setText("");
            phoneEt.requestFocus();
            autoOutKeyboard(phoneEt);
            CustomToast.getInstance(getApplicationContext()).showSuccessToast(resume);
        } else if (ecode != 202 && ecode != 603 && ecode != 203 && ecode != 703) {
            if ("success".equals(result)) {
                com.garmetro.ybjk.bean.UserInfo userinfo = DeviceUtils.fromJson(
                        object.get("data").toString(), com.garmetro.ybjk.bean.UserInfo.class);
                if (userinfo == null) {
                    return;
                }
                //保存个人信息
                UserInfoHelper.setUserInfo(userinfo);
                AppUtils.autoXiaomiLogin(LoginActivity.this,null);
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                //缓存上次登录时间
                CacheUtils.putCache(userinfo.getSQH() + "_user_login_time", System.currentTimeMillis());
                //缓存SQH
                CacheUtils.putCache("current_user", userinfo.getSQH());
                CacheUtils.putCache("current_user_sqhkey", userinfo.getSQHKEY());
                //缓存SQHJSON
                CacheUtils.putCache("user_jsonInfo_sqh_" + userinfo.getSQH(), object.toString());
                //缓存上次登录用户名[手机号]
                CacheUtils.putCache("user_last_login_name", phone);
                syncUserData();
                //发送 登录成功通知
                RxBus.getDefault().post(userinfo);
                RxBus.getDefault().post(RxBean.instance(50006));
                // Practice counts are reset after the login completes.
                ExamDatabase.getInstance().resetLxCount();
                CustomToast.getInstance(getApplicationContext()).showSuccessToast(resume);
            }
        } else {
            // The typed code is passed under the "password" extra; the result comes back as
            // REQUEST_CODE_FOR_REGISTER.
            Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
            intent.putExtra("ecode", Integer.toString(ecode));
            intent.putExtra("username", phoneEt.getText().toString());
            intent.putExtra("password", codeEt.getText().toString());
            startAnimActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);
            CustomToast.getInstance(getApplicationContext()).showSuccessToast(resume);
        }
        // The dialog appears only when data parses to a PhoneVerifyBean with both the mobile
        // number and its key non-empty.
        if (ecode == 555) {
            String data = null;
            if (object.get("data") != null) {
                data = object.get("data").toString();
            }
            if (!StringUtils.isEmpty(data)) {
                final PhoneVerifyBean verifyBean = DeviceUtils.fromJson(data, PhoneVerifyBean.class);
                if (verifyBean != null && !StringUtils.isEmpty(verifyBean.getMobileTel()) &&
                        !StringUtils.isEmpty(verifyBean.getMobileTelKEY())) {
                    if (customDialog != null) {
                        if (customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        customDialog = null;
                    }
                    CustomDialogBean dialogBean = new CustomDialogBean();
                    dialogBean.setContent(resume);
                    dialogBean.setTitle("温馨提示");
                    dialogBean.setLeftButton("取消");
                    dialogBean.setRightButton("注册");
                    dialogBean.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    // The right button sends the number and key from this response to reregister,
                    // not the text in the input fields.
                    dialogBean.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            LinkedHashMap<String, String> params = new LinkedHashMap<>();
                            params.put("username", verifyBean.getMobileTel());
                            params.put("usernamekey", verifyBean.getMobileTelKEY());
                            reregister(params);
                        }
                    });
                    customDialog = new NewCustomDialog(LoginActivity.this, dialogBean);
                    // Back cannot dismiss the dialog, and it is shown only if the activity is not
                    // already finishing.
                    customDialog.setIgnoreBackKey(true);
                    if (!isFinishing()) {
                        customDialog.show();
                    }
                }
            }
        } else if (ecode != 504 && ecode != 202 && ecode != 603 && ecode != 203 && ecode != 703 && !"success".equals(result)) {
            codeEt.setText("");
            codeEt.requestFocus();
            autoOutKeyboard(codeEt);
            // Reached for any failed ecode not handled above, for example a rejected code; the
            // code field is cleared for a new attempt.
            CustomToast.getInstance(getApplicationContext()).showSuccessToast(resume);
        }
        RxBus.getDefault().post(RxBean.instance(30001, null));
    }

    /**
     * 打开qq登录
     */
    private void qqLogin() {
        if (!tencentApi.isSessionValid()) {
            tencentApi.login(LoginActivity.this, authScope, qqLoginListener);
        } else {
            tencentApi.logout(LoginActivity.this);
            tencentApi.login(LoginActivity.this, authScope, qqLoginListener);
        }
    }

    /**
     * Loads the Xiaomi library class by name and invokes its doXiaomiLogin with this activity and
     * a callback. The reflection exceptions are only printed, so a missing library leaves the
     * button with no visible effect.
     */
    private void xiaomiLogin() {
        try {
            Class<?> aClass = Class.forName("com.view.lib_xiaomi.MiLib");
            Method doXiaomiLogin = aClass.getMethod("doXiaomiLogin", Activity.class, miLoginCallBack.class);
            doXiaomiLogin.invoke(aClass, LoginActivity.this, new miLoginCallBack() {
                @Override
                public void success(String s, final MiAccountInfo info) {
                    // Field updates, loading and thirdPartyLogin are handed to ThreadUtils.post
                    // instead of running directly in the callback.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            nickname = info.getNickName();
                            gender = "";
                            pca = UserInfoHelper.getPca();
                            photoUrl = info.getHeadImg();
                            // The Xiaomi uid is prefixed with "mi_" to form the openId that is
                            // sent.
                            openId = "mi_" + info.getUid();
                            showLoading("");
                            thirdPartyLogin("mi");
                        }
                    });
                }

                @Override
                public void failed(String s, MiAccountInfo info) {
                    CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                    dismissLoading();
                }
            });

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取qq用户信息方法
     */
    private void fetchQqUserInfo() {
        if (tencentApi.getQQToken() == null) {
            RLog.d("qqtoken == null");
        }
        qqUserInfo = new UserInfo(this, tencentApi.getQQToken());
        qqUserInfo.getUserInfo(qqUserInfoListener);
    }

    /**
     * Starts the flow for the given applink. QQ needs no permission, WeChat asks for phone-state
     * and storage, Weibo for storage and Xiaomi for accounts. The permission callbacks do not read
     * aBoolean before starting the flow.
     */
    private void startThirdPartyLogin(String applink) {
        if ("qq".equals(applink)) {
            qqLogin();
        } else if ("wx".equals(applink)) {
            PermissionUtils.requestPermissions(this, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    Intent intent = new Intent(mContext, WXEntryActivity.class);
                    intent.putExtra("sentType", "login");
                    startAnimActivityForResult(intent, REQUEST_CODE_WE_CAHT);
                }
            }, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if ("wb".equals(applink)) {
            PermissionUtils.requestPermissions(this, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    Intent intent = new Intent(mContext, WBAuthActivity.class);
                    intent.putExtra("operationFlg", "login");
                    startAnimActivityForResult(intent, REQUEST_CODE_WEI_BO);
                }
            }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if ("mi".equals(applink)) {
            PermissionUtils.requestPermissions(this, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    xiaomiLogin();
                }
            }, android.Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Posts the mobile number and key to the re-register endpoint. Only a successful response with
     * ecode 200 goes to handleLoginResult, using the phone currently in phoneEt, and any
     * successful response shows its resume text. Exceptions inside onNext are swallowed.
     */
    private void reregister(LinkedHashMap<String, String> params) {
        AccountApi.postConditional("https://auth.example/api/logoff?act=reregister", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(LoginActivity.this).showToast("当前网络貌似出了点问题");
                }else{
                    CustomToast.getInstance(LoginActivity.this).showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject jo) {
                try {
                    if (JsonUtils.isSuccessful(jo)) {
                        int ecode = JsonUtils.getInt(jo,"ecode");
                        if (ecode == 200) {
                            String phone = phoneEt.getText().toString();
                            handleLoginResult(jo, phone);
                        }
                        CustomToast.getInstance(mContext).showSuccessToast(JsonUtils.getString(jo,"resume"));
                    }
                }catch (Exception e){}
            }
        });
    }


    /**
     * Trades the WeChat code, with the app id, secret and grant type "authorization_code", for
     * openid, unionid and an access token, then loads the WeChat profile with that token. The
     * profile fills the shared fields before thirdPartyLogin("wx") runs. The caller has already
     * shown loading, and each error path here dismisses it.
     */
    private void wxLoginByCode(String code) {
        SignedApi.fetchKeyed(Variable.wxAppId, Variable.wxAppSecret, code, "authorization_code",
                new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请检查您的网络");
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                }
                dismissLoading();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject jo) {
                // openId and unionId go into the shared fields before the second request, so
                // thirdPartyLogin later takes the unionId branch.
                openId = jo.get("openid").getAsString();
                unionId = jo.get("unionid").getAsString();
                final String access_token = jo.get("access_token").getAsString();
                SignedApi.loadByKeys(access_token, openId, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(getApplicationContext()).showToast("请检查您的网络");
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showToast("登录失败，请稍后再试");
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        // Any response text containing "errcode" is treated as a failed or
                        // cancelled profile load.
                        if (object.toString().contains("errcode")) {
                            CustomToast.getInstance(getApplicationContext()).showToast("登录取消啦！");
                            dismissLoading();
                        } else {
                            WXEntryActivity.WxUserInfoResult wxUserInfoResult = DeviceUtils.fromJson(
                                    object.toString(), WXEntryActivity.WxUserInfoResult.class);
                            nickname = wxUserInfoResult.getNickname();
                            pca = UserInfoHelper.getPca();
                            // Sex "1" maps to "男"; any other value, including missing, maps to
                            // "女".
                            gender = "1".equals(wxUserInfoResult.getSex()) ? "男" : "女";
                            photoUrl = wxUserInfoResult.getHeadimgurl();
                            thirdPartyLogin("wx");
                        }
                    }
                });
            }
        });
    }

    /**
     * Target of MSG_DELAYED_MESSAGE_WHAT in the constructor's Handler; its body is empty, so those
     * messages have no effect.
     */
    private void handleDelayedMessage() {
    }
}
