/*
 * Builds one page per exam question for a view pager, then grades the user's answers and keeps the
 * running totals. Each page gets a fresh layout from instantiateItem. loadExam supplies the
 * question, reading it from ExamDatabase once and then caching it by position in examMap. bindExam
 * fills the question text, options, picture, GIF or video, and wires the option listeners. For
 * judgement and single-choice questions, a tap submits at once. For multiple-choice questions, a
 * submit button is enabled once at least two boxes are checked. submitAnswer builds the answer
 * string, updates the counts and scores, posts RxBus events and calls highlightAnswers to colour
 * each option.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.image.ImageResourceResolver;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.activity.GifVideoActivity;
import com.garmetro.ybjk.module.license.activity.NewPracticeTestActivity;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.MyScrollView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Pager adapter that owns the per-session answer state: cached exams by position, multiple-choice
 * selections by base ID, and right and wrong counts and scores. The hosting context is cast to
 * BaseExerciseActivity for theme lookups, so it must be that activity.
 */
public class PracticeTestPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Question list that defines both the page count and the base ID expected at each position.
     */
    private List<AppBase> baseList;
    private CarType carType;
    private SubjectType subjectType;
    /**
     * Running score totals: submitAnswer adds the question's score to one of these, and the
     * setters let the caller seed them.
     */
    private int rightScore;
    private int wrongScore;
    /**
     * Set by startRefresh; while true, getItemPosition makes each distinct page object report
     * POSITION_NONE once.
     */
    private boolean refreshPending = false;
    /**
     * Page objects that have already been told POSITION_NONE during the current refresh.
     */
    private List<Object> refreshedViews;
    /**
     * Exam cache keyed by pager position. A position whose base ID no longer matches the list is
     * reloaded.
     */
    private Map<Integer, AppExam> examMap;
    /**
     * When 1, pages show the answer and analysis, hide the submit button and lock the options; 0
     * is the normal answering mode.
     */
    private int displayMode = 0;
    /**
     * Multiple-choice selections keyed by base ID, each a list of option letters in the order they
     * were ticked.
     */
    private Map<String, List<String>> userAnswers;
    private int rightCount = 0;
    private int wrongCount = 0;
    /**
     * Number of currently checked boxes per pager position for multiple-choice pages; the submit
     * button reads it.
     */
    private SparseIntArray selectedCounts = new SparseIntArray();
    /**
     * Read only when a page holder is created, so changing it affects pages instantiated
     * afterwards.
     */
    private boolean adEnabled;
    private ADType adType = ADType.NONE;

    /**
     * Car and subject types left null fall back to the global Variable values. Their name fields
     * are stamped into every AppExam that loadExam builds.
     */
    public PracticeTestPagerAdapter(Context context, List<AppBase> baseList, CarType carType, SubjectType subjectType) {
        this.context = context;
        this.baseList = baseList;
        refreshedViews = new ArrayList<>();
        examMap = new HashMap<>();
        userAnswers = new HashMap<>();
        this.carType = carType;
        this.subjectType = subjectType;
        // Loaded before the null fallbacks, which do not affect it.
        loadAdType();
        if (this.carType == null) {
            this.carType = Variable.carType;
        }
        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }
    }

    /**
     * The ad type is queried through AppUtils with the fixed argument 2; createHolder only shows
     * the ad area when it is not NONE.
     */
    private void loadAdType() {
        adType = AppUtils.getAdType(context, 2);
    }

    /**
     * The cast holds for every map this class stores itself: the constructor and loadExam create
     * HashMaps, and setExamMap only accepts one.
     */
    public HashMap<Integer, AppExam> getExamMap() {
        return (HashMap<Integer, AppExam>) examMap;
    }

    /**
     * Pages are never recycled; each removed page view is discarded, and instantiateItem inflates
     * a new one.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getRightScore() {
        return rightScore;
    }

    /**
     * Answered count is the sum of both counters. For example, 7 right and 3 wrong gives 10.
     */
    public int getAnsweredCount() {
        return wrongCount + rightCount;
    }

    @Override
    public int getCount() {
        return baseList == null ? 0 : baseList.size();
    }

    /**
     * During a refresh, each page object gets POSITION_NONE the first time it is asked, which
     * makes the pager destroy and rebuild it. When the number of handled objects reaches
     * getCount(), the flag clears. With 5 questions, the fifth distinct object ends the refresh.
     * Objects asked a second time, or after the refresh ends, get the default answer.
     */
    @Override
    public int getItemPosition(Object object) {
        if (refreshPending) {
            if (!refreshedViews.contains(object)) {
                refreshedViews.add(object);
                // The refresh only finishes once as many distinct objects as questions have been
                // seen. Until then, every new page object keeps getting POSITION_NONE.
                if (refreshedViews.size() == getCount()) {
                    refreshPending = false;
                }
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Starts a refresh pass: clears the record of handled pages so every live page gets
     * POSITION_NONE again. Call it before notifyDataSetChanged so the pager asks getItemPosition
     * with the flag set.
     */
    public void startRefresh() {
        refreshPending = true;
        refreshedViews.clear();
    }

    /**
     * Inflates a fresh page for each position and binds it when the exam can be loaded. If the
     * exam cannot be loaded, the page is added with its layout defaults.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // This call fills the cache, so the loadExam calls inside bindExam and its listeners hit
        // examMap instead of the database.
        AppExam appExam = loadExam(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.practice_item_layout, null);
        // Tags the page with its position, for example "tag4" for the fifth question, so it can be
        // found later with findViewWithTag.
        view.setTag("tag" + position);
        // Creating the holder also sizes and shows or hides the ad area, based on the current
        // adEnabled and adType.
        PracticeItemHolder holder = createHolder(view);
        if (appExam != null) {
            bindExam(holder, position);
        }
        container.addView(view);
        return view;
    }

    public int getWrongScore() {
        return wrongScore;
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public void setWrongScore(int wrongScore) {
        this.wrongScore = wrongScore;
    }

    /**
     * Returns the live map rather than a copy, so the caller sees selections as they are ticked.
     */
    public Map<String, List<String>> getUserAnswers() {
        return userAnswers;
    }

    /**
     * Maps an option key to its marker image. The two judgement labels reuse the A and B markers,
     * because judgement questions show only those two rows. Any other key returns null.
     */
    private ImageView getAnswerImage(PracticeItemHolder holder, String answer) {
        ImageView imageView = null;
        if ("A".equals(answer)) {
            imageView = holder.imageA;
        } else if ("B".equals(answer)) {
            imageView = holder.imageB;
        } else if ("C".equals(answer)) {
            imageView = holder.imageC;
        } else if ("D".equals(answer)) {
            imageView = holder.imageD;
        } else if ("E".equals(answer)) {
            imageView = holder.imageE;
        } else if ("F".equals(answer)) {
            imageView = holder.imageF;
        } else if ("正确".equals(answer)) {
            imageView = holder.imageA;
        } else if ("错误".equals(answer)) {
            imageView = holder.imageB;
        }
        return imageView;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    /**
     * Replaces the cache and recomputes both counters from each exam's stored user answer. An
     * empty answer marks the exam unanswered. Otherwise it is right only if it exactly equals the
     * correct answer string: "AC" against "AC" is right, "CA" is wrong. The scores are left
     * unchanged, and a null map leaves the counters as they were.
     */
    public void setExamMap(HashMap<Integer, AppExam> examMap) {
        this.examMap = examMap;
        if (this.examMap != null) {
            wrongCount = 0;
            rightCount = 0;
            for (Map.Entry<Integer, AppExam> entry : this.examMap.entrySet()) {
                AppExam exam = entry.getValue();
                // Unanswered exams are reset to NONE, so bindExam treats them as fresh and makes
                // them answerable again.
                if (StringUtils.isEmpty(exam.getAnswer2User())) {
                    exam.setStatus(AnswerStatus.NONE);
                    continue;
                }
                if (TextUtils.equals(exam.getAnswer(), exam.getAnswer2User())) {
                    exam.setStatus(AnswerStatus.RIGHT);
                    rightCount++;
                } else {
                    exam.setStatus(AnswerStatus.ERROR);
                    wrongCount++;
                }
            }
        }
    }

    /**
     * Replaces the selection map read by the multiple-choice listeners. Pages already bound keep
     * reading the field, so they see the new map.
     */
    public void setUserAnswers(Map<String, List<String>> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Holds the views of one inflated page, filled once by createHolder. Each option has a
     * CheckBox for the text and an ImageView for the letter or result marker.
     */
    private static class PracticeItemHolder {
        LinearLayout itemLayout;
        TextView questionView;
        ImageView pictureView;
        GifImageView gifView;
        VideoView videoView;

        /**
         * Six option rows, A to F. Rows a question does not use are hidden in bindExam.
         */
        CheckBox optionA;
        ImageView imageA;
        CheckBox optionB;
        ImageView imageB;
        CheckBox optionC;
        ImageView imageC;
        CheckBox optionD;
        ImageView imageD;
        CheckBox optionE;
        ImageView imageE;
        CheckBox optionF;
        ImageView imageF;

        /**
         * Submit button, shown only for multiple-choice questions outside display mode 1.
         */
        Button submitButton;
        LinearLayout explainLayout;
        TextView answerView;
        TextView analysisView;
        RatingBar difficultyBar;

        //广告
        RelativeLayout adLayout;
    }

    /**
     * Returns the exam for a position, or null when the position is out of range or the database
     * has no row for its base ID. A cached entry is reused only when its base ID matches the list,
     * so a list reordered under the same positions forces a reload. The score is copied from the
     * list entry on every call, cached or not.
     */
    public AppExam loadExam(int position) {
        if (examMap == null) {
            examMap = new HashMap<>();
        }
        AppExam appExam = null;
        AppBase appBase = null;
        // Positions at or beyond the list size yield null instead of throwing.
        if (position < baseList.size()) {
            appBase = baseList.get(position);
        }
        if (appBase != null) {
            //从缓存中读取试题
            if (examMap.containsKey(position)) {
                AppExam temp = examMap.get(position);
                // A stale entry from a different question at this position is ignored and replaced
                // below.
                if (temp != null && TextUtils.equals(temp.getBaseID(), appBase.getBaseID())) {
                    appExam = temp;
                }
            }
            if (appExam == null) {
                String analysis = null;
                // Only the first analysis row is used; an empty or null result leaves the analysis
                // null.
                List<Analysis> analysisList = ExamDatabase.getInstance().getAnalysis(appBase.getBaseID());
                if (analysisList != null && analysisList.size() > 0) {
                    analysis = analysisList.get(0).getContent();
                }
                // The exam is built from the base-table row plus the analysis text and the list
                // entry's sort ID, with status NONE. The adapter's car and subject names are
                // stamped into it.
                AppExamBase appExamBase = ExamDatabase.getInstance().getExamBase(appBase.getBaseID());
                if (appExamBase != null) {
                    appExam = new AppExam(appExamBase.getBaseID(),
                            appExamBase.getTm(),
                            appExamBase.getTp(),
                            appExamBase.getDa(),
                            appExamBase.getTx().intValue(),
                            appExamBase.getEasyRank().intValue(),
                            appExamBase.getSpecialID(),
                            analysis,
                            appExamBase.getTpb(),
                            subjectType.name,
                            appBase.getSortID(),
                            AnswerStatus.NONE,
                            carType.name,
                            appExamBase.getErrRate(),
                            appExamBase.getTags());
                } else {
                    // A missing base row only logs. The null result is still cached, but the
                    // containsKey branch rejects a null entry, so the database is queried again
                    // next time.
                    RLog.e("Base表中查不到指定题目 BaseID：" + appBase.getBaseID());
                }
                //加入缓存
                examMap.put(position, appExam);
            }
            // The score comes from the list entry, not from the database row, so the grading in
            // submitAnswer uses the list's per-question score.
            if (appExam != null) {
                appExam.setScore(appBase.getScore());
            }
        }
        return appExam;
    }

    /**
     * Fills one page from its exam. It sets text, theme colours and font size; lays out the
     * options by type (1 judgement, 2 single, anything else multiple); and loads the picture, then
     * the GIF or video. It then either wires the answer listeners (unanswered and not display mode
     * 1) or locks the page and highlights the stored answer. It relies on the page being freshly
     * inflated, because hidden views are never made visible again here.
     */
    private void bindExam(final PracticeItemHolder holder, final int position) {
        final AppExam appExam = loadExam(position);
        if (appExam == null) {
            return;
        }
        // The context must be a BaseExerciseActivity; every theme lookup below goes through it.
        final BaseExerciseActivity activity = (BaseExerciseActivity) context;
        // Questions are numbered from 1, so position 0 shows "1.".
        holder.questionView.setText((position + 1) + "." + appExam.getQuestion());
        holder.answerView.setText("  " + appExam.getAnswer());
        holder.analysisView.setText(appExam.getAnalysis());
        int rank = appExam.getEasyRank();
        AppUtils.applyThemeAlpha(holder.pictureView);
        AppUtils.applyThemeAlpha(holder.gifView);
        // Tapping the GIF opens a full-screen player, passing the resolved video URI as a string
        // in a bundle under the key "uri".
        holder.gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageResourceResolver resourceResolver = new ImageResourceResolver();
                resourceResolver.setContext(context);
                Uri uri = resourceResolver.getResourceUri(appExam.getVideoFile());
                Intent intent = new Intent(context, GifVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("uri", uri.toString());
                intent.putExtra("uri", bundle);
                ((BaseExerciseActivity) context).startAnimActivity(intent);
            }
        });

        //设置主题相关颜色
        holder.itemLayout.setBackgroundResource(activity.getThemeColor("exercise_bg"));
        holder.submitButton.setTextColor(context.getResources().getColor(activity.getThemeColor("multiple_choice_text")));
        holder.submitButton.setBackgroundResource(activity.getThemeColor("btn_confirm_disable_bg"));
        holder.analysisView.setText(appExam.getAnalysis());
        holder.difficultyBar.setRating(rank);

        // A stored size of 0 means no preference, and the layout's default sizes are kept.
        int fontSize = SharedUtil.getInt(context, "font_size");//字体大小
        // The question text is one unit larger than the options. The option markers are scaled
        // relative to a 14-unit baseline.
        if (fontSize != 0) {
            holder.questionView.setTextSize(fontSize + 1);
            holder.optionA.setTextSize(fontSize);
            holder.optionB.setTextSize(fontSize);
            holder.optionC.setTextSize(fontSize);
            holder.optionD.setTextSize(fontSize);
            holder.optionE.setTextSize(fontSize);
            holder.optionF.setTextSize(fontSize);

            float defaultSize = context.getResources().getDimension(R.dimen.answer_image_size);
            // Marker size scales linearly with the font size. For example, a default of 28px with
            // a font size of 16 gives 28 / 14 × 16 = 32px for each of the six markers.
            float newSize = defaultSize / 14.0F * fontSize;
            RelativeLayout.LayoutParams layoutParamsA = (RelativeLayout.LayoutParams) holder.imageA.getLayoutParams();
            layoutParamsA.width = (int) newSize;
            layoutParamsA.height = (int) newSize;
            layoutParamsA.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageA.setLayoutParams(layoutParamsA);

            RelativeLayout.LayoutParams layoutParamsB = (RelativeLayout.LayoutParams) holder.imageB.getLayoutParams();
            layoutParamsB.width = (int) newSize;
            layoutParamsB.height = (int) newSize;
            layoutParamsB.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageB.setLayoutParams(layoutParamsB);

            RelativeLayout.LayoutParams layoutParamsC = (RelativeLayout.LayoutParams) holder.imageC.getLayoutParams();
            layoutParamsC.width = (int) newSize;
            layoutParamsC.height = (int) newSize;
            layoutParamsC.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageC.setLayoutParams(layoutParamsC);

            RelativeLayout.LayoutParams layoutParamsD = (RelativeLayout.LayoutParams) holder.imageD.getLayoutParams();
            layoutParamsD.width = (int) newSize;
            layoutParamsD.height = (int) newSize;
            layoutParamsD.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageD.setLayoutParams(layoutParamsD);

            RelativeLayout.LayoutParams layoutParamsE = (RelativeLayout.LayoutParams) holder.imageE.getLayoutParams();
            layoutParamsE.width = (int) newSize;
            layoutParamsE.height = (int) newSize;
            layoutParamsE.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageE.setLayoutParams(layoutParamsE);

            RelativeLayout.LayoutParams layoutParamsF = (RelativeLayout.LayoutParams) holder.imageF.getLayoutParams();
            layoutParamsF.width = (int) newSize;
            layoutParamsF.height = (int) newSize;
            layoutParamsF.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageF.setLayoutParams(layoutParamsF);
        }
        // Question type drives layout and listeners: 1 shows only the two judgement labels on rows
        // A and B; 2 shows the non-empty options and submits on tap; anything else also needs the
        // submit button.
        int type = appExam.getType();
        // Judgement questions never show the submit button, because the first tap submits.
        if (type == 1) { //判断题，隐藏其余选项
            holder.optionA.setText("正确");
            holder.optionA.setChecked(false);
            holder.imageA.setBackgroundResource(activity.getThemeColor("ic_a"));

            holder.optionB.setText("错误");
            holder.optionB.setChecked(false);
            holder.imageB.setBackgroundResource(activity.getThemeColor("ic_b"));

            holder.optionC.setVisibility(View.GONE);
            holder.imageC.setVisibility(View.GONE);
            holder.optionD.setVisibility(View.GONE);
            holder.imageD.setVisibility(View.GONE);
            holder.optionE.setVisibility(View.GONE);
            holder.imageE.setVisibility(View.GONE);
            holder.optionF.setVisibility(View.GONE);
            holder.imageF.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.GONE);
        } else if (type == 2) {
            if (!TextUtils.isEmpty(appExam.getOptionA())) {
                holder.optionA.setText(appExam.getOptionA());
                holder.optionA.setChecked(false);
                holder.imageA.setBackgroundResource(activity.getThemeColor("ic_a"));
            } else {
                holder.optionA.setVisibility(View.GONE);
                holder.imageA.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionB())) {
                holder.optionB.setText(appExam.getOptionB());
                holder.optionB.setChecked(false);
                holder.imageB.setBackgroundResource(activity.getThemeColor("ic_b"));
            } else {
                holder.optionB.setVisibility(View.GONE);
                holder.imageB.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionC())) {
                holder.optionC.setText(appExam.getOptionC());
                holder.optionC.setChecked(false);
                holder.imageC.setBackgroundResource(activity.getThemeColor("ic_c"));
            } else {
                holder.optionC.setVisibility(View.GONE);
                holder.imageC.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionD())) {
                holder.optionD.setText(appExam.getOptionD());
                holder.optionD.setChecked(false);
                holder.imageD.setBackgroundResource(activity.getThemeColor("ic_d"));
            } else {
                holder.optionD.setVisibility(View.GONE);
                holder.imageD.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionE())) {
                holder.optionE.setText(appExam.getOptionE());
                holder.optionE.setChecked(false);
                holder.imageE.setBackgroundResource(activity.getThemeColor("ic_e"));
            } else {
                holder.optionE.setVisibility(View.GONE);
                holder.imageE.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionF())) {
                holder.optionF.setText(appExam.getOptionF());
                holder.optionF.setChecked(false);
                holder.imageF.setBackgroundResource(activity.getThemeColor("ic_f"));
            } else {
                holder.optionF.setVisibility(View.GONE);
                holder.imageF.setVisibility(View.GONE);
            }
            holder.submitButton.setVisibility(View.GONE);
        } else { //多选题
            // Multiple choice uses the same empty-text rule for each row. The submit button is
            // shown only outside display mode 1.
            if (!TextUtils.isEmpty(appExam.getOptionA())) {
                holder.optionA.setText(appExam.getOptionA());
                holder.optionA.setChecked(false);
                holder.imageA.setBackgroundResource(activity.getThemeColor("ic_a"));
            } else {
                holder.optionA.setVisibility(View.GONE);
                holder.imageA.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionB())) {
                holder.optionB.setText(appExam.getOptionB());
                holder.optionB.setChecked(false);
                holder.imageB.setBackgroundResource(activity.getThemeColor("ic_b"));
            } else {
                holder.optionB.setVisibility(View.GONE);
                holder.imageB.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionC())) {
                holder.optionC.setText(appExam.getOptionC());
                holder.optionC.setChecked(false);
                holder.imageC.setBackgroundResource(activity.getThemeColor("ic_c"));
            } else {
                holder.optionC.setVisibility(View.GONE);
                holder.imageC.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionD())) {
                holder.optionD.setText(appExam.getOptionD());
                holder.optionD.setChecked(false);
                holder.imageD.setBackgroundResource(activity.getThemeColor("ic_d"));
            } else {
                holder.optionD.setVisibility(View.GONE);
                holder.imageD.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionE())) {
                holder.optionE.setText(appExam.getOptionE());
                holder.optionE.setChecked(false);
                holder.imageE.setBackgroundResource(activity.getThemeColor("ic_e"));
            } else {
                holder.optionE.setVisibility(View.GONE);
                holder.imageE.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appExam.getOptionF())) {
                holder.optionF.setText(appExam.getOptionF());
                holder.optionF.setChecked(false);
                holder.imageF.setBackgroundResource(activity.getThemeColor("ic_f"));
            } else {
                holder.optionF.setVisibility(View.GONE);
                holder.imageF.setVisibility(View.GONE);
            }
            if (displayMode == 1) {
                holder.submitButton.setVisibility(View.GONE);
            } else {
                holder.submitButton.setVisibility(View.VISIBLE);
            }
        }

        //设置图片
        if (!TextUtils.isEmpty(appExam.getImageFile())) {
            // The picture is looked up in three places in order: the files image directory, then
            // assets (falling back to a .webp name), then FILE_PATH/images. If all three fail, the
            // view is hidden and the failure is written to the info log.
            String imagePath = Variable.imageDir + appExam.getImageFile();
            holder.pictureView.setVisibility(View.VISIBLE);
            Bitmap bitmap = ImageUtils.getFilesImage(Variable.filesImageDir + appExam.getImageFile());
            if (bitmap == null) {
                // When the asset is missing, every ".jpg" or ".png" in the path becomes ".webp".
                // For example, "img/123.jpg" becomes "img/123.webp".
                if (!FileHelper.isAssetsFileExists(context, imagePath)) {
                    //压缩前图片不存在，使用压缩后图片
                    imagePath = imagePath.replace(".jpg", ".webp").replace(".png", ".webp");
                }
                // The asset decode receives the exam image height and margin dimensions from
                // application resources.
                bitmap = ImageUtils.getAssetsImage(context, imagePath,
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_height),
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_margin));
            }
            if (bitmap != null) {
                holder.pictureView.setImageBitmap(bitmap);
                // A decoded bitmap with a non-positive width or height is still displayed, but the
                // case is logged with position, base ID and path.
                if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    //保存日志
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + appExam.getBaseID() + " image path:" + imagePath + " image width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                }
            } else {
                // Last resort is a file on storage, loaded by URI through ImageUtils.loadImage,
                // not decoded here.
                String filePath = BaseVariable.FILE_PATH + "images/" + appExam.getImageFile();
                File imageFile = new File(filePath);
                if (imageFile.exists()) {
                    ImageUtils.loadImage(context, "file://" + filePath, holder.pictureView);
                } else {
                    holder.pictureView.setVisibility(View.GONE);
                    //保存日志
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + appExam.getBaseID() + " image path:" + imagePath + " image is null");
                }
            }
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        // Opens the picture full screen. The listener keeps its own last-click time, one per page.
        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // Taps closer together than CLICK_INTERVAL are ignored, but they still reset the
                // timer. Rapid repeated taps therefore stay suppressed until a pause at least that
                // long.
                if (System.currentTimeMillis() - lastClickTime < BaseVariable.CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                AppExam appExam = loadExam(position);
                // With a clear-picture name set and Wi-Fi connected, the server copy is opened;
                // otherwise the bundled asset path is used.
                String realImagePath = AppUtils.getImageServerPath() + appExam.getClearPicture();
                String imageFile = appExam.getImageFile();
                String imagePath = Variable.imageDir + imageFile;
                if (TextUtils.isEmpty(appExam.getClearPicture())) {
                    AppUtils.openImageDetail(context, "file:///android_asset/" + imagePath, imageFile);
                } else {
                    if (DeviceUtils.isWifiConnected(context)) {
                        AppUtils.openImageDetail(context, realImagePath, imageFile);
                    } else {
                        AppUtils.openImageDetail(context, "file:///android_asset/" + imagePath, imageFile);
                    }
                }
                // Tells the practice-test activity that the user opened the viewer, so it can
                // treat the pause as user-initiated.
                if (context instanceof NewPracticeTestActivity) {
                    ((NewPracticeTestActivity) context).setPausedByUser(true);
                }
            }
        });
        //设置gif或视频
        if (!TextUtils.isEmpty(appExam.getVideoFile())) {
            // The GIF player is tried first; the video view is the fallback when no playable GIF
            // is found.
            boolean isPlay = false;
            // A cached GIF is looked for only when external storage is usable, under FILE_PATH/gif
            // with the name from toCacheName.
            if (FileHelper.isCanUseSD()) {
                String id = toCacheName(appExam.getVideoFile());
                File file = new File(BaseVariable.FILE_PATH + "gif/" + id);
                if (file.exists()) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        holder.gifView.setVisibility(View.VISIBLE);
                        holder.gifView.setImageDrawable(gifDrawable);
                        MediaController mc = new MediaController(context);
                        mc.setMediaPlayer((GifDrawable) holder.gifView.getDrawable());
                        mc.show();
                        isPlay = true;
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            }
            // If the GIF could not be shown for any reason (no storage, no file or a decode
            // error), the video path is resolved. The video view is wired only when a URI comes
            // back.
            if (!isPlay) {
                holder.gifView.setVisibility(View.GONE);
                ImageResourceResolver resourceResolver = new ImageResourceResolver();
                resourceResolver.setContext(context);
                Uri uri = resourceResolver.getResourceUri(appExam.getVideoFile());
                appExam.getVideoFile();
                if (uri != null) {
                    // Returning true marks playback errors as handled, so Android shows no error
                    // dialog and does not call the completion listener.
                    holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                    // Playback starts and loops once the player is prepared, so the clip repeats
                    // without user action.
                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (null != mp) {
                                mp.start();
                                mp.setLooping(true);
                            }
                        }
                    });
                    holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                    holder.videoView.setVideoURI(uri);
                    holder.videoView.start();
                    holder.videoView.setVisibility(View.VISIBLE);
                }
            } else {
                // The GIF is playing, so the video view is hidden.
                holder.videoView.setVisibility(View.GONE);
            }
        } else {
            holder.gifView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }

        //显示模式为1时显示答案与解析
        if (displayMode == 1) {
            // Display mode 1 shows the answer and analysis block; mode 0 hides it until the
            // question is answered elsewhere.
            holder.explainLayout.setVisibility(View.VISIBLE);
        } else {
            holder.explainLayout.setVisibility(View.GONE);
        }
        // Fresh state is status NONE outside display mode 1. It resets the checked count and wires
        // the listeners. Otherwise, the page is locked and the stored answer is highlighted.
        if (loadExam(position).getStatus() == AnswerStatus.NONE && displayMode != 1) {
            //第一次进入题目
            selectedCounts.put(position, 0);
            holder.optionA.setChecked(false);
            holder.optionB.setChecked(false);
            holder.optionC.setChecked(false);
            holder.optionD.setChecked(false);
            holder.optionE.setChecked(false);
            holder.optionF.setChecked(false);
            // Judgement and single-choice questions submit on the first check change, and
            // submitAnswer disables every option, so only one change is graded.
            if (type == 1 || type == 2) {
                //判断题和单选，点击立即参与判断
                CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppExam appExam = loadExam(position);
                        submitAnswer(holder, appExam);
                    }
                };
                // Judgement questions attach the listener only to A and B, the only visible rows.
                holder.optionA.setOnCheckedChangeListener(onCheckedListener);
                holder.optionB.setOnCheckedChangeListener(onCheckedListener);
                //单选题
                if (type == 2) {
                    holder.optionC.setOnCheckedChangeListener(onCheckedListener);
                    holder.optionD.setOnCheckedChangeListener(onCheckedListener);
                    holder.optionE.setOnCheckedChangeListener(onCheckedListener);
                    holder.optionF.setOnCheckedChangeListener(onCheckedListener);
                }
            } else {//多选题初始化选择
                // Tracks how many boxes are checked, swaps each option's marker and text colour
                // between selected and normal, and enables the submit button's look once two or
                // more are checked.
                CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The count starts at 0 from the reset above. Checking A and C gives 2;
                        // unchecking C returns it to 1 and the button goes back to the disabled
                        // background.
                        int count = selectedCounts.get(position);
                        if (isChecked) {
                            count += 1;
                        } else {
                            count -= 1;
                        }
                        selectedCounts.put(position, count);
                        // Each option's checkbox ID picks which marker and text colours to swap.
                        if (buttonView.getId() == R.id.aView) {
                            if (isChecked) {
                                holder.imageA.setBackgroundResource(activity.getThemeColor("ic_a_selected"));
                                holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageA.setBackgroundResource(activity.getThemeColor("ic_a"));
                                holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.bView) {
                            if (isChecked) {
                                holder.imageB.setBackgroundResource(activity.getThemeColor("ic_b_selected"));
                                holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageB.setBackgroundResource(activity.getThemeColor("ic_b"));
                                holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.cView) {
                            if (isChecked) {
                                holder.imageC.setBackgroundResource(activity.getThemeColor("ic_c_selected"));
                                holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageC.setBackgroundResource(activity.getThemeColor("ic_c"));
                                holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.dView) {
                            if (isChecked) {
                                holder.imageD.setBackgroundResource(activity.getThemeColor("ic_d_selected"));
                                holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageD.setBackgroundResource(activity.getThemeColor("ic_d"));
                                holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.eView) {
                            if (isChecked) {
                                holder.imageE.setBackgroundResource(activity.getThemeColor("ic_e_selected"));
                                holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageE.setBackgroundResource(activity.getThemeColor("ic_e"));
                                holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.fView) {
                            if (isChecked) {
                                holder.imageF.setBackgroundResource(activity.getThemeColor("ic_f_selected"));
                                holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                            } else {
                                holder.imageF.setBackgroundResource(activity.getThemeColor("ic_f"));
                                holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                            }
                        }
                        // Fewer than two checked options keeps the disabled background. The click
                        // handler also blocks submission below two.
                        if (count < 2) {
                            holder.submitButton.setBackgroundResource(activity.getThemeColor("btn_confirm_disable_bg"));
                        } else {
                            holder.submitButton.setBackgroundResource(activity.getThemeColor("btn_confirm_bg"));
                        }
                    }
                };
                holder.optionA.setOnCheckedChangeListener(onCheckedListener);
                holder.optionB.setOnCheckedChangeListener(onCheckedListener);
                holder.optionC.setOnCheckedChangeListener(onCheckedListener);
                holder.optionD.setOnCheckedChangeListener(onCheckedListener);
                holder.optionE.setOnCheckedChangeListener(onCheckedListener);
                holder.optionF.setOnCheckedChangeListener(onCheckedListener);

                //设置监听器 记录用户选择
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the selection under the exam's base ID, creating the list on
                        // first use. A CheckBox toggles before its click listener runs, so
                        // isChecked is already the new state. Programmatic setChecked does not
                        // fire this listener, so restoring below adds no duplicates.
                        List<String> userAnswer;
                        if (userAnswers.containsKey(appExam.getBaseID())) {
                            userAnswer = userAnswers.get(appExam.getBaseID());
                        } else {
                            userAnswer = new ArrayList<>();
                            userAnswers.put(appExam.getBaseID(), userAnswer);
                        }
                        // Ticking adds the letter and unticking removes it. The list keeps tick
                        // order: ticking C then A gives [C, A].
                        switch (v.getId()) {
                            case R.id.aView:
                                if (holder.optionA.isChecked()) {
                                    userAnswer.add("A");
                                } else {
                                    userAnswer.remove("A");
                                }
                                break;
                            case R.id.bView:
                                if (holder.optionB.isChecked()) {
                                    userAnswer.add("B");
                                } else {
                                    userAnswer.remove("B");
                                }
                                break;
                            case R.id.cView:
                                if (holder.optionC.isChecked()) {
                                    userAnswer.add("C");
                                } else {
                                    userAnswer.remove("C");
                                }
                                break;
                            case R.id.dView:
                                if (holder.optionD.isChecked()) {
                                    userAnswer.add("D");
                                } else {
                                    userAnswer.remove("D");
                                }
                                break;
                            case R.id.eView:
                                if (holder.optionE.isChecked()) {
                                    userAnswer.add("E");
                                } else {
                                    userAnswer.remove("E");
                                }
                                break;
                            case R.id.fView:
                                if (holder.optionF.isChecked()) {
                                    userAnswer.add("F");
                                } else {
                                    userAnswer.remove("F");
                                }
                                break;
                        }
                    }
                };
                //记录用户的选择
                holder.optionA.setOnClickListener(onClickListener);
                // Click listeners are attached before the restore below. setChecked does not
                // trigger them, but it does trigger the check-change listener already attached, so
                // restoring keeps selectedCounts matched to the boxes shown.
                holder.optionB.setOnClickListener(onClickListener);
                holder.optionC.setOnClickListener(onClickListener);
                holder.optionD.setOnClickListener(onClickListener);
                holder.optionE.setOnClickListener(onClickListener);
                holder.optionF.setOnClickListener(onClickListener);
                //加载之前用户的选择
                if (userAnswers.containsKey(appExam.getBaseID())) {
                    // Re-checks the options saved for this base ID, so a page rebuilt by the pager
                    // shows the earlier selection and the correct count.
                    List<String> userAnswer = userAnswers.get(appExam.getBaseID());
                    for (String answer : userAnswer) {
                        switch (answer) {
                            case "A":
                                holder.optionA.setChecked(true);
                                break;
                            case "B":
                                holder.optionB.setChecked(true);
                                break;
                            case "C":
                                holder.optionC.setChecked(true);
                                break;
                            case "D":
                                holder.optionD.setChecked(true);
                                break;
                            case "E":
                                holder.optionE.setChecked(true);
                                break;
                            case "F":
                                holder.optionF.setChecked(true);
                                break;
                        }
                    }
                }
                // Submission needs at least two checked options: zero and one show different
                // toasts. After submitting, the position's count is removed.
                holder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = selectedCounts.get(position);
                        if (count == 0) {
                            CustomToast.getInstance(context).showToast("请选择答案");
                        } else if (count == 1) {
                            CustomToast.getInstance(context).showToast("至少选择两个答案");
                        } else {
                            AppExam appExam = loadExam(position);
                            submitAnswer(holder, appExam);
                            selectedCounts.delete(position);
                        }
                    }
                });
            }
        } else {
            // Answered questions and display mode 1 lock every option and hide submit. The stored
            // user answer is then highlighted against the correct one.
            holder.optionA.setEnabled(false);
            holder.optionB.setEnabled(false);
            holder.optionC.setEnabled(false);
            holder.optionD.setEnabled(false);
            holder.optionE.setEnabled(false);
            holder.optionF.setEnabled(false);
            holder.submitButton.setVisibility(View.GONE);
            // The stored user answer is assumed to be non-null here, because highlightOption calls
            // contains on it.
            highlightAnswers(holder, appExam.getAnswer(), loadExam(position).getAnswer2User(), type);
        }
    }

    /**
     * Locks the page and builds the answer from the checked boxes. It then highlights, stores the
     * answer, grades by exact string match, and updates the counts and scores. An RxBus event code
     * 10010 is posted on every submission, and 10011 and 30004 additionally on a wrong one.
     */
    private void submitAnswer(PracticeItemHolder holder, AppExam exam) {
        holder.optionA.setEnabled(false);
        holder.optionB.setEnabled(false);
        holder.optionC.setEnabled(false);
        holder.optionD.setEnabled(false);
        holder.optionE.setEnabled(false);
        holder.optionF.setEnabled(false);
        holder.submitButton.setVisibility(View.GONE);
        // Letters are appended in fixed order A to F regardless of tick order, so ticking C then A
        // yields "AC". This lets a plain string comparison grade multiple choice.
        String answer = "";
        int type = exam.getType();
        // Judgement answers use the two labels rather than letters. With neither box checked, the
        // answer stays empty.
        if (type == 1) {
            if (holder.optionA.isChecked()) {
                answer += "正确";
            } else if (holder.optionB.isChecked()) {
                answer += "错误";
            }
        } else {
            if (holder.optionA.isChecked()) {
                answer += "A";
            }
            if (holder.optionB.isChecked()) {
                answer += "B";
            }
            if (holder.optionC.isChecked()) {
                answer += "C";
            }
            if (holder.optionD.isChecked()) {
                answer += "D";
            }
            if (holder.optionE.isChecked()) {
                answer += "E";
            }
            if (holder.optionF.isChecked()) {
                answer += "F";
            }
        }
        // Highlighting runs before grading and uses the freshly built string, not the stored
        // value.
        highlightAnswers(holder, exam.getAnswer(), answer, type);
        exam.setAnswer2User(answer);
        // Exact equality: "AB" against a correct "ABC" counts as wrong and adds the score to
        // wrongScore.
        if (TextUtils.equals(exam.getAnswer(), answer)) {
            rightScore += exam.getScore();
            exam.setStatus(AnswerStatus.RIGHT);
            rightCount++;
        } else {
            wrongScore += exam.getScore();
            wrongCount++;
            exam.setStatus(AnswerStatus.ERROR);
            // Wrong answers post two extra events; the second carries the subject type.
            RxBus.getDefault().post(RxBean.instance(10011, ""));
            RxBus.getDefault().post(RxBean.instance(30004, subjectType));
        }
        // Posted after every submission, right or wrong, once the counters and status are updated.
        RxBus.getDefault().post(RxBean.instance(10010, ""));
    }

    /**
     * Colours all eight option keys, so one call works for both letter and judgement questions.
     * Keys absent from both strings leave their row unchanged. Matching is by substring: "A"
     * matches "ABD".
     */
    public void highlightAnswers(PracticeItemHolder holder, String correctAnswers, String selectedAnswers, int type) {
        highlightOption(holder, correctAnswers, selectedAnswers, "A", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "B", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "C", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "D", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "E", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "F", type);

        // For letter questions these two keys never appear in the answer strings. For judgement
        // questions, letters never appear in the labels, so only these two calls take effect.
        highlightOption(holder, correctAnswers, selectedAnswers, "正确", type);
        highlightOption(holder, correctAnswers, selectedAnswers, "错误", type);
    }

    /**
     * Chooses colours from whether the key is in the selected and the correct answer strings.
     * Selected and correct: right colour and right marker. Correct but not selected: right colour,
     * and for type 3 the letter's "_mul" marker, otherwise the right marker. Selected but wrong:
     * wrong colour and marker. Neither: nothing changes.
     */
    private void highlightOption(PracticeItemHolder holder, String correctAnswers, String selectedAnswers, String answer, int type) {
        CheckBox checkBox = getAnswerCheckBox(holder, answer);
        ImageView imageView = getAnswerImage(holder, answer);
        // Selecting "AB" when "AC" is correct: A matches this case, B the selected-but-wrong case,
        // and C the missed-correct case.
        if (selectedAnswers.contains(answer) && correctAnswers.contains(answer)) {
            //选中 且 是正确答案
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_right_text")));
            imageView.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_right"));
        }
        if (!selectedAnswers.contains(answer) && correctAnswers.contains(answer)) {
            //未选中 且 是正确答案
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_right_text")));
            // Type 3 marks missed correct options with the letter's own "_mul" marker rather than
            // the plain right marker.
            if (type == 3) {
                String drawableName = null;
                if ("A".equals(answer)) {
                    drawableName = "ic_a_mul";
                } else if ("B".equals(answer)) {
                    drawableName = "ic_b_mul";
                } else if ("C".equals(answer)) {
                    drawableName = "ic_c_mul";
                } else if ("D".equals(answer)) {
                    drawableName = "ic_d_mul";
                } else if ("E".equals(answer)) {
                    drawableName = "ic_e_mul";
                } else if ("F".equals(answer)) {
                    drawableName = "ic_f_mul";
                }
                imageView.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor(drawableName));
            } else {
                imageView.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_right"));
            }
        }
        // Selected wrong options get the wrong text colour and marker.
        if (selectedAnswers.contains(answer) && !correctAnswers.contains(answer)) {
            //选中 且 是错误答案
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_wrong_text")));
            imageView.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_wrong"));
        }
    }

    /**
     * 根据选项获取答案checkBox
     */
    private CheckBox getAnswerCheckBox(PracticeItemHolder holder, String answer) {
        // Judgement labels map to rows A and B, matching getAnswerImage. Unknown keys return null.
        CheckBox checkBox = null;
        if ("A".equals(answer)) {
            checkBox = holder.optionA;
        } else if ("B".equals(answer)) {
            checkBox = holder.optionB;
        } else if ("C".equals(answer)) {
            checkBox = holder.optionC;
        } else if ("D".equals(answer)) {
            checkBox = holder.optionD;
        } else if ("E".equals(answer)) {
            checkBox = holder.optionE;
        } else if ("F".equals(answer)) {
            checkBox = holder.optionF;
        } else if ("正确".equals(answer)) {
            checkBox = holder.optionA;
        } else if ("错误".equals(answer)) {
            checkBox = holder.optionB;
        }
        return checkBox;
    }

    /**
     * Finds the page's views and sets the base option text colours. It also sizes the ad area and
     * shows it only when ads are enabled and the ad type is not NONE.
     */
    private PracticeItemHolder createHolder(View view) {
        PracticeItemHolder holder = new PracticeItemHolder();
        MyScrollView practiceSv = (MyScrollView) view.findViewById(R.id.practice_sv);
        holder.adLayout = (RelativeLayout) view.findViewById(R.id.copy_baidu_layout);
        // Default ad height ratio, replaced by the configured banner scale when it is present and
        // non-empty.
        float scaleF = 0.15f;
        if (AppControlHolder.AppConfig != null
                && AppControlHolder.AppConfig.getData() != null
                && AppControlHolder.AppConfig.getData().getEraBanner() != null
                && !StringUtils.isEmpty(AppControlHolder.AppConfig.getData().getEraBanner().getScale())) {
            scaleF = Float.valueOf(AppControlHolder.AppConfig.getData().getEraBanner().getScale());
        }
        // Ad area height is the screen width times the scale plus a fixed ID-bar height. At width
        // 1080 and scale 0.15 that is 162px plus the baseId_height dimension.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(BaseVariable.WIDTH, (int) (BaseVariable.WIDTH * scaleF + context.getResources().getDimension(R.dimen.baseId_height)));
        holder.adLayout.setLayoutParams(adParams);
        // Decided at creation time, so a later setAdEnabled does not change pages already built.
        if (adEnabled && adType != ADType.NONE) {
            AppUtils.applyThemeAlpha(holder.adLayout);
            holder.adLayout.setVisibility(View.VISIBLE);
        } else {
            holder.adLayout.setVisibility(View.GONE);
        }
        // View IDs here must match the layout and the R.id cases used in bindExam's listeners.
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.practice_item_layout);
        holder.questionView = (TextView) view.findViewById(R.id.tmView);
        holder.pictureView = (ImageView) view.findViewById(R.id.tpView);
        holder.gifView = (GifImageView) view.findViewById(R.id.gifView);
        holder.videoView = (VideoView) view.findViewById(R.id.spView);
        holder.optionA = (CheckBox) view.findViewById(R.id.aView);
        holder.imageA = (ImageView) view.findViewById(R.id.aImageView);
        holder.optionB = (CheckBox) view.findViewById(R.id.bView);
        holder.imageB = (ImageView) view.findViewById(R.id.bImageView);
        holder.optionC = (CheckBox) view.findViewById(R.id.cView);
        holder.imageC = (ImageView) view.findViewById(R.id.cImageView);
        holder.optionD = (CheckBox) view.findViewById(R.id.dView);
        holder.imageD = (ImageView) view.findViewById(R.id.dImageView);
        holder.optionE = (CheckBox) view.findViewById(R.id.eView);
        holder.imageE = (ImageView) view.findViewById(R.id.eImageView);
        holder.optionF = (CheckBox) view.findViewById(R.id.fView);
        holder.imageF = (ImageView) view.findViewById(R.id.fImageView);
        holder.submitButton = (Button) view.findViewById(R.id.dtBotton);
        holder.explainLayout = (LinearLayout) view.findViewById(R.id.explainLayout);
        holder.answerView = (TextView) view.findViewById(R.id.daView);
        holder.analysisView = (TextView) view.findViewById(R.id.fxView);
        holder.difficultyBar = (RatingBar) view.findViewById(R.id.nanduRating);

        // Base text colours are applied only when the context is a BaseExerciseActivity. bindExam
        // itself casts without this check.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            holder.questionView.setTextColor(context.getResources().getColor(activity.getThemeColor("question_content")));
            holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
        }
        return holder;
    }

    /**
     * Names the cached GIF file after the MD5 digest of the video name. If the digest comes back
     * empty, it falls back to the name plus ".ybjk".
     */
    private String toCacheName(String url) {
        String md5 = SecretUtils.MD5(url);
        if (StringUtils.isEmpty(md5)) {
            return url + ".ybjk";
        }
        return md5;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ? true : false;
    }
}
