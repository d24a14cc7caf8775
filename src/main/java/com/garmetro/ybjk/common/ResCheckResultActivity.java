package com.garmetro.ybjk.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjkxc.R;

/**
 * 题库图片资源检查结果（AppUtils.checkExamResources 生成，EXTRA_RESULT 为报告文本）
 */
public class ResCheckResultActivity extends BaseActivity {
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    private TextView resultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_check_result);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        resultTv = (TextView) findViewById(R.id.tv_result);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.res_check_result_title));
        resultTv.setText(getIntent().getStringExtra(EXTRA_RESULT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_1) {
            animFinish();
        }
    }
}
