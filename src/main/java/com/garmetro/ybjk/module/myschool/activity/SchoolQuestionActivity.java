/*
 * Form for asking a school a question. Submitting checks that the question and the name are
 * non-empty, while the phone number is optional. It then disables the button and sends the text
 * through ReviewApi.submitReview with type "9", source "app" and the school code as both ids. On
 * success it sets result 600 and closes with a slide-down animation, which lets the Q&A list
 * reload. Every failure path enables the button again.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

/**
 * The school comes from the "schoolInfo" extra read in initViews.
 */
public class SchoolQuestionActivity extends BaseActivity {
    private EditText questionEdit, nameEdit, telEdit;
    private Button submitButton;
    private SchoolInfo schoolInfo;

    private ImageView backImage;
    private TextView titleText;

    @Override
    protected void initData() {
        titleText.setText("驾校问答");
        // The back arrow shows a cancel icon; leaving always uses the bottom_out animation.
        backImage.setImageResource(R.drawable.ic_progress_cancel);
    }

    @Override
    protected void initStatusBar() {
        int statusBarColor = StatusBarUtils.getStatusBarColorType(this);
        if (statusBarColor == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        questionEdit = (EditText) findViewById(R.id.et_questionInfo);
        nameEdit = (EditText) findViewById(R.id.et_userName);
        telEdit = (EditText) findViewById(R.id.et_userTel);

        submitButton = (Button) findViewById(R.id.btn_submit);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        titleText = (TextView) findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
        }
    }

    /**
     * The back press matches the cancel icon: finish, then slide out to the bottom.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,R.anim.bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                submitQuestion();
                break;
            case R.id.iv_left_1:
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_question);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    private void submitQuestion(){
        // The phone field is sent as typed and is never validated.
        String tel = telEdit.getText().toString();
        String schoolID = schoolInfo.getCode();
        String objID = schoolInfo.getCode();
        String quesText = questionEdit.getText().toString();
        String name = nameEdit.getText().toString();

        // An empty question or name shows a preset prompt and returns before the button is
        // disabled, so no request is made.
        if (StringUtils.isEmpty(quesText)){
            CustomToast.getInstance(this).showToast(AppUtils.getPresetText("FindJX_Detail_Ask"));
            return;
        }
        if (StringUtils.isEmpty(name)){
            CustomToast.getInstance(this).showToast(AppUtils.getPresetText("FindJX_Detail_Ask_Name"));
            return;
        }

        // Disabled while the request is in flight so repeated taps send nothing more; onNext
        // failures, onCompleted and onError each enable it again.
        submitButton.setEnabled(false);

        ReviewApi.submitReview(schoolID, objID, "9", tel,
                quesText, "app", name,
                new IHttpResponse<SubmitResultBean>() {
                    @Override
                    public void onNext(SubmitResultBean resultBean) {
                        if (resultBean != null && "success".equals(resultBean.getResult())) {
                            CustomToast.getInstance(SchoolQuestionActivity.this).showToast(AppUtils.getPresetText("FindJX_Detail_Ask_Success"));
                            questionEdit.setText("");
                            nameEdit.setText("");
                            telEdit.setText("");
                            // Result 600 is the value SchoolQAInfoActivity checks before reloading
                            // its first page.
                            setResult(600, null);
                            finish();
                            overridePendingTransition(0, R.anim.bottom_out);
                        } else {
                            // A null response enables the button again with no message.
                            if (resultBean == null) {
                                submitButton.setEnabled(true);
                                return;
                            }
                            // Resume text containing "407" or "406" maps to a fixed prompt; any
                            // other text is shown verbatim.
                            if (resultBean.getResume().contains("407")) {
                                CustomToast.getInstance(SchoolQuestionActivity.this).showToast("请输出提问内容~");
                            } else if (resultBean.getResume().contains("406")) {
                                CustomToast.getInstance(SchoolQuestionActivity.this).showToast("请输入您的姓名~");
                            } else {
                                CustomToast.getInstance(SchoolQuestionActivity.this).showToast(resultBean.getResume());
                            }
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Enables the button after any completed call, including a successful one.
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error enables the button again and shows one generic
                        // network toast.
                        submitButton.setEnabled(true);
                        CustomToast.getInstance(SchoolQuestionActivity.this).showToast("网络貌似有点问题~");
                    }
                }
        );
    }
}
