/*
 * Shows practice statistics for one car type and subject: how many questions were answered right,
 * answered wrong and left unanswered, their percentages, and a three-slice pie chart. onCreate
 * picks the car and subject from the arguments or from the global Variable values, and
 * onCreateView then inflates the layout, finds the views, sets up the chart and calls initData.
 * updateStatistics is the only method that reads the database, and it refills the four counter
 * fields and redraws every view and the chart. initData and the confirm path of both dialogs call
 * it. When every question has been answered, initData offers to clear the records. The public
 * showClearDialog clears on confirm, and both clear paths post event 20002 on RxBus.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.PriceFormatter;
import com.garmetro.ybjk.widget.view.CustomFontTextView.CustomFontTextView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseStatisticFragment extends BaseFragment {
    private CustomFontTextView completePercentView;
    private TextView rightCountView;
    private TextView rightRatioView;
    private TextView errorCountView;
    private TextView errorRatioView;
    private TextView answerCountView;
    private TextView answerRatioView;
    private PieChart pieChart;
    /**
     * Counters refilled by updateStatistics; unansweredCount is derived as totalCount minus
     * rightCount minus errorCount rather than counted.
     */
    private int rightCount = 0;
    private int errorCount = 0;
    private int unansweredCount = 0;
    private int totalCount = 0;
    /**
     * Each dialog is built the first time it is needed and the stored builder is reused for later
     * shows.
     */
    private AlertBuilder remindDialog;
    private AlertBuilder clearDialog;
    protected CarType carType;
    protected SubjectType subjectType;

    /**
     * Car and subject travel as Serializable arguments under the keys "car" and "subject", which
     * onCreate reads back.
     */
    public static ExerciseStatisticFragment newInstance(CarType carType, SubjectType subjectType) {
        ExerciseStatisticFragment fragment = new ExerciseStatisticFragment();
        Bundle args = new Bundle();
        args.putSerializable("car", carType);
        args.putSerializable("subject", subjectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("car")) {
                carType = (CarType) args.getSerializable("car");
            }
            if (args.containsKey("subject")) {
                subjectType = (SubjectType) args.getSerializable("subject");
            }
        }
        // A missing argument falls back to the global Variable value, so carType and subjectType
        // are non-null here whenever those globals are.
        if (carType == null) {
            carType = Variable.CAR_TYPE;
        }
        if (subjectType == null) {
            subjectType = Variable.SUBJECT_TYPE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_exercise_statistic, container, false);
        // initViews must run before initData, because updateStatistics writes into the views and
        // the chart that initViews finds.
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void initData() {
        // The counters are recomputed first so the completion check below uses current database
        // values.
        updateStatistics();
        // All questions count as done when right plus wrong equals the total. A total of 0 never
        // counts as done.
        if (totalCount > 0 && errorCount + rightCount == totalCount) {
            // 已经全部做完了，提示是否要清空，重新开始
            String remindTimeStr = ExamDatabase.getInstance().getKvValue("answer_all_remind_time", (Date) null);
            long remindTimeLong;
            // A missing stored time becomes 0, so the elapsed-time check passes and the first full
            // completion prompts; a non-numeric stored value makes Long.valueOf throw
            // NumberFormatException.
            if (StringUtils.isEmpty(remindTimeStr)) {
                remindTimeLong = 0;
            } else {
                remindTimeLong = Long.valueOf(remindTimeStr);
            }
            // 259200000 ms is 3 × 24 × 60 × 60 × 1000, three days; with a stored time t the prompt
            // shows only once the clock passes t + 259200000.
            if (System.currentTimeMillis() - remindTimeLong > 259200000L) {
                if (remindDialog == null) {
                    // The car-type name comes from the hosting activity, so mContext must be a
                    // BaseExerciseActivity or this cast fails.
                    String message = "您已经完成了"
                            + ((BaseExerciseActivity)mContext).getCarTypeName(carType)
                            + AppUtils.getSubjectName(subjectType) + "的所有习题，是否要清空做题记录重新开始？";
                    if (carType == CarType.CERTIFICATE) {
                        message = "您已经完成了" + AppUtils.getSubjectName(subjectType) + "资格证的所有习题，是否要清空做题记录重新开始？";
                    }
                    AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
                    alertConfig.setListener(new AlertBuilder.AlertCallback() {
                        @Override
                        public void onShow(AlertView alertView) {
                            // The time is written through CacheUtils, while the check above reads
                            // it through ExamDatabase.getKvValue.
                            alertView.dismiss();
                            // 保存当前的时间，在这段时间内不再提示
                            CacheUtils.putString("answer_all_remind_time", "" + System.currentTimeMillis());
                        }

                        @Override
                        public void onDismiss(AlertView alertView) {
                            alertView.dismiss();
                            // Only the practice records for this car and subject are deleted, and
                            // the recount makes the views show zero answered.
                            ExamDatabase.getInstance().deleteExamLx(carType, subjectType);
                            updateStatistics();
                            // 清空做题记录后发送通知
                            RxBus.getDefault().post(RxBean.instance(20002, null));
                        }

                    });
                    alertConfig.setCancelable(true);
                    remindDialog = alertConfig.buildWithFourTexts(mContext, mContext.getString(R.string.warm_prompt),
                            message, mContext.getString(R.string.cancel), mContext.getString(R.string.confirm));
                }
                // Showing only when the alert view exists and is not already added keeps repeated
                // initData calls from adding the same view twice.
                if (remindDialog != null && remindDialog.getAlertView() != null && !remindDialog.getAlertView().isAdded()) {
                    remindDialog.show();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        completePercentView = (CustomFontTextView) findViewById(R.id.tv_complete_percent);
        rightCountView = (TextView) findViewById(R.id.rightTextView);
        rightRatioView = (TextView) findViewById(R.id.rightRatioTextView);
        errorCountView = (TextView) findViewById(R.id.errorTextView);
        errorRatioView = (TextView) findViewById(R.id.errorRatioTextView);
        answerCountView = (TextView) findViewById(R.id.answerTextView);
        answerRatioView = (TextView) findViewById(R.id.answerRatioTextView);
        pieChart = (PieChart) findViewById(R.id.pieChartView);

        // Slices are drawn as percentages with a hole of 72 percent of the radius; an angle of -90
        // starts the first slice at the top, and rotation by touch is off.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(72f);
        pieChart.setTransparentCircleColor(Color.TRANSPARENT);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(false);
        pieChart.setCenterTextSize(30);
        pieChart.setCenterTextColor(getResources().getColor(R.color.text_color_666666));
        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

        // 设置图例样式
        Legend l = pieChart.getLegend();
        // The legend is disabled, so the form, position and text settings after this only take
        // effect if it is enabled again.
        l.setEnabled(false);
        l.setFormSize(12f); // set the size of the legend forms/shapes
        l.setForm(Legend.LegendForm.CIRCLE); // set what type of form/shape should be used
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(12f);
        l.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_666666));
    }

    @Override
    protected void setListeners() {
    }

    /**
     * 设置分布图数据
     */
    private void setupPieData() {
        // DataSet<Entry> 中的Entry保存的是饼状图中每个扇区的Y值，数量与扇区数量一致
        ArrayList<Entry> yVals = new ArrayList<>();
        // Entry indexes 0, 1 and 2 pair each count with the label and the colour at the same
        // position in xVals and colors: right, wrong, unanswered.
        yVals.add(new Entry(rightCount, 0));
        yVals.add(new Entry(errorCount, 1));
        yVals.add(new Entry(unansweredCount, 2));
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        // Neither values nor slice labels are drawn, so the numbers appear only in the text views
        // that updateStatistics fills.
        dataSet.setDrawValues(false);
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("答对  ");
        xVals.add("答错  ");
        xVals.add("未做");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#20C9A7"));
        colors.add(Color.parseColor("#FB8F62"));
        colors.add(Color.parseColor("#f7f7f7"));
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        // 输入到饼状图中
        pieChart.setData(data);
        // 撤销所有的亮点
        pieChart.highlightValues(null);
        // 更新绘制
        pieChart.invalidate();
        pieChart.setDrawSliceText(false);
    }

    @Override
    public void onClick(View v) {
    }

    public void showClearDialog() {
        // When nothing has been answered, a toast is shown instead of the dialog; this includes a
        // total of 0.
        if (totalCount == unansweredCount) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getStringByKey("Practice_Count_Dustbin_Null"));
            return;
        }
        String cm = ((BaseExerciseActivity) mContext).getSubjectName(subjectType);
        // The "{km}" placeholder in the localized text is replaced with the subject name from the
        // hosting BaseExerciseActivity.
        String message = AppUtils.getStringByKey("Practice_Count_Dustbin").replace("{km}", cm);

        if (clearDialog == null) {
            AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
            alertConfig.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                @Override
                public void onDismiss(AlertView alertView) {
                    alertView.dismiss();
                    // 重置提醒时间
                    CacheUtils.putString("answer_all_remind_time", "0");
                    // Unlike the completion prompt, this path also calls deleteAppKv and
                    // clearNormalKv after deleting the practice records.
                    ExamDatabase.getInstance().deleteExamLx(carType, subjectType);
                    ExamDatabase.getInstance().deleteAppKv();
                    ExamDatabase.getInstance().clearNormalKv();
                    updateStatistics();
                    // 清空做题记录后发送通知
                    RxBus.getDefault().post(RxBean.instance(20002, null));
                }
            });
            alertConfig.setCancelable(true);
            clearDialog = alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt), message,
                    AppUtils.getStringByKey("Cancel"), AppUtils.getStringByKey("Empty"));
        }
        // Same guard as in initData, so a dialog already on screen is not added again.
        if (clearDialog != null && clearDialog.getAlertView() != null && !clearDialog.getAlertView().isAdded()) {
            clearDialog.show();
        }
    }

    /**
     * Answered rows come from getExercises and the total from countExams; for example, 100
     * questions with 50 rows of which 40 match give right 40, wrong 10, unanswered 50, answered
     * 50%, right 80% and wrong 20%.
     */
    private void updateStatistics() {
        List<Exercise> exercises = ExamDatabase.getInstance().getExercises(carType, subjectType);
        if (exercises != null && exercises.size() > 0) {
            int count = 0;
            for (Exercise et : exercises) {
                String baseDa = et.getBaseDa();
                String userDa = et.getUserDa();
                // A row counts as right when the stored answer equals the user's answer;
                // TextUtils.equals treats two nulls as equal, so such a row counts as right.
                if (TextUtils.equals(baseDa, userDa)) {
                    count++;
                }
            }
            rightCount = count;
            errorCount = exercises.size() - count;
        } else {
            rightCount = 0;
            errorCount = 0;
        }
        totalCount = ExamDatabase.getInstance().countExams(carType, subjectType);
        unansweredCount = totalCount - rightCount - errorCount;

        double answerRatio = 0;
        // 如果题目总量为0,则比例为0
        if (totalCount != 0) {
            // The cast to double comes before the division, so 1 of 3 gives 33.33… rather than
            // integer 0.
            answerRatio = (double) (errorCount + rightCount) / totalCount * 100;
        }
        double rightRatio = 0;
        double errorRatio = 0;
        // 如果已做的量为0,则比例都为0
        if (errorCount + rightCount != 0) {
            // The right and wrong ratios are shares of the answered questions, not of the total,
            // so together they make 100 whenever anything is answered.
            errorRatio = (double) errorCount / (errorCount + rightCount) * 100;
            rightRatio = 100 * ((double) rightCount / (errorCount + rightCount));

        }
        // An exact zero shows as "0%" without going through formatDecimal; every other value gets
        // formatDecimal output plus "%".
        String answerRatioStr = (answerRatio == 0.0) ? "0%" : PriceFormatter.formatDecimal(answerRatio) + "%";
        String errorRatioStr = (errorRatio == 0.0) ? "0%" : PriceFormatter.formatDecimal(errorRatio) + "%";
        String rightRatioStr = (rightRatio == 0.0) ? "0%" : PriceFormatter.formatDecimal(rightRatio) + "%";
        rightCountView.setText("" + rightCount);
        rightRatioView.setText(rightRatioStr);
        errorCountView.setText("" + errorCount);
        errorRatioView.setText(errorRatioStr);
        answerCountView.setText("" + (errorCount + rightCount));
        answerRatioView.setText(answerRatioStr);
        // answerRatioStr always ends with "%", so the else branch runs and strips that sign,
        // turning "50%" into "50" for the large centre figure.
        if (StringUtils.isEmpty(answerRatioStr) && answerRatioStr.length() <= 1) {
            completePercentView.setText("0");
        } else {
            completePercentView.setText(answerRatioStr.substring(0, answerRatioStr.length() - 1));
        }
        // The animation is restarted before the new data is set, so every refresh replays the
        // chart's Y animation.
        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        setupPieData();
    }
}
