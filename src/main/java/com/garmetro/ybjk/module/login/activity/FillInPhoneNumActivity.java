package com.garmetro.ybjk.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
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
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.widget.YBToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomEditView;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;

/**
 * 输入手机号码界面
 */
public class FillInPhoneNumActivity extends BaseActivity {

    private RelativeLayout headerLayout;
    private CustomEditView phoneInputView;
    private Button nextBtn;
    private String operationFlg;
    private String nickName;
    private String sex;
    private String pca;
    private String photo;
    private String openId;
    private String appLink;
    private EditText phoneEt;
    private String phoneNum;
    private LinearLayout protocolLayout;
    private String pageTitle;//指定的标题
    /**
     * Bundle values replace this default and may be null, so read sites test it with
     * StringUtils.isEmpty.
     */
    private String schemeForReg = "";

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            operationFlg = bundle.getString("operation_flg");
            nickName = bundle.getString("nickName");
            sex = bundle.getString("sex");
            pca = bundle.getString("pca");
            photo = bundle.getString("photo");
            openId = bundle.getString("openId");
            appLink = bundle.getString("applink");
            phoneNum = bundle.getString("phone_num");
            // The extra key is spelled "tittle". Callers must use the same spelling.
            pageTitle = bundle.getString("tittle");
            schemeForReg = bundle.getString("scheme_for_reg");
        }
    }

    @Override
    protected void initData() {
        // The country code is a fixed label. Only the local number is typed into phoneEt.
        phoneInputView.getTextView().setText("   " + "+ 86");
        phoneInputView.getTextView().setTextSize(15);
        phoneInputView.getTextView().setTextColor(getResources().getColor(R.color.text_color_777777));

        // Input is capped at 11 characters, the length of a mainland mobile number.
        phoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEt.setTextSize(15);
        phoneEt.setHint("请输入您的手机号");
        phoneEt.setTextColor(getResources().getColor(R.color.text_color_666666));

        headerLayout.setBackgroundColor(DeviceUtils.getColor2(this, R.color.gray_3));
        mTitleTv.setTextColor(DeviceUtils.getColor2(mContext, R.color.white));
        mLeftIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_back_white));
        // Each operation sets its own title. Only fast_register prefills the last login, and only
        // change_password hides the protocol row.
        if ("fast_register".equals(operationFlg)) {
            mTitleTv.setText(getString(R.string.fill_in_phone_number));
            fillLastLoginPhone();
        } else if ("change_password".equals(operationFlg)) {
            mTitleTv.setText(getString(R.string.change_password));
            phoneEt.setText(phoneNum);
            // A null or empty phone number is skipped so setSelection is never given an invalid
            // length.
            if (!StringUtils.isEmpty(phoneNum))
                phoneEt.setSelection(phoneNum.length());
            protocolLayout.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(getString(R.string.bind_phone_number));
        }
        // An explicit title from the caller wins over the operation's default title.
        if (!StringUtils.isEmpty(pageTitle)) {
            mTitleTv.setText(pageTitle);
        }
    }


    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        nextBtn = (Button) findViewById(R.id.btn_next);
        phoneInputView = (CustomEditView) findViewById(R.id.cedt_phone_num);
        phoneEt = phoneInputView.getEditText();
        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.btn_next:
                //提交手机号码
                submitPhoneNum();
                break;
            case R.id.tv_user_protocol:
                //用户注册协议页面
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://docs.example/doc/agreement.php?_ait=appCode");
                intent.putExtra("is_show_title",false);
                intent.putExtra("is_show_share",false);
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_phone_num);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is set on every resume so it still matches the gray header after
        // returning from another screen.
        initStatusBar(this, R.color.gray_3, false, 0);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
    }

    /**
     * 提交手机号
     */
    private void submitPhoneNum() {
        final String phone = phoneEt.getText().toString();
        // An empty number and a malformed number get different messages. Both return focus and the
        // keyboard to the field.
        if (StringUtils.isEmpty(phone)) {
            YBToast.getInstance(mContext).showImageToast(
                    AppUtils.getPresetText("Null_TelNum"), "1", 1000
            );
            phoneEt.requestFocus();
            BaseActivity.autoOutKeyboard(phoneEt);
            return;
        } else if (!StringUtils.isPhone(phone)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Illegal_TelNum"));
            phoneEt.requestFocus();
            BaseActivity.autoOutKeyboard(phoneEt);
            return;
        }

        // The loading dialog appears only after validation passes.
        showLoading("");
        // operation_flg picks one of three server calls. Each call leaves the screen in its own
        // way.
        if ("fast_register".equals(operationFlg)) {
            //获取验证码
            SignedApi.fetchVerifyCode(new String[]{phone}, new IHttpResponse<VerifyCodeBean>() {

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                    }
                    onCompleted();
                }

                @Override
                public void onNext(VerifyCodeBean pVerifyCodeBean) {
                    if (pVerifyCodeBean == null) {
                        return;
                    }
                    if ("success".equals(pVerifyCodeBean.getResult())) {
                        Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                        intent.putExtra("operation_flg", operationFlg);
                        intent.putExtra("phone_num", phone);
                        // The scheme is forwarded only when the caller supplied one.
                        if(!StringUtils.isEmpty(schemeForReg)){
                            intent.putExtra("scheme_for_reg",schemeForReg);
                        }
                        startAnimActivity(intent);
                        // This screen closes so that going back from ValidateActivity skips it.
                        finish();
                        CustomToast.getInstance(getApplicationContext()).showToast(pVerifyCodeBean.getResume());
                    } else {
                        //已经存在的情况
                        if (pVerifyCodeBean.getEcode() == 502) {
                            CustomToast.getInstance(getApplicationContext()).showToast("您的号码已经注册过，请直接登录");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animFinish();
                                }
                            }, 1000);
                            return;
                        }
                        CustomToast.getInstance(getApplicationContext()).showToast(pVerifyCodeBean.getResume());
                    }

                }
            });
        } else if ("change_password".equals(operationFlg)) {
            //修改密码前置验证码
            SignedApi.requestVerifyCode(new String[]{phone}, new IHttpResponse<VerifyCodeBean>() {

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                    }
                    onCompleted();
                }

                @Override
                public void onNext(VerifyCodeBean pVerifyCodeBean) {
                    if (pVerifyCodeBean == null) {
                        return;
                    }
                    if ("success".equals(pVerifyCodeBean.getResult())) {
                        Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                        intent.putExtra("operation_flg", operationFlg);
                        intent.putExtra("phone_num", phone);
                        startAnimActivity(intent);
                        finish();
                        CustomToast.getInstance(getApplicationContext()).showToast(pVerifyCodeBean.getResume());
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast(pVerifyCodeBean.getResume());
                    }
                }
            });

        } else if ("other_login".equals(operationFlg)) {
            // The third field identifies the client, e.g. "android_<package>_<version name>".
            SignedApi.submitProfile(new String[]{appLink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME,
                            nickName, sex, pca, photo, phone}, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof NetException || e instanceof ConnectException) {
                                CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                            } else {
                                CustomToast.getInstance(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                            }
                            onCompleted();
                        }

                        @Override
                        public void onNext(JsonObject pJsonObject) {
                            String result = pJsonObject.get("result").getAsString();
                            if ("success".equals(result)) {
                                int ecode = pJsonObject.get("ecode").getAsInt();
                                // A success with ecode 200 logs the user in at once. Any other
                                // ecode with success still needs an SMS check in ValidateActivity.
                                if(ecode == 200) {
                                    final UserInfo userInfo = DeviceUtils.parseJson(pJsonObject.get("data").toString(), UserInfo.class);
                                    if (userInfo == null) {
                                        return;
                                    }
                                    // The user info is set before the RxBus post so subscribers
                                    // see the new user. The code after animFinish still runs,
                                    // because finishing does not stop this callback.
                                    UserInfoHelper.setUserInfo(userInfo);
                                    animFinish();
                                    CacheUtils.saveValue("current_user", userInfo.getSQH());
                                    CacheUtils.saveValue("current_user_sqhkey", userInfo.getSQHKEY());
                                    CacheUtils.saveValue("user_jsonInfo_sqh_" + userInfo.getSQH(), pJsonObject.toString());
                                    RxBus.getDefault().post(userInfo);
                                }else{
                                    // All third-party profile extras are passed on, so
                                    // ValidateActivity can finish the account link after the code
                                    // is checked.
                                    Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                                    intent.putExtra("operation_flg", "other_login");
                                    intent.putExtra("openId", openId);
                                    intent.putExtra("nickName", nickName);
                                    intent.putExtra("sex", sex);
                                    intent.putExtra("pca", pca);
                                    intent.putExtra("photo", photo);
                                    intent.putExtra("applink", appLink);
                                    intent.putExtra("phone_num", phone);
                                    startAnimActivity(intent);
                                    finish();
                                }
                            }
                            // The server message is shown for every outcome, except when the data
                            // block fails to parse.
                            CustomToast.getInstance(getApplicationContext()).showToast(pJsonObject.get("resume").getAsString());
                        }
                    }
            );
        }
    }

    /**
     * 自动填充最后登录的用户名
     */
    private void fillLastLoginPhone() {
        // This reads the same key name that AuthenticationActivity writes after a login.
        String lastLoginPhone = ExamDatabase.getInstance().getKvValue("user_last_login_name", (Date) null);
        // The stored login name is used only if it is a valid phone number. Other values leave the
        // field empty.
        if (StringUtils.isPhone(lastLoginPhone)) {
            phoneEt.setText(lastLoginPhone);
            phoneEt.setSelection(lastLoginPhone.length());
        }
    }
}
