/*
 * Shows the result of a finished driving-theory exam: the score on an arc gauge, the time taken, a
 * coloured verdict, and entry points to review all questions, review wrong ones, retake, or print
 * a report. onCreate calls bindResultViews, which reads the Examination and ExamConfig from the
 * launching Intent, loads the pass rule, and rebuilds per-question answer data from
 * comma-separated strings. A rewarded-video entry is offered up to five times per calendar day;
 * the count lives in SharedUtil under a per-date key. The ad path runs loadRewardVideo, then the
 * CSJ or vivo loader, then onRewardEarned, which raises the count and broadcasts RxBean 50011 so
 * the entry's visibility is rechecked.
 */
package com.garmetro.ybjk.module.exam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.bean.ExamVipType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.exam.widget.ColorArcProgressBar;
import com.garmetro.ybjk.module.license.activity.ExamReportActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.PracticeVipExamActivity;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.ADsType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;

import rx.functions.Action1;

public class ExamTestResultActivity extends BaseActivity {

    private ImageView backImage;
    private TextView nickNameView, titleView, endTimeView, wrongTitleView,
            videoTitleView, printResultView;
    private ColorArcProgressBar scoreProgressBar;
    private ImageView headerPhoto;
    private View wrongSection, reviewTestView, backgroundView, wrongEntry, testAgainView;
    private RelativeLayout videoLayout;

    /**
     * fullScore and passScore come from loadPassRule and stay 0 when no rule is found; wrongCount
     * and answeredCount are accumulated once while bindResultViews walks the answers.
     */
    private int fullScore, passScore, wrongCount, answeredCount;
    /**
     * Set by loadRewardVideo and read later by playVivoAd to decide whether the reflective play
     * call runs.
     */
    private ADType adType = null;

    private Examination examination;
    private ExamConfig examConfig;
    private static final String[] hintTexts = new String[]{"题目太难总做错？", "题目刷累了，看个视频休息一下", "只差一步!解锁答题速记口诀"};

    /**
     * Picked once per activity instance, so the video entry shows the same random hint until the
     * screen is recreated.
     */
    private int titleIndex = new Random().nextInt(hintTexts.length);

    /**
     * Built on the first reward and reused on later rewards in the same screen.
     */
    private AlertBuilder alertView;
    /**
     * True while a vivo video ad is on screen, so the system back key is ignored; it is cleared on
     * ad close, on ad error and on reward.
     */
    private boolean backPressBlocked = false;

    static {
        String[] unusedHintTexts = {"看视频解锁答题技巧，轻松过理论", "解锁答题技巧，轻松消灭难题~", "观看趣味短视频，答题技巧免费看"};
    }


    @Override
    public void animFinish() {
        super.finish();
        overridePendingTransition(com.garmetro.ybjkxc.R.anim.push_left_in, com.garmetro.ybjkxc.R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garmetro.ybjkxc.R.layout.activity_test_exam_result);
        setmIsSetStaStatusBar(false);
        bindResultViews();
        // Posted after all views are bound, so listeners of this event run once the result screen
        // is populated.
        RxBus.getDefault().post(ExamEvent.ofCode("EXAM_10024"));
    }

    @Override
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(com.garmetro.ybjkxc.R.anim.push_right_in, com.garmetro.ybjkxc.R.anim.push_left_out);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setListeners() {}

    @Override
    protected void initData() {
    }


    /**
     * Reads the exam extras, binds every view and wires every click handler; if the TEST_INFO
     * extra is missing it returns before any view lookup, leaving the screen unpopulated.
     */
    private void bindResultViews() {
        examination = (Examination) this.getIntent().getSerializableExtra("TEST_INFO");
        examConfig = (ExamConfig) this.getIntent().getSerializableExtra("EXAM_CONFIG");
        if (examination == null)
            return;

        backImage = (ImageView) findViewById(com.garmetro.ybjkxc.R.id.iv_back);
        endTimeView = (TextView) findViewById(com.garmetro.ybjkxc.R.id.tv_end_time);
        videoLayout = (RelativeLayout) findViewById(com.garmetro.ybjkxc.R.id.rl_video);
        videoTitleView = (TextView) findViewById(com.garmetro.ybjkxc.R.id.tv_video_title);
        TextView videoTitleStrView = (TextView) findViewById(com.garmetro.ybjkxc.R.id.tv_video_title_str);
        TextView watchView = (TextView) findViewById(com.garmetro.ybjkxc.R.id.tv_watch);
        // wrongEntry and wrongSection below look up the same id, so the visibility set on one and
        // the click listener set on the other act on a single view.
        wrongEntry = findViewById(R.id.rl_wrong);
        reviewTestView = findViewById(R.id.rl_review_test);
        testAgainView = findViewById(R.id.rl_test_again);

        videoTitleView.setText(hintTexts[titleIndex]);
        // Rechecks today's reward count whenever onRewardEarned posts key 50011, hiding the video
        // entry once the fifth reward of the day is recorded.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 50011) {
                    int recordCount = SharedUtil.getInt(ExamTestResultActivity.this.mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), 0);
                    if (recordCount < 5) {
                        videoLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same check at startup. The key embeds today's date, so the count restarts each day; 0 to
        // 4 shows the entry and 5 or more hides it.
        int recordCount = SharedUtil.getInt(mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), 0);
        if (recordCount < 5) {
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
        }


        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before any ad SDK call so an offline tap only shows a toast.
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext).showFailureText("打开失败，请检查网络后再试~");
                    return;
                }
                loadRewardVideo();
            }
        });

        wrongTitleView = (TextView) findViewById(R.id.tv_wrong_title);
        wrongSection = findViewById(R.id.rl_wrong);
        TextView testAgainTextView = (TextView) findViewById(R.id.tv_test_again);
        TextView reviewExamView = (TextView) findViewById(R.id.tv_review_exam);
        TextView reviewWrongView = (TextView) findViewById(R.id.tv_review_wrong);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        headerPhoto = (ImageView) findViewById(R.id.iv_header_photo);
        printResultView=(TextView)findViewById(R.id.tv_print_result);

        backgroundView = findViewById(R.id.rl_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        scoreProgressBar = (ColorArcProgressBar) findViewById(R.id.bar);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamTestResultActivity.this.finish();
            }
        });
        //加载及格规则
        loadPassRule(examination.getTikuID(), examination.getDriveType());

        //设置头像及名称
        if (UserInfoHelper.isLoggedIn()) {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (userInfo != null) {
                //设置头像
                GlideImageUtils.loadCircleImage(this, userInfo.getPhoto(), headerPhoto, com.garmetro.ybjkxc.R.drawable.default_photo_portrait);
                if (!StringUtils.isEmpty(userInfo.getNickName())) {
                    nickNameView.setText(userInfo.getNickName());
                } else {
                    // A user without a nickname gets a generated label built from subStringPost4
                    // of getSQH.
                    nickNameView.setText("元贝学员" + StringUtils.subStringPost4(userInfo.getSQH()));
                }
            } else {
                nickNameView.setText("游客学员");
            }
        } else {
            nickNameView.setText("游客学员");
        }

        //用时
        long elapsed_time = (examination.getEndDT().getTime() - examination.getBeginDT().getTime()) / 1000;
        int minute = (int) (elapsed_time / 60);
        int second = (int) (elapsed_time - minute * 60);
        if (minute == 0) {
            scoreProgressBar.setTitle(String.format("用时%d''", second));
        } else {
            scoreProgressBar.setTitle(String.format("用时%d'%d''", minute, second));
        }
        //进度条最大值
        scoreProgressBar.setMaxValues(fullScore);
        //进度条当前值
        scoreProgressBar.setCurrentValues(examination.getExamPoint());

        //设置背景
        if (examination.getExamPoint() == fullScore) {//满分
            backgroundView.setBackgroundColor(Color.parseColor("#20C987"));
            setStatusBarColor(this, "#20C987", false);
            titleView.setText(getString(com.garmetro.ybjkxc.R.string.jkcs));
        } else if ((examination.getExamPoint() < fullScore) && (examination.getExamPoint() >= passScore)) {//通过但没满分
            backgroundView.setBackgroundColor(Color.parseColor("#4DD92A"));
            setStatusBarColor(this, "#4DD92A", false);
            titleView.setText(getString(com.garmetro.ybjkxc.R.string.jkdr));
        } else if (examination.getExamPoint() < 50) {//没通过，并且小于50分
            backgroundView.setBackgroundColor(Color.parseColor("#FF3838"));
            setStatusBarColor(this, "#FF3838", false);
            titleView.setText(getString(com.garmetro.ybjkxc.R.string.mlss));
        } else {//没通过,大于等于50分
            backgroundView.setBackgroundColor(Color.parseColor("#FF880C"));
            setStatusBarColor(this, "#FF880C", false);
            titleView.setText(getString(com.garmetro.ybjkxc.R.string.mlss));
        }

        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = iso8601Format.format(examination.getEndDT());
        String examType = "";

        // The label is built from the question-bank id and the exam type; an unrecognised bank or
        // type simply adds nothing, and a null config skips the type part.
        if (ExamTikuType.EXAM_TIKU_TYPE_ONE.name.equals(examination.getTikuID())) {
            examType += "科目一";
        } else if (ExamTikuType.EXAM_TIKU_TYPE_FOUR.name.equals(examination.getTikuID())) {
            examType += "科目四";
        }
        if (examConfig != null) {
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS) {
                examType += "模拟考试";
            } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                examType += "仿真考试";
            }
        }
        endTimeView.setText(examType + " " + dateTime);

        // The three strings are parallel lists indexed by question. userDa is split with limit -1
        // so trailing empty answers (unanswered questions) keep their positions; the loop assumes
        // daArray and userDaArray have at least as many entries as idArray.
        final String[] idArray = examination.getExamID().split(",");
        final String[] daArray = examination.getExamDa().split(",");
        final String[] userDaArray = examination.getUserDa().split(",", -1);
        final ArrayList<ExamData> examDatas = new ArrayList<>();
        final ArrayList<ExamData> wrongExamDatas = new ArrayList<>();

        for (int i = 0; i < idArray.length; i++) {
            ExamData examData = new ExamData();
            examData.setBaseId(idArray[i]);
            String result = userDaArray[i];
            String da = daArray[i];

            // True/false answers are stored as R and W; both the user's answer and the correct one
            // are mapped to the same words so that the TextUtils.equals comparison below works on
            // either form.
            if ("R".equals(result)) {
                result = "正确";
            } else if ("W".equals(result)) {
                result = "错误";
            }

            if ("R".equals(da)) {
                da = "正确";
            } else if ("W".equals(da)) {
                da = "错误";
            }

            examData.setUserda(result);
            examData.setDa(da);
            examDatas.add(examData);

            // An empty user answer means unanswered: it counts neither as wrong nor as answered,
            // so answeredCount can be below the number of questions.
            if (!TextUtils.isEmpty(result)) {
                if (!TextUtils.equals(result, da)) {
                    wrongCount++;
                    //错题
                    wrongExamDatas.add(examData);
                }
            }
            if (!TextUtils.isEmpty(result)) {
                answeredCount++;
            }
        }
        // With no wrong answers the section is hidden whether or not the score is full, because
        // the inner else covers zero wrongs below full score.
        if (wrongCount == 0 && fullScore == examination.getExamPoint()) {
            wrongSection.setVisibility(View.GONE);
        } else {
            if (wrongCount != 0) {
                wrongSection.setVisibility(View.VISIBLE);
                String text = getString(com.garmetro.ybjkxc.R.string.error_num, answeredCount, wrongCount);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // The highlight runs from a start counted back from the end up to one character
                // before the end, widening with the digits of wrongCount: 7 starts at length-3, 42
                // at length-4, 100 at length-5. Above 100 the start stays at length-3.
                int startIndex = text.length() - 3;
                if (wrongCount < 10) {
                    startIndex = text.length() - 3;
                } else if (wrongCount < 100) {
                    startIndex = text.length() - 4;
                } else if (wrongCount == 100) {
                    startIndex = text.length() - 5;
                }
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_FF3100));
                builder.setSpan(yellowSpan, startIndex, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                wrongTitleView.setText(builder);

                // Opens ExamActivity in wrong-answer review mode with only the wrong questions,
                // under the same extra key that full review uses.
                wrongEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExamTestResultActivity.this, ExamActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_CTHG);
                        bundle.putString("tiku_id", examination.getTikuID());
                        bundle.putSerializable("wrong_data_data", wrongExamDatas);
                        intent.putExtras(bundle);
                        startAnimActivity(intent);
                    }
                });
            } else {
                wrongSection.setVisibility(View.GONE);
            }
        }


        testAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a config or outside VIP mode, the retake goes to the practice index. In
                // VIP mode only the NTGK subtype starts a new exam; other VIP subtypes do nothing
                // on tap.
                if (examConfig == null || !examConfig.EXAM_CONFIG_IS_VIP) {
                    Intent intent = new Intent(ExamTestResultActivity.this, PracticeTestIndexActivity.class);
                    startAnimActivity(intent);
                    finish();
                } else {
                    if (examConfig.EXAM_VIP_TYPE == ExamVipType.EXAM_VIP_TYPE_NTGK) {
                        Intent intent = new Intent(ExamTestResultActivity.this, PracticeVipExamActivity.class);
                        Bundle bundle = new Bundle();
                        // kslx is ntgk only for a simulated (MNKS) exam and empty otherwise.
                        String kslx = "";
                        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS) {
                            kslx = "ntgk";
                        }
                        bundle.putString("km", examConfig.EXAM_CONFIG_TIKU_TYPE.name);
                        bundle.putString("cx", examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
                        bundle.putString("extra_kslx", kslx);
                        intent.putExtras(bundle);
                        startAnimActivity(intent);
                        finish();

                    }
                }
            }
        });

        // Opens ExamActivity in full review mode with every question, answered or not.
        reviewTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamTestResultActivity.this, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SJHG);
                bundle.putString("tiku_id", examination.getTikuID());
                bundle.putSerializable("wrong_data_data", examDatas);
                intent.putExtras(bundle);
                startAnimActivity(intent);
            }
        });
        printResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the score, the elapsed time in seconds and the begin time in epoch
                // milliseconds to the report screen.
                Intent intent=new Intent(mContext, ExamReportActivity.class);
                intent.putExtra("score_key",examination.getExamPoint());
                intent.putExtra("elapsed_key",elapsed_time);
                intent.putExtra("start_time_key",examination.getBeginDT().getTime());
                startAnimActivity(intent);
            }
        });

    }

    /**
     * Loads a CSJ rewarded video; only completion grants the reward, and a load or play error
     * shows the network-failure toast.
     */
    private void loadCsjVideoAd() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("appId", "YOUR_CSJ_APP_ID");
        map.put("posId", "YOUR_CSJ_POS_ID");
        map.put("userId", "");
        map.put("title", getString(in.srain.cube.R.string.app_name));
        map.put("activity", mContext);
        // The trailing integer is passed through to BaseAdUtils unchanged.
        BaseAdUtils.doLoadVideoAd(mContext, map, new BaseVideoAdCallBack() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoComplete() {
                onRewardEarned();
            }

            @Override
            public void onVideoError() {
                CustomToast.getInstance(mContext).showFailureText("打开失败，请检查网络后再试~");
            }
        }, 5);
    }

    /**
     * Loads a vivo rewarded video, blocking back presses from show until close, error or reward.
     * On error it falls back to CSJ, so a vivo failure can still lead to a reward.
     */
    private void loadVivoVideoAd() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("posId", "YOUR_VIVO_POS_ID");
        BaseAdUtils.doLoadVideoAd(this, map, new BaseVideoAdCallBack() {

            @Override
            public void onAdShow() {
                backPressBlocked = true;
                // Playback is started through playVivoAd once the SDK reports the ad as shown.
                playVivoAd(mContext);
            }

            @Override
            public void onAdVideoClick() {

            }

            @Override
            public void onAdClose() {
                backPressBlocked = false;
            }

            @Override
            public void onVideoComplete() {
                onRewardEarned();
            }

            @Override
            public void onVideoError() {
                backPressBlocked = false;
                loadCsjVideoAd();
            }
        }, 4);
    }


    /**
     * Dispatches on the reward-video ad type configured for the app; any type other than CSJ or
     * vivo makes the tap do nothing.
     */
    private void loadRewardVideo() {
        adType = AppUtils.getAdType(ADsType.REWARDVIDEO);
        if (adType == ADType.CSJ_AD) {
            loadCsjVideoAd();
        } else if (adType == ADType.VIVO_AD) {
            loadVivoVideoAd();
        }
    }

    /**
     * Runs only from an ad's onVideoComplete. It raises today's count, turns sound off and
     * vibration on through the global Variable flags, unblocks back, notifies the 50011 listener,
     * shows the unlock alert and notifies the exam module.
     */
    private void onRewardEarned() {
        // Read and written under the same date-based key used by the visibility checks in
        // bindResultViews.
        int recordCount = SharedUtil.getInt(mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), 0);
        SharedUtil.putInt(mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), recordCount + 1);
        Variable.soundOn = false;
        Variable.vibrateOn = true;
        // Releases the back-button block set when the vivo ad was shown. It is also cleared when
        // the vivo ad closes or fails.
        backPressBlocked = false;

        // Caught by the subscriber registered in bindResultViews, which hides the video entry once
        // the fifth reward of the day is stored.
        RxBus.getDefault().post(RxBean.instance(50011));


        if (alertView == null) {
            AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
            alertConfig.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                @Override
                public void onDismiss(AlertView alertView) {

                }
            });
            alertConfig.setCancelable(true);
            alertView = alertConfig.buildWithTexts(mContext, "温馨提示", "恭喜您成功解锁答题技巧\n快去练习体验吧~", "知道了");
        }
        // Shows the alert only when it is built and not already added, so repeated rewards do not
        // show it twice.
        if (alertView != null && alertView.getAlertView() != null) {
            if (!alertView.getAlertView().isAdded()) {
                alertView.show();
            }
        }
        //广告观看完事件
        if(examConfig!=null)
            RxBus.getDefault().post(examConfig.EXAM_CODE,ExamEvent.ofCode("EXAM_10021"));
    }

    /**
     * 加载通过标准Rule
     */
    private void loadPassRule(String tikuId, String driveType) {

        // Looks up the rule by drive type and bank id; a missing rule or missing inner RuleBean
        // leaves both scores at their current value.
        ExamRuleBean ruleBean = ExamDao.getInstance().getExamRule(driveType, tikuId);
        if (ruleBean != null) {
            ExamRuleBean.RuleBean rule = ruleBean.getRule();
            if (rule != null) {
                fullScore = rule.getFull();
                passScore = rule.getPass();
            }
        }
    }

    /**
     * 设置状态栏颜色，低于API 23时重置状态栏
     *
     * @param activity
     * @param color    设置的颜色 如"#3399ff"
     * @param isFont
     */
    private void setStatusBarColor(Activity activity, String color, boolean isFont) {
        // API 23 (M) is the split: older devices get a reset status bar instead of the requested
        // colour.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtils.resetStatusBar(activity);
        } else {
            StatusBarUtils.setStatusBar(activity, color, isFont);
        }
    }


    /**
     * Starts vivo playback by reflection, so this class needs no compile-time reference to the
     * vivo ad module. Any failure, such as the class being absent, is printed and swallowed, and
     * nothing plays.
     */
    private void playVivoAd(Context context) {
        if (adType == ADType.VIVO_AD || adType == ADType.CSJ_AD) {
            try {
                Class<?> adUtils = Class.forName("com.garmetro.vivoad.AdUtils");
                Object object = adUtils.newInstance();
                Method method = adUtils.getMethod("playVideoAD", Context.class);
                method.invoke(object, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
