/*
 * Collects four star ratings and a text comment for either a driving school or a coach and submits
 * them through ReviewApi. The "comment_mode" extra selects the target: "coach" uses the coach_sqh
 * and coach_code extras with case "41", and any other value uses the school code with case "1".
 * submitComment checks that the text is non-empty and that at least one rating is above zero. It
 * then disables the button for the duration of the request. On success it returns result code 500
 * and closes with a slide-down animation, and on failure or error it re-enables the button and
 * shows a message.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

public class SchoolCommentActivity extends BaseActivity {
    private RatingBar serviceRating;
    private RatingBar vehicleRating;
    private RatingBar teachingRating;
    private RatingBar scheduleRating;
    private EditText commentInput;
    private Button submitButton;
    private SchoolInfo schoolInfo;
    private ImageView backIcon;
    private TextView titleView;
    /**
     * Any value other than exactly "coach", including null, is treated as school mode.
     */
    private String commentMode;
    private String coachSqh;
    private String coachCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_school);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }
    @Override
    protected void initViews() {
        serviceRating = findViewById(R.id.rb_dpServiceAttitude1);
        vehicleRating = findViewById(R.id.rb_dpVehicleField1);
        teachingRating = findViewById(R.id.rb_dpTeachingLevel1);
        scheduleRating = findViewById(R.id.rb_dpTimeSchedule1);
        commentInput = findViewById(R.id.et_dpInfo);
        submitButton = findViewById(R.id.btn_submit);
        backIcon = findViewById(R.id.iv_left_1);
        titleView = findViewById(R.id.tv_title);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            schoolInfo = (SchoolInfo) extras.getSerializable("schoolInfo");
            commentMode = extras.getString("comment_mode");
            coachSqh = extras.getString("coach_sqh");
            coachCode = extras.getString("coach_code");
        }
    }
    @Override
    protected void initData() {
        backIcon.setImageResource(R.drawable.ic_progress_cancel);
        // The hint names the school when getWd() is non-empty; coach mode and a missing school get
        // the generic prompt.
        if (!StringUtils.isEmpty(commentMode) && "coach".equals(commentMode)) {
            commentInput.setHint("请您做出评价~");
            titleView.setText("教练点评");
        } else {
            titleView.setText("驾校点评");
            if (schoolInfo != null) {
                if (StringUtils.isEmpty(schoolInfo.getWd())) {
                    commentInput.setHint("请您做出评价~");
                } else {
                    commentInput.setHint("请您对" + schoolInfo.getWd() + "做出评价~");
                }
            } else {
                commentInput.setHint("请您做出评价~");
            }
        }
    }
    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the same text that s holds; empty text returns early, so clearing the
                // field gives no toast.
                String semester = commentInput.getText().toString();
                if (StringUtils.isEmpty(semester)) {
                    return;
                }
                int num = semester.length();
                // Each pass deletes only the last character, but deleting inside afterTextChanged
                // triggers this watcher again, so a paste of, say, 503 characters is trimmed to
                // 500 over three nested calls, showing the toast each time.
                if (num > 500) {
                    CustomToast.getInstance(mContext).showToast("字数不能超过500字哦~");
                    s.delete(semester.length() - 1, semester.length());
                }
            }
        });
    }
    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The exit animation slides the screen out downward; the left icon finishes the same way.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                break;
            case R.id.btn_submit:
                submitComment();
                break;
        }
    }

    private boolean isEmptyScore(String val) {
        // RatingBar.getRating() turned into a string gives "0.0" for no stars, which this check
        // treats as empty; 3.5f gives "3.5", which does not count as empty.
        return StringUtils.isEmpty(val) || val.equals("0") || val.equals("0.0");
    }

    private void submitComment() {
        final String botText = commentInput.getText().toString();
        if (StringUtils.isEmpty(botText)) {
            CustomToast.getInstance(this).showToast("请您做出评价~");
            return;
        }

        final String service = String.valueOf(serviceRating.getRating());
        final String field = String.valueOf(vehicleRating.getRating());
        final String level = String.valueOf(teachingRating.getRating());
        final String schedule = String.valueOf(scheduleRating.getRating());

        // Submission is blocked only when all four ratings are zero; one non-zero rating is
        // enough. The prompt wording depends on the mode.
        if (isEmptyScore(service) && isEmptyScore(field) && isEmptyScore(level) && isEmptyScore(schedule)) {
            if (StringUtils.isEmpty(commentMode) || !"coach".equals(commentMode)) {
                CustomToast.getInstance(this).showToast(AppUtils.getPresetText("FindJX_Detail_Score"));
            } else {
                CustomToast.getInstance(this).showToast("请给教练打分");
            }
            return;
        }

        String sqhTemp = "";
        String jxMacTemp = "";
        String caseTemp = "1";

        // In school mode both ids come from schoolInfo.getCode(), or stay empty strings if no
        // SchoolInfo was passed.
        if (StringUtils.isEmpty(commentMode) || !"coach".equals(commentMode)) {
            if (schoolInfo != null) {
                jxMacTemp = schoolInfo.getCode();
                sqhTemp = schoolInfo.getCode();
            }
        } else {
            sqhTemp = coachSqh;
            jxMacTemp = coachCode;
            caseTemp = "41";
        }

        // Disabled before the call so repeated taps cannot send duplicate reviews; onCompleted,
        // onError and the failed-result branch each enable it again.
        submitButton.setEnabled(false);

        ReviewApi.submitReviewDetail(jxMacTemp, sqhTemp, caseTemp, botText, "app", service, field,
                level, schedule, UserInfoHelper.getSqh(), UserInfoHelper.getNickNameOrEmpty(), UserInfoHelper.getPhotoOrEmpty(), new IHttpResponse<SubmitResultBean>() {
                    @Override
                    public void onNext(SubmitResultBean bean) {
                        // Only a result of exactly "success" counts; a null bean skips every toast
                        // but still re-enables the button.
                        if (bean != null && "success".equals(bean.getResult())) {
                            CustomToast.getInstance(SchoolCommentActivity.this).showToast(AppUtils.getPresetText("FindJX_Detail_Score_Success"));
                            serviceRating.setRating(0.0f);
                            vehicleRating.setRating(0.0f);
                            teachingRating.setRating(0.0f);
                            scheduleRating.setRating(0.0f);
                            commentInput.setText("");
                            // Result code 500 tells the caller that a review was saved. The fields
                            // are cleared before the screen closes with the same downward
                            // animation.
                            setResult(500);
                            finish();
                            overridePendingTransition(0, R.anim.bottom_out);
                        } else {
                            if (bean != null) {
                                // A message containing "407" is replaced by the prompt to write a
                                // comment; any other message is shown as the server sent it.
                                if (bean.getResume().contains("407")) {
                                    CustomToast.getInstance(SchoolCommentActivity.this).showToast("请您做出评价~");
                                } else {
                                    CustomToast.getInstance(SchoolCommentActivity.this).showToast(bean.getResume());
                                }
                            }
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        submitButton.setEnabled(true);
                        CustomToast.getInstance(SchoolCommentActivity.this).showToast("网络貌似有点问题~");
                    }
                });
    }
}
