/*
 * Shows exercise and exam statistics as two pages of a ViewPager, tabbed by a YBScrollMenu, with a
 * bottom button that opens the matching practice screen. The intent extra statistics_type picks
 * the starting page. After that, statisticsType follows the visible page because
 * updateContinueLabel sets it on every page change. The delete icon and the button both act on the
 * page that statisticsType names.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.license.fragment.ExamStatisticFragment;
import com.garmetro.ybjk.module.license.fragment.ExerciseStatisticFragment;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 练习统计
 *
 */
public class StatisticsActivity extends BaseExerciseActivity {

    private ImageView rightImage;
    private CustomDialog statisticsDialog;
    private YBScrollMenu scrollMenu;
    private ViewPager viewPager;
    private ExerciseStatisticFragment exerciseFragment;
    private ExamStatisticFragment examFragment;
    private TextView continueButton;
    private String exerciseLabel;
    private String examLabel;
    /** 0,练习统计 1,考试统计 */
    private int statisticsType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        continueButton = (TextView) findViewById(R.id.btnContinue);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        scrollMenu=(YBScrollMenu) findViewById(R.id.yb_scroll_menu);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Only page selection is handled: each change rewrites statisticsType and the button text.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateContinueLabel();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View contentView = content.getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        statisticsType = getIntent().getIntExtra("statistics_type", 0);
        // Order matters here. The pager gets its adapter before initThemeResources binds the menu
        // to it, and updateContinueLabel runs last so it reads the pager's item after the menu's
        // setCurrentItem.
        List fragments = new ArrayList<>();
        exerciseFragment = ExerciseStatisticFragment.newInstance(carType, subjectType);
        examFragment = ExamStatisticFragment.newInstance(carType, subjectType);
        fragments.add(exerciseFragment);
        fragments.add(examFragment);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        rightImage.setImageResource(R.drawable.navbar_icon_delete_4a);
        rightImage.setVisibility(View.VISIBLE);
        initThemeResources();
        updateContinueLabel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            onBackPressed();
        } else if (id == R.id.iv_right) {
           // Asks the fragment of the visible page to show its clear dialog.
           reloadCurrentFragment();
        } else if (id == R.id.btnContinue) {
            // Page 0 opens ChapterSelectActivity with exam_type 3, and page 1 opens
            // PracticeTestIndexActivity; both receive the car and subject types. finish() then
            // removes this screen, so back does not return to it.
            if (statisticsType == 0) {
                Intent intent = new Intent(mContext, ChapterSelectActivity.class);
                intent.putExtra("exam_type", 3);
                intent.putExtra("car", carType);
                intent.putExtra("subject", subjectType);
                startAnimActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PracticeTestIndexActivity.class);
                intent.putExtra("car", carType);
                intent.putExtra("subject", subjectType);
                startAnimActivity(intent);
            }
            finish();
        }
    }

    private void initThemeResources(){
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.app_report_exercise));
        titles.add(getString(R.string.app_report_exam));
        scrollMenu.setTitle(titles);
        scrollMenu.setAdjustMode(true);
        scrollMenu.setViewPager(viewPager);
        // Any statistics_type other than 1 opens on page 0.
        if(statisticsType == 1){
            scrollMenu.setCurrentItem(1);
        }else {
            scrollMenu.setCurrentItem(0);
        }
    }

    private void reloadCurrentFragment(){
        if(statisticsType == 0){
            exerciseFragment.showClearDialog();
        }else {
            examFragment.showClearDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if one is held, before the activity is torn down.
        if (statisticsDialog != null) {
            statisticsDialog.dismiss();
            statisticsDialog = null;
        }
        super.onDestroy();
    }

    private void updateContinueLabel(){
        // Each label is built once and cached in its field, so later database changes do not alter
        // it while this activity lives. The prefix is "开始" when no records exist and "继续"
        // otherwise. Certificate car types leave out the subject name. Example: exercises exist
        // and the subject name is S, which gives "继续" + S + the exercise string.
        if(viewPager.getCurrentItem() == 0){
            statisticsType = 0;
            if(StringUtils.isEmpty(exerciseLabel)){
                if(ExamDatabase.getInstance().getExercises(carType, subjectType).size() == 0){
                    exerciseLabel = "开始";
                }else {
                    exerciseLabel = "继续";
                }
                if (carType == CarType.CERTIFICATE) {
                    exerciseLabel += getString(R.string.exercise);
                } else {
                    exerciseLabel += getSubjectName(subjectType) + getString(R.string.exercise);
                }
            }
            continueButton.setText(exerciseLabel);
        }else {
            statisticsType = 1;
            if(StringUtils.isEmpty(examLabel)){
                // The exam check counts recent exams, limited by Variable.pageLimit. Zero results
                // selects the "开始" prefix.
                if(ExamDatabase.getInstance().getRecentExamKs(carType, subjectType, Variable.pageLimit).size() == 0){
                    examLabel = "开始";
                }else{
                    examLabel = "继续";
                }
                if(carType == CarType.CERTIFICATE){
                    examLabel += getString(R.string.exam);
                }else {
                    examLabel += getSubjectName(subjectType) + getString(R.string.exam);
                }
            }
            continueButton.setText(examLabel);
        }
    }

}
