/*
 * Screen for binding a new phone number to the current user. Tapping the code button validates the
 * number, starts a 60-second lockout countdown and sends a verification-code request, whose reply
 * SendCodeCallback handles. That callback may set submitFlag and open a confirmation dialog whose
 * continue button sends a change-bind request. Tapping complete validates number and code, sends
 * bindNewPhone with submitFlag appended when set, then stores the returned user info and closes.
 * The button, timer, dialog and flag fields are package-visible so those helper classes can read
 * and reset them.
 */
package com.garmetro.ybjk.module.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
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
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.CustomEditView;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;

public class ReValidateBindActivity extends BaseActivity {

    private RelativeLayout headerLayout;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private CustomEditView phoneEdit;
    private Button completeButton;
    Button getCodeButton;
    CodeCountDownTimer countDownTimer;
    CustomDialog confirmDialog;
    /**
     * phoneNum starts from the launching intent's extra but is overwritten from the input field by
     * requestVerifyCode and submit before any request uses it. submitFlag is "OK" or "" as set by
     * the last send-code reply.
     */
    String submitFlag, phoneNum;

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        getCodeButton = (Button) findViewById(R.id.btn_verify_code);
        phoneEdit = (CustomEditView) findViewById(R.id.cedt_username);
        phoneInput = phoneEdit.getEditText();
        verifyCodeInput = (EditText) findViewById(R.id.edt_verify_code);
        completeButton = (Button) findViewById(R.id.btn_complete);

        // getExtras returns null when the intent carries no extras, so the lookup is guarded.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            phoneNum = mBundle.getString("phoneNum");
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneEdit.getTextView().setText("手机号");
        // Caps the phone field at 11 characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("请输入您的手机号");
        headerLayout.setBackgroundColor(DeviceUtils.getColor(this, R.color.gray_3));
        mTitleTv.setTextColor(DeviceUtils.getColor(mContext, R.color.white));
        mLeftIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_back_white));
        mTitleTv.setText("新号码");
        completeButton.setText("绑定新号码");
        getCodeButton.setText("点击获取");
        phoneInput.requestFocus();
        // Runs 60 000 ms with 1 000 ms ticks. The timer is built here once and reused by every
        // start() in requestVerifyCode.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revalidate);
        // Order matters: the views must be looked up before listeners are attached and before
        // initData styles them and creates the timer.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:// 返回
                animFinish();
                break;
            case R.id.btn_verify_code:// 获取验证码
                requestVerifyCode();
                break;
            case R.id.btn_complete:// 完成
                submit();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through animFinish and consumed by returning true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks run in order: empty number, malformed number, empty code. The first failure toasts a
     * message, focuses the offending field and raises the keyboard, and nothing is sent.
     */
    private void submit() {
        phoneNum = phoneInput.getText().toString();
        String code = verifyCodeInput.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByName("Null_TelNum"));
            phoneInput.requestFocus();
            BaseActivity.autoOutKeyboard(phoneInput);
        } else if (!StringUtils.isPhone(phoneNum)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByName("Illegal_TelNum"));
            phoneInput.requestFocus();
            BaseActivity.autoOutKeyboard(phoneInput);
        } else if ("".equals(code)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByName("Null_Code"));
            verifyCodeInput.requestFocus();
            BaseActivity.autoOutKeyboard(verifyCodeInput);
        } else {
            showLoading("");
            String userName = ExamDatabase.getInstance().getKvValue("current_user", (Date) null);
            String sqhKey = ExamDatabase.getInstance().getKvValue("current_user_sqhkey", (Date) null);
            String[] param;
            // When submitFlag is empty only four values are sent; a flag of "OK" set by the
            // send-code reply is appended as the fifth.
            if (StringUtils.isEmpty(submitFlag)) {
                param = new String[]{userName, sqhKey, phoneNum, code};
            } else {
                param = new String[]{userName, sqhKey, phoneNum, code, submitFlag};
            }
            SignedApi.bindNewPhone(param, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject == null) {
                        CustomToast.getInstance(getApplicationContext())
                                .showToast("验证码发送失败，请稍后再试");
                        return;
                    }
                    String result = jsonObject.get("result").getAsString();
                    String resume = jsonObject.get("resume").getAsString();
                    CustomToast.getInstance(getApplicationContext()).showToast(resume);
                    if ("success".equals(result)) {
                        // Only a success reply whose data parses into a UserInfo closes the screen
                        // and stores that user; if parsing yields null the screen stays open after
                        // the toast.
                        UserInfo userInfo = DeviceUtils.parseJson(jsonObject.get("data").toString(), UserInfo.class);
                        if (userInfo == null) return;
                        animFinish();
                        UserInfoHelper.setUserInfo(userInfo);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(getApplicationContext())
                                .showToast("请检查您的网络");
                    } else {
                        CustomToast.getInstance(getApplicationContext())
                                .showToast("操作失败，请稍后再试");
                    }
                    // The error path calls onCompleted itself so the loading indicator is
                    // dismissed here as well.
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }
            });
        }
    }

    private void requestVerifyCode() {
        phoneNum = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByName("Null_TelNum"));
            phoneInput.requestFocus();
            BaseActivity.autoOutKeyboard(phoneInput);
        } else if (!StringUtils.isPhone(phoneNum)) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByName("Illegal_TelNum"));
            phoneInput.requestFocus();
            BaseActivity.autoOutKeyboard(phoneInput);
        } else {
            // The countdown starts before the request so the button is locked at once;
            // SendCodeCallback cancels it and re-enables the button when the request fails.
            countDownTimer.start();
            String userName = ExamDatabase.getInstance().getKvValue("current_user", (Date) null);
            String sqhKey = ExamDatabase.getInstance().getKvValue("current_user_sqhkey", (Date) null);
            String[] param = new String[]{userName, sqhKey, phoneNum};
            showLoading("");
            // The user and key are handed to the callback so a later change-bind confirmation
            // sends the same credentials as this request.
            SignedApi.sendBindVerifyCode(param, new SendCodeCallback(this, userName, sqhKey));
        }
    }

    /**
     * Locks the code button while counting and shows the whole seconds left; onFinish unlocks it.
     * cancel() skips onFinish, so callers that cancel reset the button themselves.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("点击重新获取");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division truncates, e.g. 45 300 ms left shows 45.
            getCodeButton.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }
}
