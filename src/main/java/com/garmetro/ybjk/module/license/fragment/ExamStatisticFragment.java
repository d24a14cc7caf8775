/*
 * Shows a driving-test user's recent mock-exam results for one vehicle and subject, as a line
 * chart of scores, an average score and a tappable list. Android calls onCreate first, which takes
 * the car and subject types from the arguments or from global defaults. onCreateView then inflates
 * the layout and runs initViews, setListeners and initData in that order, because the later steps
 * use the views the first one finds. One list of Examination objects is shared by the fragment and
 * its adapter. loadExaminations refills that list and redraws the chart, both on first load and
 * after showClearDialog deletes the records.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.module.exam.activity.ExamTestResultActivity;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamStatisticFragment extends BaseFragment {

    /**
     * Set from the "car" argument in onCreate, else from Variable.carType; used for the database
     * query, the title and the delete.
     */
    protected CarType carType;
    /**
     * Set from the "subject" argument in onCreate, else from Variable.subjectType; it also picks
     * the pass threshold that ExamAdapter uses for score labels.
     */
    protected SubjectType subjectType;

    private LinearLayout examLayout;
    private RelativeLayout emptyLayout;
    private ImageView owlImage;
    private ListView listView;
    private LineChart lineChart;
    /**
     * This same list object is handed to the adapter, so it must be changed in place
     * (clear/addAll) and never reassigned, or the list view would stop tracking it.
     */
    private List<Examination> examinations;
    private ExamAdapter adapter;
    private TextView subjectScoreView;
    private TextView averageScoreView;
    /**
     * Built on the first call to showClearDialog and reused after that, so the message text is
     * fixed when the dialog is first built.
     */
    private AlertBuilder alertDialog;

    @Override
    protected void initData() {
        // initViews must run before this, because listView, lineChart and the text views are used
        // here and in loadExaminations.
        this.examinations = new ArrayList<>();
        this.adapter = new ExamAdapter(mContext);
        this.adapter.setItems(this.examinations);
        this.listView.setAdapter(adapter);

        // Loads the data and draws the chart and average before the title is set; updateEmptyState
        // must come after, because it reads listView.getCount(), which reflects the adapter's
        // now-filled list.
        loadExaminations();

        // Certificate exams use a subject-specific title ("... qualification exam score"); other
        // car types have fixed titles for subjects one and four and a generic "exam score" for
        // every other subject.
        if (this.carType == CarType.CERTIFICATE) {
            this.subjectScoreView
                .setText(AppUtils.getSubjectName(this.subjectType) + "资格证考试成绩");
        } else {
            if (this.subjectType == SubjectType.ONE) {
                this.subjectScoreView.setText("科一考试成绩");
            } else if (this.subjectType == SubjectType.FOUR) {
                this.subjectScoreView.setText("科四考试成绩");
            } else {
                this.subjectScoreView.setText("考试成绩");
            }
        }

        updateEmptyState();
    }

    @Override
    protected void initViews() {
        examLayout = (LinearLayout) findViewById(R.id.svExam);
        listView = (ListView) findViewById(R.id.listview_log_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.reportExerciseLayout_none);
        owlImage = (ImageView) findViewById(R.id.maotouying);
        subjectScoreView = (TextView) findViewById(R.id.tv_subject_score);
        averageScoreView = (TextView) findViewById(R.id.tv_average_score);

        // Chart styling only; the y-axis range is set later, per data load, in renderChart.
        lineChart = (LineChart) findViewById(R.id.lineChartView);
        lineChart.setFocusable(true);
        lineChart.setFocusableInTouchMode(true);
        lineChart.requestFocus();
        lineChart.setDrawBorders(false);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setNoDataText("您还没有考试记录，赶紧参加考试吧！");
        lineChart.setDrawGridBackground(false);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable dragging, disable scaling
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);

        // "#00000000" is fully transparent ARGB, so the layout's own background shows through.
        lineChart.setBackgroundColor(Color.parseColor("#00000000"));
        lineChart.setExtraTopOffset(15);
        // Runs a 2.5 s left-to-right reveal of the line when data is drawn.
        lineChart.animateX(2500);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(14f);
        xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999999));
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineWidth(1);
        xAxis.setAxisLineColor(Color.parseColor("#F2F2F2"));
        xAxis.setGridColor(Color.parseColor("#F2F2F2"));

        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999999));
        // Formats axis values with the chart library's large-number formatter; scores stay within
        // 0–100, so they print as plain numbers.
        yAxis.setValueFormatter(new LargeValueFormatter());
        yAxis.setDrawGridLines(true);
        yAxis.setTextSize(14f);
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisLineColor(Color.parseColor("#F2F2F2"));
        yAxis.setGridColor(Color.parseColor("#F2F2F2"));

        // Lets the axis start above zero, so the min and max that renderChart computes set the
        // visible band.
        yAxis.setStartAtZero(false);

        // The right axis stays, as a thin, translucent white line with no labels or grid, so only
        // the left axis shows scale.
        YAxis rightAxis = lineChart.getAxisRight();

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineWidth(0.5f);
        rightAxis.setAxisLineColor(Color.parseColor("#40FFFFFF"));
        rightAxis.setGridColor(Color.parseColor("#F2F2F2"));
        rightAxis.setDrawAxisLine(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // A key that is missing, or no arguments at all, leaves the field null so the global
        // defaults below fill it.
        if (arg != null) {
            if (arg.containsKey("car")) {
                this.carType = (CarType) arg.getSerializable("car");
            }
            if (arg.containsKey("subject")) {
                this.subjectType = (SubjectType) arg.getSerializable("subject");
            }
        }
        if (this.carType == null) {
            this.carType = Variable.carType;
        }
        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Sets the base class's inflater and content view fields, which findViewById in initViews
        // is expected to read.
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_exam_statistic,
            container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
                // Reads the adapter back from the list view and assigns it to the fragment's
                // field; the bounds check then ignores any position past the last exam.
                adapter = (ExamAdapter) listView.getAdapter();
                if (position < adapter.getCount()) {
                    Examination model = (Examination) adapter.getItem(position);
                    if (model != null) {
                        Intent intent = new Intent(mContext,
                            ExamTestResultActivity.class);
                        // Passes the whole Examination record to the result screen under the
                        // "TEST_INFO" key.
                        intent.putExtra("TEST_INFO", model);
                        startAnimActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void updateEmptyState() {
        /**
         * 没有考试记录时显示空界面
         */
        if (listView.getCount() == 0) {
            // Decodes ic_owl only for its aspect ratio, so the shown image keeps that ratio at
            // full width. For example, a 400×300 bitmap gives scale 0.75; with BaseVariable.WIDTH
            // 1080, max height is 810.
            Bitmap bitmap = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.ic_owl);
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float scale = h / w;
            int dsize = BaseVariable.WIDTH;
            owlImage.setMaxWidth(dsize);
            owlImage.setMaxHeight((int) (scale * dsize));
            // The shown image is default_photo_data, while its size bounds come from ic_owl above.
            owlImage.setImageResource(R.drawable.default_photo_data);

            // Only one of the two layouts is visible at a time: the empty layout when there are no
            // records, the exam layout otherwise.
            emptyLayout.setVisibility(View.VISIBLE);
            examLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            examLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadExaminations() {
        // Fetches at most Variable.pageLimit records for the current car/subject pair; the list is
        // then reversed in place, so both the chart and the list use the opposite order to the one
        // the query returned.
        List<Examination> exams = ExamDatabase.getInstance()
            .getRecentExaminations(this.carType, this.subjectType,
                Variable.pageLimit);
        Collections.reverse(exams);

        this.examinations.clear();
        this.examinations.addAll(exams);
        // Old chart values are cleared before renderChart sets the new data, so after a delete the
        // chart does not keep stale points.
        if (!this.lineChart.isEmpty()) {
            this.lineChart.clearValues();
        }
        // The adapter's list is this.examinations, so one notify refreshes the list view with the
        // new contents.
        adapter.notifyDataSetChanged();
        renderChart(exams);
    }

    /**
     * The argument keys must match the "car" and "subject" keys read in onCreate.
     */
    public static ExamStatisticFragment newInstance(CarType carType,
        SubjectType subjectType) {
        ExamStatisticFragment fragment = new ExamStatisticFragment();
        Bundle args = new Bundle();
        args.putSerializable("car", carType);
        args.putSerializable("subject", subjectType);
        fragment.setArguments(args);
        return fragment;
    }

    private void renderChart(List<Examination> exams) {
        YAxis yAxis = lineChart.getAxisLeft();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // The x labels are always "1" to "10", however many exams there are; the entries below use
        // their list index as the x position.
        for (int i = 0; i < 10; ++i) {
            xVals.add((i + 1) + "");
        }

        int sum = 0;
        int average = 0;
        int max = 0;
        int min = 0;
        // With a null or empty list, sum, average, max and min all stay 0, so the average shows 0
        // and no points are added.
        if (exams != null && exams.size() > 0) {
            int dataSize = exams.size();
            for (int i = 0; i < dataSize; ++i) {
                int score = exams.get(i).getExamPoint();
                sum += score;
                if (i == 0) {
                    max = score;
                    min = score;
                } else {
                    if (score > max) {
                        max = score;
                    }
                    if (score < min) {
                        min = score;
                    }
                }
                yVals.add(new Entry(score, i));
            }
            // Integer division truncates: scores 85, 90 and 92 sum to 267, and 267 / 3 gives 89.
            average = sum / dataSize;
        }
        averageScoreView.setText(StringUtils.toStr(average));

        // Pads the y range by 10 on each side, limits it to 0–100, then rounds each end to a
        // multiple of 10. For example, scores 72..95 give max 105 → 100 → 100 and min 62 →
        // round(6.2)·10 = 60. With no data, the range is 0..10.
        max = max + 10;
        max = max <= 100 ? max : 100;
        max = Math.round(max / 10f) * 10;
        min = min - 10;
        min = min < 0 ? 0 : min;
        min = Math.round(min / 10f) * 10;
        yAxis.setAxisMaxValue(max);
        yAxis.setAxisMinValue(min);

        LineDataSet set1;
        set1 = new LineDataSet(yVals, "");

        // Setting the text colour to transparent hides the value labels over each point, while the
        // points themselves are still drawn.
        set1.setValueFormatter(new LargeValueFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#20C9A7"));
        set1.setCircleColor(Color.parseColor("#20C9A7"));
        set1.setLineWidth(1f);
        set1.setCircleSize(4f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        // A transparent highlight colour makes the drag-highlight line invisible, even though
        // highlighting per drag is enabled.
        set1.setHighLightColor(Color.parseColor("#00000000"));
        set1.setDrawCircleHole(false);

        // Pairs the fixed ten x labels with the single score data set; setData then replaces
        // whatever the chart held.
        LineData data = new LineData(xVals, set1);
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTextSize(10f);
        lineChart.setData(data);
    }

    /**
     * Binds each Examination to a row showing its 1-based index, end time, duration, score and a
     * rating label; it reads the outer fragment's subjectType and mContext.
     */
    private class ExamAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Examination> items = new ArrayList<Examination>();

        public ExamAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list by reference, with no copy, so changes the fragment makes to
         * that list show up here after notifyDataSetChanged.
         */
        public void setItems(List<Examination> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which updateEmptyState treats as the empty case.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: a row's child views are looked up once when it is
            // inflated, then read back from the tag when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                    .inflate(R.layout.exam_log_list_item_layout, null);
                holder.idText = (TextView) convertView.findViewById(R.id.tvId);
                holder.dateText = (TextView) convertView
                    .findViewById(R.id.tvDtt);
                holder.durationText = (TextView) convertView
                    .findViewById(R.id.tvSeconds);
                holder.scoreText = (TextView) convertView
                    .findViewById(R.id.tvScore);
                TextView scoreFenText = (TextView) convertView
                    .findViewById(R.id.tvScore_fen);
                holder.scoreLabel = (TextView) convertView
                    .findViewById(R.id.tvScoreLabel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Examination model = this.items.get(position);
            // Minutes and seconds come from two separate calls on the same begin/end values. Each
            // part is left out when zero, and a zero-second time ends with "钟" instead of "秒".
            int min = (int) TimeUtils
                .getTimeDifference(model.getBeginDtValue(),
                    model.getEndDtValue(), "mm");
            int sec = (int) TimeUtils
                .getTimeDifference(model.getBeginDtValue(),
                    model.getEndDtValue(), "ss");
            holder.durationText.setText("用时 " + (min != 0 ? min + "分" : "")
                + (sec != 0 ? sec + "秒" : "钟"));
            holder.idText.setText(StringUtils.toStr(position + 1));
            // The end time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month-day and
            // hour:minute only.
            holder.dateText.setText(TimeUtils.timestampToString(
                TimeUtils.stringToTimestamp(
                    StringUtils.toStr(model.getEndDtValue()),
                    "yyyy-MM-dd HH:mm:ss"), "MM-dd  HH:mm"));
            holder.scoreText.setText(model.getExamPoint() + "");

            // A perfect 100 always gets the top label, before any subject check. Otherwise
            // dangerous goods and subjects one and four need 90 or more (>89) for "驾考达人", and
            // every other subject needs 80 or more (>79); lower scores get "马路杀手".
            if (model.getExamPoint() == 100) {
                holder.scoreLabel
                    .setTextColor(ContextCompat.getColor(mContext, R.color.text_color_F5A623));
                holder.scoreLabel.setText("驾考车神");
            } else if (subjectType == SubjectType.DANGEROUS_GOODS
                || subjectType == SubjectType.ONE
                || subjectType == SubjectType.FOUR) {
                if (model.getExamPoint() > 89) {
                    holder.scoreLabel.setText("驾考达人");
                    holder.scoreLabel
                        .setTextColor(ContextCompat.getColor(mContext, R.color.text_color_20C9A7));
                } else {
                    holder.scoreLabel.setText("马路杀手");
                    holder.scoreLabel
                        .setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF5005));
                }
            } else {
                if (model.getExamPoint() > 79) {
                    holder.scoreLabel.setText("驾考达人");
                    holder.scoreLabel
                        .setTextColor(ContextCompat.getColor(mContext, R.color.base_blue));
                } else {
                    holder.scoreLabel.setText("马路杀手");
                    holder.scoreLabel
                        .setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF5005));
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView idText, dateText, durationText, scoreText, scoreLabel;
        }
    }

    /**
     * With no records it only shows a toast and never builds the dialog.
     */
    public void showClearDialog() {
        if (this.examinations == null || this.examinations.size() == 0) {
            CustomToast.getInstance(mContext)
                .showToast(AppUtils.getPresetText("Exam_Count_Dustbin_Null"));
            return;
        }
        // Casts the host context to BaseExerciseActivity, so this fragment must be attached to
        // that activity type, or the cast throws ClassCastException.
        String km = ((BaseExerciseActivity) mContext)
            .getSubjectName(subjectType);
        // The preset message holds a "{km}" placeholder that is replaced with the subject name.
        String message = AppUtils.getPresetText("Exam_Count_Dustbin").replace("{km}", km);
        if (alertDialog == null) {
            AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
            alertConfig.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                // Deletion happens in the dismiss callback. It deletes the records for this
                // car/subject, reloads the now-empty data, switches to the empty layout, shows a
                // toast and posts RxBus event 20001 for other listeners.
                @Override
                public void onDismiss(AlertView alertView) {
                    alertView.dismiss();
                    ExamDatabase.getInstance()
                        .deleteExamKs(carType, subjectType);
                    loadExaminations();
                    updateEmptyState();
                    CustomToast.getInstance(mContext).showToast(
                        getString(R.string.remove_exam_hint));
                    RxBus.getDefault().post(
                        RxBean.instance(20001, null));
                }
            });
            alertConfig.setCancelable(true);
            alertDialog = alertConfig.buildWithFourTexts(mContext,
                getString(R.string.warm_prompt), message,
                AppUtils.getPresetText("Cancel"),
                AppUtils.getPresetText("Empty"));
        }
        // Shows the dialog only when its view is not already added, so repeated taps do not stack
        // a second copy.
        if (alertDialog != null && alertDialog.getAlertView() != null
            && !alertDialog.getAlertView().isAdded()) {
            alertDialog.show();
        }
    }

}
