package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.module.license.adapter.QuestionPagerAdapter;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.widget.ExerciseAnalysisDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * 试题详情：题目、答案与解读。参数 baseid（逗号分隔的题号）、title（标题）。
 */
public class QuestionActivity extends BaseExerciseActivity {
    private ViewPager viewPager;
    private TextView processTv;
    private QuestionPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exercise);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        processTv = (TextView) findViewById(R.id.tv_process);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                processTv.setText((position + 1) + "/" + pagerAdapter.getCount());
            }
        });
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                int position = viewPager.getCurrentItem();
                switch (rxBean.getKey()) {
                    case 10032://题库中没有这道题
                        showToast(getString(R.string.license_question_missing));
                        break;
                    case 10027://写解读
                        AppExam exam = pagerAdapter.getExam(position);
                        if (exam != null) {
                            new ExerciseAnalysisDialog(mContext, StringUtils.toStr(exam.getThemeId()), exam.getBaseID(), "").show();
                        }
                        break;
                    case 10007://解读发表后刷新
                        View page = viewPager.findViewWithTag("tag" + position);
                        if (page != null) {
                            pagerAdapter.updateExerciseAnalysis((ListView) page.findViewById(R.id.exercise_lv), position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        mTitleTv.setText(StringUtils.isEmpty(title) ? getString(R.string.license_question_detail) : title);
        String baseIds = getIntent().getStringExtra("baseid");
        List<String> ids = StringUtils.isEmpty(baseIds) ? new ArrayList<String>() : Arrays.asList(baseIds.split(","));
        pagerAdapter = new QuestionPagerAdapter(this, ids, ExerciseType.ORDER, carType, subjectType);
        viewPager.setAdapter(pagerAdapter);
        processTv.setText(ids.isEmpty() ? "0/0" : "1/" + ids.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_1) {
            animFinish();
        }
    }
}
