/*
 * Shows a VIP exam landing screen whose texts depend on the extra_kslx intent extra, fzks or ntgk,
 * and starts a VIP hard-questions exam from it. initData sets up the texts, binds the start
 * button, and subscribes to ExamEvent on the RxBus so that an EXAM_10024 event closes this screen.
 * onDestroy ends that subscription. onCreate calls initViews before setListeners and initData
 * because both use the views found there.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.bean.ExamVipType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.CustomExamInfoView;
import com.garmetro.ybjk.widget.CustomExamVipUserView;
import com.garmetro.ybjkxc.R;

import rx.Subscription;
import rx.functions.Action1;

public class PracticeVipExamActivity extends BaseExerciseActivity {

    private ImageView leftIcon;
    private TextView titleTv;
    private CustomExamVipUserView vipUserView;
    private CustomExamInfoView examInfoView;
    private TextView startExamTv;
    private TextView linkTv;
    private TextView rightTv2;
    /**
     * Kept so onDestroy can stop listening for exam events once the screen is gone.
     */
    private Subscription subscription;

    /**
     * Mode read from extra_kslx. Null or any other value leaves the layout's default texts and
     * makes the start button inert.
     */
    private String examType;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        examType = intent.getStringExtra("extra_kslx");
        // equals is called on the literal, so a missing extra (null) just falls through both
        // branches.
        if ("fzks".equals(examType)) {
            titleTv.setText("仿真考试");
            vipUserView.setDesc("百分百还原考试难度");
            startExamTv.setText("开始仿真考试");
            linkTv.setText("精选高频考题 实战仿真训练");
        } else if ("ntgk".equals(examType)) {
            titleTv.setText("难题攻克");
            vipUserView.setDesc("挑选高难度题目，组成试卷模拟考试");
            startExamTv.setText("开始难题攻克");
            linkTv.setText("高阶驾考难题 考前冲刺必练");
        }

        examInfoView.initData(carType, subjectType);
        startExamTv.setOnClickListener(this);

        // The subscription lasts until onDestroy, and while it lasts the callback may call finish
        // on this activity.
        subscription = RxBus.getDefault().toObserverable(ExamEvent.class).subscribe(new Action1<ExamEvent>() {
            @Override
            public void call(ExamEvent examEvent) {
                if (examEvent == null) {
                    return;
                }
                String code = examEvent.getCode();
                switch (code) {
                    case "EXAM_10024":
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        titleTv = (TextView) findViewById(R.id.tv_title);
        startExamTv = (TextView) findViewById(R.id.tv_start_exam);
        linkTv = (TextView) findViewById(R.id.tv_link);
        rightTv2 = (TextView) findViewById(R.id.tv_right_2);
        examInfoView = (CustomExamInfoView) findViewById(R.id.custom_exam_info_view);
        vipUserView = (CustomExamVipUserView) findViewById(R.id.custom_exam_vip_user_view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1: {
                animFinish();
                break;
            }
            case R.id.tv_start_exam: {
                // A tap launches an exam only in ntgk mode, using the mock exam type plus the
                // hard-questions VIP type and is_vip set to true.
                if ("ntgk".equals(examType)) {
                    Intent intent = new Intent(this, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_MNKS);
                    bundle.putSerializable("exam_vip_type", ExamVipType.EXAM_VIP_TYPE_NTGK);
                    bundle.putString("tiku_id", subjectType.name);
                    bundle.putString("driver_type", carType.name);
                    bundle.putBoolean("is_vip", true);
                    intent.putExtras(bundle);
                    // Started with plain startActivity, so no result comes back here; this screen
                    // closes through the exam event instead.
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_right_2: {
                // Follows the same statistics route as the mock-exam index screen: an event for
                // subjects one and four, then statistics_type 1.
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.recordEvent("k1ksjl");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.recordEvent("k4ksjl");
                }
                Intent intent = new Intent(mContext, StatisticsActivity.class);
                intent.putExtra("statistics_type", 1);
                startAnimActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_vip_exam);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void setListeners() {
        leftIcon.setOnClickListener(this);
        // The score-list button is shown and labelled here rather than in initViews.
        rightTv2.setVisibility(View.VISIBLE);
        rightTv2.setText("成绩单");
        rightTv2.setOnClickListener(this);
    }
}
