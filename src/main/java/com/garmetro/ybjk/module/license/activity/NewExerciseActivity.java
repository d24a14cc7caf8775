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
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.module.license.adapter.ExercisePagerAdapter;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.widget.ExerciseAnalysisDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * 练习：逐题作答，答后显示解析；答题存入练习记录，答错加入错题集，答对自动下一题。
 * 参数：exam_type 练习模式（同 getModuleName），baseid 逗号分隔的题号，target_baseid 起始题，
 * key_title / tittle 标题；没有 baseid 时专项（4）按 key_special_id 取题，其余按章节 zid 取题（随机练习打乱）。
 */
public class NewExerciseActivity extends BaseExerciseActivity {
    private ViewPager viewPager;
    private TextView processTv;
    private ExercisePagerAdapter pagerAdapter;
    private List<String> examIds;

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
                AppExam exam = pagerAdapter.loadExam(viewPager.getCurrentItem());
                switch (rxBean.getKey()) {
                    case 10021://答对
                        saveExercise(exam);
                        break;
                    case 10011://答错，加入错题集
                        saveExercise(exam);
                        exam.setWrong(true);
                        ExamDatabase.getInstance().addWrongCollection(exam);
                        break;
                    case 10010://自动下一题
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            }
                        }, 500);
                        break;
                    case 10013://错题集中答对后移除
                        pagerAdapter.removeWrongExam(viewPager.getCurrentItem());
                        break;
                    case 10027://写解读
                        if (exam != null) {
                            new ExerciseAnalysisDialog(mContext, StringUtils.toStr(exam.getThemeId()), exam.getBaseID(), "").show();
                        }
                        break;
                    case 10007://解读发表后刷新
                        View page = viewPager.findViewWithTag("tag" + viewPager.getCurrentItem());
                        if (page != null) {
                            pagerAdapter.updateExerciseAnalysis((ListView) page.findViewById(R.id.exercise_lv), viewPager.getCurrentItem());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        int examType = getIntent().getIntExtra("exam_type", 2);
        String title = getIntent().getStringExtra("key_title");
        if (StringUtils.isEmpty(title)) title = getIntent().getStringExtra("tittle");
        mTitleTv.setText(StringUtils.isEmpty(title) ? getExerciseTitle(examType) : title);
        String baseIds = getIntent().getStringExtra("baseid");
        if (!StringUtils.isEmpty(baseIds)) {
            examIds = new ArrayList<>(Arrays.asList(baseIds.split(",")));
        } else if (examType == 4) {
            examIds = ExamDatabase.getInstance().getBaseIds(carType, subjectType, getIntent().getIntExtra("key_special_id", 0));
        } else {
            examIds = ExamDatabase.getInstance().queryBaseIds(carType, subjectType, StringUtils.toInt(getIntent().getStringExtra("zid")), ExerciseType.ORDER);
            if (examType == 5) Collections.shuffle(examIds);
        }
        ExerciseType exerciseType = examType == 7 ? ExerciseType.WRONG : examType == 6 ? ExerciseType.STRENGTHEN : ExerciseType.ORDER;
        pagerAdapter = new ExercisePagerAdapter(this, examIds, exerciseType, carType, subjectType, null);
        pagerAdapter.setKeepAnswers(exerciseType == ExerciseType.WRONG);
        viewPager.setAdapter(pagerAdapter);
        int target = Math.max(examIds.indexOf(getIntent().getStringExtra("target_baseid")), 0);
        viewPager.setCurrentItem(target);
        processTv.setText(examIds.isEmpty() ? "0/0" : (target + 1) + "/" + examIds.size());
    }

    /**
     * 保存本题作答，练习统计与再次练习时读取
     */
    private void saveExercise(AppExam exam) {
        if (exam == null) return;
        Exercise exercise = new Exercise();
        exercise.setSQH(Variable.lastSqhCode);
        exercise.setDriveType(carType.name);
        exercise.setTikuID(subjectType.name);
        exercise.setSortID(exam.getSortID());
        exercise.setBaseID(exam.getBaseID());
        exercise.setBaseDa(exam.getAnswer());
        exercise.setUserDa(exam.getAnswer2User());
        ExamDatabase.getInstance().saveExercise(exercise, false, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_1) {
            animFinish();
        }
    }
}
