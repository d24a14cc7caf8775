/*
 * Shows one coach's profile and lets the user rate that coach and send a written review. Coach id,
 * order id and subject arrive as intent extras in initViews, and initData then loads the coach
 * profile through SignedApi. The rating bar's listener updates a description line and sets
 * isChanged, which is what unlocks the submit handler in onClick. A successful submit closes the
 * screen and posts an RxBus event.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;

public class EvaluateCoachActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_left_1, iv_dp_coach_sex;
    private ImageView iv_dp_coachphoto;
    private RatingBar rb_dp_coachRatingBar, rb_dp_coach;
    private TextView tv_dp_coachname, tv_dp_teach_age, tv_dp_teach_count, tv_dp_text, tv_submit_evaluation;
    private EditText et_evaluation;
    /**
     * Set to true only by the rating bar listener and reset in initData; the submit click does
     * nothing while it is false.
     */
    private boolean isChanged;
    /**
     * These three values come from the intent extras and stay null when the intent carries no
     * extras.
     */
    private String bc_passnum;
    private String subject2;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_coach);
        initViews();
        initStatusBar();
        setListeners();
        // Order matters: initData reads bc_passnum and subject2 and writes into the views, so both
        // must already be set by initViews.
        initData();
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left_1 = (ImageView) findViewById(R.id.iv_left_1);
        iv_left_1.setImageResource(R.drawable.ic_progress_cancel);
        iv_dp_coachphoto = (ImageView) findViewById(R.id.iv_dp_coachphoto);
        iv_dp_coach_sex = (ImageView) findViewById(R.id.iv_dp_coach_sex);
        rb_dp_coachRatingBar = (RatingBar) findViewById(R.id.rb_dp_coachRatingBar);
        tv_dp_coachname = (TextView) findViewById(R.id.tv_dp_coachname);
        tv_dp_teach_age = (TextView) findViewById(R.id.tv_dp_teach_age);
        tv_dp_teach_count = (TextView) findViewById(R.id.tv_dp_teach_count);
        rb_dp_coach = (RatingBar) findViewById(R.id.rb_dp_coach);
        tv_dp_text = (TextView) findViewById(R.id.tv_dp_text);
        tv_submit_evaluation = (TextView) findViewById(R.id.tv_submit_evaluation);
        et_evaluation = (EditText) findViewById(R.id.et_evaluation);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            bc_passnum = extras.getString("coach_sqh");
            orderId = extras.getString("order_id");
            subject2 = extras.getString("km");
        }
    }

    @Override
    protected void initStatusBar() {
        // Only mode 3 changes the layout, by making the first content child fit system windows;
        // every other mode leaves the layout as inflated.
        final int statusBarColor = StatusBarUtils.getStatusBarMode(this);
        if (statusBarColor == 3) {
            ViewGroup mContentView = (ViewGroup) this.getWindow().findViewById(android.R.id.content);
            final View mChildView = mContentView.getChildAt(0);
            if (null != mChildView) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void setListeners() {
        iv_left_1.setOnClickListener(this);
        tv_submit_evaluation.setOnClickListener(this);
        rb_dp_coach.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rating is compared with whole numbers, so a fractional value such as 3.5 matches
                // no branch and the previous text stays, while the button and flag below are still
                // updated.
                if (rating == 1) {
                    tv_dp_text.setText("非常不满意，各方面都很差");
                } else if (rating == 2) {
                    tv_dp_text.setText("不满意，比较差");
                } else if (rating == 3) {
                    tv_dp_text.setText("一般，需要改善");
                } else if (rating == 4) {
                    tv_dp_text.setText("较满意，但仍可改善");
                } else if (rating == 5) {
                    tv_dp_text.setText("非常满意，无可挑剔");
                }
                // Swapping the submit background shows that a rating has been chosen, in step with
                // isChanged becoming true.
                tv_submit_evaluation.setBackgroundResource(R.drawable.btn_submit_evaluation_bg);
                isChanged = true;
            }
        });
    }

    @Override
    protected void initData() {
        tv_title.setText("评价教练");
        // Clears the flag so submit stays inert until the user touches the rating bar.
        isChanged = false;
        // Asks the "getcoach" endpoint for the coach, keyed by the coach id and subject from the
        // extras.
        SignedApi.signedPost3("getcoach", bc_passnum, subject2, new IHttpResponse<JsonObject>() {

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
                } else {
                    CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试");
                }
                // onCompleted is empty, so this call has no effect beyond the toast already shown.
                onCompleted();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject object) {
                if (object == null) return;
                String result = object.get("result").getAsString();
                object.get("resume").getAsString();
                object.get("ecode").getAsString();
                if ("success".equals(result)) {
                    // The data element is turned back into JSON text so DeviceUtils.parseJson can
                    // map it onto CoachsBean.
                    String data = object.get("data").toString();
                    CoachInfoBean.DataBean.CoachsBean coachsBean = DeviceUtils.parseJson(data, CoachInfoBean.DataBean.CoachsBean.class);
                    if (coachsBean != null) {
                        GlideImageUtils.loadCircleImage(mContext, coachsBean.getPhoto(), iv_dp_coachphoto, R.drawable.ic_custom_photo_default);
                        // The men icon is the default; only an exact match of the sex field in the
                        // next check switches to the women icon.
                        iv_dp_coach_sex.setImageResource(R.drawable.ic_sex_men);
                        if ("女".equals(coachsBean.getSex())) {
                            iv_dp_coach_sex.setImageResource(R.drawable.ic_sex_women);
                        }
                        rb_dp_coachRatingBar.setRating(coachsBean.getDp());
                        tv_dp_coachname.setText(coachsBean.getName());
                        tv_dp_teach_age.setText(coachsBean.getCoachAge());
                        // The order count is turned into a String because setText with an int
                        // would look it up as a resource id.
                        tv_dp_teach_count.setText(Integer.toString(coachsBean.getOrderNum()));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                finish();
                // Called right after finish so the closing screen uses the bottom-out animation
                // with no enter animation.
                overridePendingTransition(0, R.anim.bottom_out);
                break;
            case R.id.tv_submit_evaluation:    //提交评价
                // Blocks submission until the rating listener has fired at least once.
                if (isChanged == false) return;
                String content = StringUtils.toStr(et_evaluation.getText());
                // The cast drops any fraction, so a rating of 4.5 is sent as 4.
                int xjxj_sx = (int) rb_dp_coach.getRating();
                // Sends order id, star count, review text, the platform tag "android", the user's
                // sqh and its key, and the coach id to "savecoachrecorddp", in that order.
                SignedApi.signedPost8("savecoachrecorddp", orderId, Integer.toString(xjxj_sx), content, "android", UserInfoHelper.getSqh(), UserInfoHelper.getSqhKey(), bc_passnum, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("提交失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (response == null) return;
                        String result = response.get("result").getAsString();
                        String resume = response.get("resume").getAsString();
                        response.get("ecode").getAsString();
                        // On success the screen closes and event 30006 with a null payload is
                        // posted on the default RxBus, so subscribers elsewhere can react to the
                        // new review.
                        if ("success".equals(result)) {
                            CustomToast.getInstance(mContext).showToast("感谢您的评价~");
                            finish();
                            RxBus.getDefault().post(RxBean.instance(30006, null));
                            overridePendingTransition(0, R.anim.bottom_out);
                        } else {
                            // Any non-success result shows the server's resume text to the user,
                            // and the screen stays open so the user can try again.
                            CustomToast.getInstance(mContext).showToast(resume);
                        }
                    }

                });
                break;
        }
    }
}
