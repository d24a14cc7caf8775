/*
 * Form for reporting a coach with the coach's name, a phone number and the student's name.
 * initBaseData reads a phone number and a school code from the extras, and initData prefills the
 * phone field with that number. Each edit to any of the three fields reruns updateSubmitState,
 * which enables the submit button only when the form is complete. Submitting joins the school code
 * and the three fields into one comma-separated string and sends it through SchoolApi. On success
 * it shows a toast, sets result code 8 and closes.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;

public class CareCoachActivity extends BaseActivity {
    private EditText coachNameEdit;
    private EditText telEdit;
    private EditText stuNameEdit;
    private TextView submitButton;

    /**
     * Phone number passed in by the caller, used only to prefill the form; submission reads the
     * field text instead.
     */
    private String tel;
    private String jxCode;

    private void updateSubmitState() {
        String coachName = coachNameEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String stuName = stuNameEdit.getText().toString();
        // The button is enabled only when all three fields are non-empty and the phone passes
        // isPhone; otherwise it gets the disabled background and ignores taps.
        if (StringUtils.isEmpty(coachName) || StringUtils.isEmpty(tel) || !StringUtils.isPhone(tel) || StringUtils.isEmpty(stuName)) {
            submitButton.setBackgroundResource(R.drawable.bg_btn_next_corner_n);
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_theme_5);
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tel = bundle.getString("tel");
            jxCode = bundle.getString("jx_code");
        }
    }

    @Override
    protected void initData() {
        setTitle("关注教练");
        // Prefilling runs after setListeners, so setText fires the phone watcher and
        // updateSubmitState sets the button once, disabled while the names are still empty.
        if (!StringUtils.isEmpty(tel)) {
            telEdit.setText(tel);
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        coachNameEdit = (EditText) findViewById(R.id.edt_coach_name);
        telEdit = (EditText) findViewById(R.id.edt_tel);
        stuNameEdit = (EditText) findViewById(R.id.edt_stu_name);
        submitButton = (TextView) findViewById(R.id.tv_care_coach);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_care_coach:
                submitCoach();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_coach);
        initViews();
        // Listeners are attached before initData so that the prefilled phone number already
        // triggers the button check.
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        coachNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        telEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        stuNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void submitCoach() {
        String coachName = coachNameEdit.getText().toString();
        // This local shadows the tel field and holds what the user typed, which may differ from
        // the prefilled value.
        String tel = telEdit.getText().toString();
        String stuName = stuNameEdit.getText().toString();
        // For example, school code A1, coach name coachA, phone p and student stuB give
        // A1,coachA,p,stuB.
        String content = StringUtils.toStr(jxCode) + "," + coachName + "," + tel
                + "," + stuName;
        SchoolApi.submitSchoolInfo("jiaolianshangbao", content, "3", new IHttpResponse<SubmitResultBean>() {

            @Override
            public void onError(Throwable throwable) {
                // Network failures show the no-network toast. Any other error shows a generic
                // failure toast.
                if (throwable instanceof NetException || throwable instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(
                            AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(mContext).showToast("提交失败，请稍后重试");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SubmitResultBean submitResultBean) {
                // The response bean isn't inspected; any onNext counts as success.
                CustomToast.getInstance(mContext).showToast("教练暂未完善主页\n正在努力邀请中",2000L);
                // Result code 8 is the code AttentionCoachActivity checks to close itself after a
                // picker returns.
                setResult(8);
                animFinish();
            }
        });
    }
}
