package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

/**
 * 模拟考试成绩：分数与用时，可查看错题或整套试卷（PracticeTestReviewActivity）。
 * 参数 score_key 分数，elapsed_key 用时（秒），start_time_key 开考时间（找到这次考试记录）。
 */
public class ExamResultActivity extends BaseExerciseActivity {
    private TextView scoreTv, timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        timeTv = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        findViewById(R.id.tv_review_wrong).setOnClickListener(this);
        findViewById(R.id.tv_review_all).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText(getExerciseTitle(1));
        scoreTv.setText(getString(R.string.license_exam_score, getIntent().getIntExtra("score_key", 0)));
        int elapsed = getIntent().getIntExtra("elapsed_key", 0);
        timeTv.setText(getString(R.string.license_exam_time, elapsed / 60, elapsed % 60));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_1) {
            animFinish();
        } else if (id == R.id.tv_review_wrong || id == R.id.tv_review_all) {
            Intent intent = new Intent(mContext, PracticeTestReviewActivity.class);
            intent.putExtra("start_time_key", getIntent().getLongExtra("start_time_key", 0L));
            intent.putExtra("review_mode_key", id == R.id.tv_review_wrong ? 1 : 0);
            intent.putExtra("car", carType);
            intent.putExtra("subject", subjectType);
            startAnimActivity(intent);
        }
    }
}
