/*
 * Shows the result screen after a practice session, using timing and answer counts from the
 * launching intent and bank totals from ExamDao. onCreate sets the layout before initView, which
 * needs the inflated views for its findViewById calls and then fills the time text, counters,
 * accuracy arc and coverage bar. initView then starts an asynchronous banner fetch and wires taps
 * that open ExamActivity, KnowledgeTipsActivity or a share dialog. The share button reads its
 * payload through buildShareBean, which parses a raw JSON resource into the shareBeans field once
 * and reuses that list on later taps.
 */
package com.garmetro.ybjk.module.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExerciseResultPicBean;
import com.garmetro.ybjk.bean.ShareBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.widget.ColorArcProgressBar;
import com.garmetro.ybjk.module.knowledge.KnowledgeTipsActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExamExerciseResultActivity extends BaseActivity {
    private ImageView backButton;
    private TextView doneCountText;
    private ExamType examType;
    private ImageView fullImage;
    private ImageView notFullImage;
    private View qhxxLine;
    private View statisticsLayout;
    private ProgressBar progressBar;
    private ImageView shareButton;
    private TextView usedTimeText;
    private TextView wrongTitleText;
    private ColorArcProgressBar accuracyBar;
    private View wrongLayout;
    private List<ShareBean> shareBeans;
    private TextView allAnswerCountText;
    /**
     * Integer percentage of correct answers in this session, computed once in initView and passed
     * to loadResultPicture to choose the banner style.
     */
    private int accuracy = 0;
    private TextView leftCountText;

    @Override
    public void animFinish() {
        super.finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_exercise_exam_result);
        this.setmIsSetStaStatusBar(false);
        // Runs after setContentView, because every view lookup in initView depends on the inflated
        // layout.
        this.initView();
    }

    @Override
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    // Loads a random banner picture: style1 for a perfect score, style2 otherwise
    private void loadResultPicture(final int accuracy) {
        // The request runs asynchronously, so the banner can appear after the rest of the screen
        // has been filled; onError and onCompleted are empty, so a failed request leaves both
        // banners as the layout defines them.
        AccountApi.fetchDefaultJson(new IHttpResponse<JsonObject>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onNext(JsonObject obj) {
                boolean isSuccess = "success".equals(obj.get("result").getAsString());
                if(isSuccess) {
                    ExerciseResultPicBean bean = JsonUtils.fromJson(obj, ExerciseResultPicBean.class);
                    if(bean != null) {
                        // Only an exact 100 selects style1; any lower accuracy, including 0 for an
                        // empty session, falls to style2.
                        if(accuracy == 100) {
                            if(bean.getData().getStyle1() != null && !bean.getData().getStyle1().isEmpty()) {
                                List<ExerciseResultPicBean.DataBean.Style1Bean> style1Beans =
                                        bean.getData().getStyle1();
                                // The non-empty check above guarantees size is at least 1, so
                                // nextInt returns an index in 0..size-1; with 4 entries it picks
                                // one of 0 to 3.
                                Random random = new Random();
                                int index = random.nextInt(style1Beans.size());
                                final ExerciseResultPicBean.DataBean.Style1Bean style1Bean =
                                        style1Beans.get(index);
                                ImageUtils.loadImage(mContext, style1Bean.getImg(), fullImage);
                                fullImage.setVisibility(View.VISIBLE);
                                // The listener captures the chosen entry, so a tap opens the link
                                // belonging to the picture that was loaded.
                                fullImage.setOnClickListener(new View.OnClickListener(){
                                    public void onClick(View v) {
                                        AppUtils.openUrl(mContext,
                                                style1Bean.getUrl());
                                    }
                                });
                            }
                        } else {
                            if(bean.getData().getStyle2() != null && !bean.getData().getStyle2().isEmpty()) {
                                List<ExerciseResultPicBean.DataBean.Style2Bean> style2Beans =
                                        bean.getData().getStyle2();
                                Random random = new Random();
                                int index = random.nextInt(style2Beans.size());
                                final ExerciseResultPicBean.DataBean.Style2Bean style2Bean =
                                        style2Beans.get(index);
                                ImageUtils.loadImage(mContext, style2Bean.getImg(), notFullImage);
                                // INVISIBLE rather than GONE hides the separator line but keeps
                                // its space in the layout while the style2 banner is shown.
                                qhxxLine.setVisibility(View.INVISIBLE);
                                notFullImage.setVisibility(View.VISIBLE);
                                notFullImage.setOnClickListener(new View.OnClickListener(){
                                    public void onClick(View v) {
                                        AppUtils.openUrl(mContext,
                                                style2Bean.getUrl());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty; all setup happens in initView, called from onCreate.
     */
    protected void initData() {
    }

    protected void initViews() {
    }

    /**
     * Returns a random entry from the share list, or the hard-coded default when no list can be
     * obtained.
     */
    private ShareBean buildShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("千万网约车司机考试首选！");
        shareBean.setText("多家专车公司推荐下载，考试真题免费练习！");
        shareBean.setUrl("https://share.example/download/");
        // The raw resource is read and parsed only while shareBeans is null; after a successful
        // parse, later taps reuse the cached list.
        if(shareBeans == null) {
            String assetLocalData = FileHelper.readRawByName(mContext.getApplicationContext(),
                    R.raw.share_to_friend, "utf-8");
            // An empty resource returns the default without caching, so the next tap reads the
            // resource again.
            if(StringUtils.isEmpty(assetLocalData)) {
                return shareBean;
            }
            shareBeans = DeviceUtils.parseJsonList(assetLocalData,new TypeToken<ArrayList<ShareBean>>(){});
        }
        // Covers a parse that returned null or an empty list; in either case the default bean is
        // used.
        if(shareBeans == null || shareBeans.size() == 0) {
            return shareBean;
        }
        Random random = new Random();
        int index = random.nextInt(shareBeans.size());
        return shareBeans.get(index);
    }

    private void initView() {
        // Below API 23 the helper falls back to the default status bar, so this colour only
        // applies on newer devices.
        setStatusBarColor(this, "#00AAFF", false);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.shareButton = (ImageView)this.findViewById(R.id.iv_share);
        this.usedTimeText = (TextView)this.findViewById(R.id.tv_used_time);
        this.allAnswerCountText = (TextView)this.findViewById(R.id.tv_all_answer_count);
        this.leftCountText = (TextView)this.findViewById(R.id.tv_left_count);
        this.doneCountText = (TextView)this.findViewById(R.id.tv_done_count);
        this.wrongTitleText = (TextView)this.findViewById(R.id.tv_wrong_title);
        TextView reviewText = (TextView)this.findViewById(R.id.tv_review);
        this.accuracyBar = (ColorArcProgressBar)this.findViewById(R.id.bar);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        this.statisticsLayout = this.findViewById(R.id.rl_statistics);
        this.wrongLayout = this.findViewById(R.id.rl_wrong);
        this.qhxxLine = this.findViewById(R.id.view_qhxx_line);
        this.fullImage = (ImageView)this.findViewById(R.id.iv_full);
        this.notFullImage = (ImageView)this.findViewById(R.id.iv_not_full);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through finish, which may differ from animFinish depending on how
                // BaseActivity routes it.
                ExamExerciseResultActivity.this.finish();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareBean shareBean = buildShareBean();
                Map<String, String> moreParams = new HashMap<>();
                moreParams.put("dialog_stitle", "推荐“示例应用”给好友");
                moreParams.put("share_title", shareBean.getTitle());
                moreParams.put("share_text", shareBean.getText());
                moreParams.put("share_url", shareBean.getUrl());
                new MoreDialog(ExamExerciseResultActivity.this, moreParams, null).show();
            }
        });
        // Missing extras default to 0, so a launch without them shows 0'' and zero counts.
        long usedTime = this.getIntent().getLongExtra("TEST_USED_TIME", 0);
        int wrongCount = this.getIntent().getIntExtra("WRONG_COUNT", 0);
        int answerCount = this.getIntent().getIntExtra("THIS_ANSWER_COUNT", 0);
        String tikuId = this.getIntent().getStringExtra("TIKU_ID");
        String driveType = this.getIntent().getStringExtra("DRIVE_TYPE");
        // Bank-wide totals for the given question bank and drive type, independent of this
        // session's answers.
        final int allWrongCount = ExamDao.getInstance().countWrongBaseIds(tikuId, driveType);
        int allCount = ExamDao.getInstance().countBases(tikuId, driveType);
        // Whole minutes and the remaining seconds are displayed. A zero minute shows the seconds alone,
        // for example 45000 ms gives 45''.
        int minute = (int)(usedTime / 60000);
        // For example, 125000 ms gives minute 2 and second 5, shown as 2'5''.
        int second = (int)(usedTime / 1000 % 60);
        if(minute == 0) {
            this.usedTimeText.setText(String.format("%d''", new Object[]{second}));
        } else {
            this.usedTimeText.setText(String.format("%d\'%d\'\'", new Object[]{minute, second}));
        }
        // The guard avoids division by zero; integer division truncates, so 20 answers with 3
        // wrong give 85, and 3 with 1 wrong give 66.
        this.accuracy = answerCount > 0 ? ((answerCount - wrongCount) * 100) / answerCount : 0;
        this.allAnswerCountText.setText(String.format(this.getString(R.string.all_count),new
                Object[]{allWrongCount}));
        // The text becomes tappable only when the bank count is positive, so a zero count leaves
        // it inert.
        if(allWrongCount > 0) {
            this.allAnswerCountText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_YZTLX);
                    bundle.putString("tiku_id", Variable.subjectType.name);
                    // Group position 3 and EXAM_TYPE_YZTLX are passed together to ExamActivity;
                    // finish removes this screen so Back does not return to it.
                    intent.putExtra("key_group_position", 3);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    finish();
                }
            });
        }
        // For example, a bank of 1000 with a count of 3 gives 997; the listener is attached only
        // when this is positive.
        int left_count = allCount - allWrongCount;
        this.leftCountText.setText(String.format(this.getString(R.string.left_count), new Object[]{left_count}));
        if(left_count > 0) {
            this.leftCountText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_WZTLX);
                    bundle.putString("tiku_id", Variable.subjectType.name);
                    // Same pattern as above, with group position 4 and EXAM_TYPE_WZTLX, and this
                    // screen is also finished.
                    intent.putExtra("key_group_position", 4);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    finish();
                }
            });
        }
        this.doneCountText.setText(String.valueOf(answerCount));
        // With no wrong answers the wrong-question row is hidden entirely, so its click listener
        // set further down is never reachable.
        if(wrongCount == 0) {
            this.wrongLayout.setVisibility(View.GONE);
        } else {
            this.wrongLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.exercise_error_num, new Object[]{wrongCount}));
            // The fixed start offset and the trailing two characters tie the red span to the
            // wording of exercise_error_num; changing that resource text shifts which characters
            // get coloured.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3100")), 6, spannable.length() - 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.wrongTitleText.setText(spannable);
        }
        this.accuracyBar.setTitle("正确率");
        // Repeats the zero-answer guard so the arc shows 0 when nothing was answered.
        if(answerCount > 0) {
            this.accuracyBar.setCurrentValues(this.accuracy);
        } else {
            this.accuracyBar.setCurrentValues(0);
        }
        // Percentage of the question bank covered; any non-zero share shows at least 1%
        double progress = 0;
        // With an empty bank the bar stays at 0; otherwise, 3 of 1000 gives 0.3, raised to 1 so
        // any non-zero share is visible.
        if(allCount != 0) {
            progress = (double)allWrongCount * 100 / allCount;
            if(progress > 0 && progress < 1) {
                progress = 1;
            }
        }
        // The cast truncates, so 12.7 displays as 12.
        this.progressBar.setProgress((int)progress);
        // Called after accuracy is set, because the banner choice depends on it.
        this.loadResultPicture(this.accuracy);
        this.examType = (ExamType)this.getIntent().getSerializableExtra("EXAM_TYPE");
        // The VIP_500 type hides both bank statistics and the coverage bar; any other type,
        // including a missing extra (null), shows them.
        if(this.examType == ExamType.EXAM_TYPE_VIP_500) {
            this.statisticsLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.statisticsLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // A missing extra or an empty list skips both the wrong-question navigation and the
        // knowledge-point summary.
        final ArrayList<ExamData> wrongExamData = (ArrayList<ExamData>)this.getIntent().getSerializableExtra("WRONG_EXAM_DATA_LIST");
        if(wrongExamData != null && wrongExamData.size() > 0) {
            // Unlike the counter taps, this one keeps the result screen open, so Back from the
            // review returns here.
            this.wrongLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ExamExerciseResultActivity.this, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_CTHG);
                    bundle.putString("tiku_id", Variable.subjectType.name);
                    // The full list of this session's wrong questions is passed along so
                    // ExamActivity can replay exactly those.
                    bundle.putSerializable("wrong_data_data", wrongExamData);
                    intent.putExtras(bundle);
                    ExamExerciseResultActivity.this.startAnimActivity(intent);
                }
            });
            // The ZGZ drive type skips the knowledge-point summary, leaving rl_zsd as the layout
            // defines it.
            if(!ExamDriveType.EXAM_DRIVE_TYPE_ZGZ.name.equals(driveType)) {
                // Count knowledge points of the wrong questions and show the most frequent one
                Map<String, Integer> map = new HashMap<>();
                for(ExamData examData : wrongExamData) {
                    // Null entries and questions missing from ExamDatabase are skipped without
                    // affecting the counts.
                    if(examData == null) {
                        continue;
                    }
                    AppExamBase base = ExamDatabase.getInstance().getExamBase(examData.getBaseId());
                    if(base == null) {
                        continue;
                    }
                    String knowId = base.getKnow();
                    List<AppExamKnow> knows = ExamDatabase.getInstance().getKnowList(knowId);
                    List<String> keys = new ArrayList<>();
                    if(knows != null && knows.size() > 0) {
                        for (AppExamKnow know: knows) {
                            keys.add(know.getName());
                        }
                        // Each knowledge name adds one per occurrence; if two wrong questions
                        // share a point, its count reaches 2.
                        for (String key : keys) {
                            if (map.containsKey(key)) {
                                map.put(key, map.get(key) + 1);
                            } else {
                                map.put(key, 1);
                            }
                        }
                        // Sorting and the view update run inside the loop after each counted
                        // question, so the label shown at the end reflects the totals after the
                        // last question that had knowledge points.
                        List<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
                        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                            @Override
                            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                // Descending by count; counts stay small, so the subtraction does
                                // not overflow.
                                return o2.getValue() - o1.getValue();
                            }
                        });

                        if(list.size() > 0 ) {
                            // When counts tie, the winner depends on HashMap iteration order,
                            // since the sort is stable and keeps that order.
                            final String key = list.get(0).getKey();
                            final TextView zsdTitleText = (TextView) this.findViewById(R.id.tv_zsd_title);
                            zsdTitleText.setText(key);
                            final View zsdLayout = this.findViewById(R.id.rl_zsd);
                            zsdLayout.setVisibility(View.VISIBLE);
                            zsdLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The record is looked up by name at tap time, not when the
                                    // label was set.
                                    AppExamKnow know = ExamDatabase.getInstance().getKnow(key);
                                    Intent intent = new Intent(mContext,
                                            KnowledgeTipsActivity.class);
                                    intent.putExtra("app_exam_know", know);
                                    startAnimActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; listeners are attached inline in initView.
     */
    protected void setListeners() {
    }

    /**
     * Left empty; every click is handled by the anonymous listeners set in initView.
     */
    public void onClick(View v) {
    }

    private void setStatusBarColor(Activity activity, String color, boolean isDark) {
        // Build.VERSION_CODES.M is API 23, the dividing point between the two status-bar paths.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtils.setDefaultStatusBar(activity);
        } else {
            StatusBarUtils.setStatusBarColor(activity, color, isDark);
        }
    }
}
