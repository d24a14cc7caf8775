/*
 * Shows the coach's rating of the student for one appointment record. initViews reads the coach
 * SQH, order id and subject from the extras. initData then starts two independent requests:
 * "getcoach" fills the coach card (photo, sex icon, stars, name, teaching age, order count), and
 * "getsturecorddp" fills the verdict icon and text. If a request fails or returns no data, its
 * panel keeps its layout defaults, and only the coach request tells the user about errors.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.CommentForStuBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录详情－－查看评价
 */
public class CheckEvaluationActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    //评价状态布局
    private ImageView coachPhoto, coachSex;
    private RatingBar ratingBar;
    private TextView coachName, teachAge, teachCount;
    //评价结果
    private ImageView resultIcon;
    private TextView resultText;
    private String orderId, coachSqh, subject;

    @Override
    protected void initData() {
        // The two requests below are not chained; either may finish first, and each one updates
        // only its own views.
        titleView.setText("教练对我的评价");

        // Fetches the coach profile by coach SQH and subject; a non-success result leaves the
        // coach card unchanged.
        SignedApi.signedPost3("getcoach", coachSqh, subject, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String resultTag = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                if ("success".equals(resultTag)) {
                    String data = jsonObject.get("data").toString();
                    CoachInfoBean.DataBean.CoachsBean coachsBean = DeviceUtils.parseJson(data, CoachInfoBean.DataBean.CoachsBean.class);
                    if (coachsBean != null) {
                        GlideImageUtils.loadCircleImage(mContext, coachsBean.getPhoto(), coachPhoto,
                                R.drawable.ic_custom_photo_default);
                        // The men icon is set first as the default, so any sex value other than
                        // "女" shows it.
                        coachSex.setImageResource(R.drawable.ic_sex_men);
                        if ("女".equals(coachsBean.getSex())) {
                            coachSex.setImageResource(R.drawable.ic_sex_women);
                        }
                        ratingBar.setRating(coachsBean.getDp());
                        coachName.setText(coachsBean.getName());
                        teachAge.setText(coachsBean.getCoachAge());
                        // The order count is an int, so it is converted to text first; an int
                        // passed straight to setText would be taken as a string resource id.
                        teachCount.setText(Integer.toString(coachsBean.getOrderNum()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // NetException and ConnectException get a check-your-network toast; every other
                // error gets a generic try-later toast.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
                } else {
                    CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试");
                }
                onCompleted();
            }

            @Override
            public void onCompleted() {
            }
        });

        // Fetches the rating records for this order; only the first entry in the returned list is
        // used.
        SignedApi.signedPost2("getsturecorddp", orderId, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String resultTag = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                if ("success".equals(resultTag)) {
                    String data = jsonObject.get("data").toString();
                    List<CommentForStuBean.DataBean> dataBeans =
                            DeviceUtils.parseJsonList(data, new TypeToken<ArrayList<CommentForStuBean.DataBean>>() {
                            });
                    if (dataBeans != null && dataBeans.size() > 0) {
                        CommentForStuBean.DataBean dataBean = dataBeans.get(0);
                        if (dataBean != null) {
                            int dp = dataBean.getDP();
                            // Maps the dp score to three grades: 1 or below (0 and negatives
                            // included) shows the unqualified icon, exactly 2 shows the qualified
                            // icon, and 3 or more shows the excellent icon, each with its own text
                            // and color.
                            if (dp <= 1) {
                                resultIcon.setImageResource(R.drawable.ic_unqualified);
                                resultText.setText("不满意，要加强训练");
                                resultText.setTextColor(ContextCompat.getColor(mContext, R.color.green_3));
                            } else if (dp == 2) {
                                resultIcon.setImageResource(R.drawable.ic_qualified);
                                resultText.setText("一般，还需要努力");
                                resultText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333333));
                            } else {
                                resultIcon.setImageResource(R.drawable.ic_excellent);
                                resultText.setText("非常满意，无可挑剔");
                                resultText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF5005));
                            }
                        }
                    }
                }
            }

            // Rating errors are not reported, so the result area keeps its layout defaults.
            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports type 3 is the first child of the content view made to
        // fit system windows.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            View parentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        // The back button is switched to a cancel icon, and onClick pairs it with a bottom
        // slide-out exit.
        backButton.setImageResource(R.drawable.ic_progress_cancel);

        coachPhoto = (ImageView) findViewById(R.id.iv_dp_coachphoto);
        coachSex = (ImageView) findViewById(R.id.iv_dp_coach_sex);
        ratingBar = (RatingBar) findViewById(R.id.rb_dp_coachRatingBar);
        coachName = (TextView) findViewById(R.id.tv_dp_coachname);
        teachAge = (TextView) findViewById(R.id.tv_dp_teach_age);
        teachCount = (TextView) findViewById(R.id.tv_dp_teach_count);

        resultIcon = (ImageView) findViewById(R.id.iv_score_result);
        resultText = (TextView) findViewById(R.id.tv_result_text);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            coachSqh = bundle.getString("coach_sqh");
            orderId = bundle.getString("order_id");
            subject = bundle.getString("km");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                // The transition set after finish uses no enter animation and R.anim.bottom_out
                // for this screen's exit.
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_evaluation);
        // Views and extras must be loaded before setListeners and initData, which use backButton,
        // coachSqh, orderId and subject.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }
}
