/*
 * Runs the question screen for the practice modes and the two timed exam types, MNKS and FZKS.
 * Each question is an ExamFragment in a ViewPager, with an answer-sheet panel, a title bar and a
 * mode menu around it. reloadExam builds an ExamConfig from the intent extras and loads questions
 * and counts through ExamDataHelper. It then subscribes once to ExamEvents on the config's
 * EXAM_CODE channel and wires the views; a menu pick changes the mode fields and calls it again.
 * Fragments and widgets report answers, collect toggles, jumps and button presses as events, which
 * update the shared answer map mExamTempAnswer, the right and wrong counts and, in timed types,
 * score and loseScore. A Timer thread hands ticks to a main-thread Handler, and dialogs move
 * EXAM_CONFIG_CURRENT_STATE off STATE_RUNNING to hold the clock.
 */
package com.garmetro.ybjk.module.exam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.guideview.GuideBuilder;
import com.garmetro.guideview.GuideView;
import com.garmetro.guideview.LightType;
import com.garmetro.guideview.position.AbovePosition;
import com.garmetro.guideview.position.BelowPosition;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.data.exam.event.RxEvent;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.dialog.CustomExamDialog;
import com.garmetro.ybjk.exam.dialog.ExamPauseDialog;
import com.garmetro.ybjk.exam.dialog.ExamResultDialog;
import com.garmetro.ybjk.exam.dialog.ExerciseAnalysisDialog2;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.module.exam.adapter.ExamCategoryAdapter;
import com.garmetro.ybjk.module.exam.adapter.ExamPagerAdapter;
import com.garmetro.ybjk.module.exam.bean.ExamChapterInfo;
import com.garmetro.ybjk.module.exam.bean.ExamCommentDto;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDataHelper;
import com.garmetro.ybjk.module.exam.bean.ExamDialogBean;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamTestInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.bean.ExamVipMode;
import com.garmetro.ybjk.module.exam.bean.ExamVipType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.exam.fragment.ExamFragment;
import com.garmetro.ybjk.module.exam.widget.ExamBottomView;
import com.garmetro.ybjk.module.exam.widget.ExamTipDialog;
import com.garmetro.ybjk.module.exam.widget.ExamTitleView;
import com.garmetro.ybjk.module.exam.widget.slidinguppanel.ScrollableViewHelper;
import com.garmetro.ybjk.widget.SlidingUpPanelLayout;
import com.garmetro.ybjk.module.license.bean.SpecialExerciseGroupBean;
import com.garmetro.ybjk.module.license.bean.StrengthenBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.ADsType;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.utils.VibrateUtils;
import com.garmetro.ybjk.widget.PracticeViewPager;
import com.garmetro.ybjk.widget.dockingexpandable.DockingExpandableListView;
import com.garmetro.ybjk.widget.openscreen.AdStatistics;
import com.garmetro.ybjk.widget.openscreen.AdStatisticsUtils;
import com.garmetro.ybjk.widget.view.CustomBannerAdView;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybnoticeview.NoticeView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Question screen for the practice modes and the two timed exam types, MNKS and FZKS. A mode
 * switch from the classification panel rebuilds the config and views in place. In the timed types,
 * the countdown advances only while EXAM_CONFIG_CURRENT_STATE is STATE_RUNNING.
 */
public class ExamActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    /**
     * Mode switches set this to null so initViewPager looks the same pager up again; the page
     * listener is kept in pageListener and is added only once.
     */
    PracticeViewPager viewPager;
    private ExamTitleView titleView;
    private RelativeLayout titleRootView;
    private LinearLayout operateLayout;
    private ImageView answerSheetIcon;
    private ImageView collectIcon;
    private FrameLayout classificationRoot;
    SlidingUpPanelLayout slidingPanel;
    ExamBottomView bottomView;
    private View prePageLayout;
    TextView prePageView;
    TextView nextPageView;
    ExamPagerAdapter pagerAdapter;
    private boolean isVip500 = false;
    /**
     * Static, so it belongs to the class rather than to one screen. startCountdown replaces it,
     * onDestroy clears it, and the TimerTask checks it for null before sending a tick.
     */
    private static Handler timerHandler;
    /**
     * Owned by startCountdown, which cancels the previous Timer and task before making new ones;
     * updateCountdown cancels the Timer when time runs out.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left in a timed exam. -1 means not yet set: startCountdown seeds it from mTestTime
     * only in that case, and a retake puts it back to -1.
     */
    private int remainingSeconds = -1;
    /**
     * Stamped by showLoading; hideLoading measures from it to keep the overlay up for at least one
     * second.
     */
    private long loadingStartTime;
    /**
     * Two-digit texts of the last time drawn by updateCountdown; the rest dialog reuses them and
     * they stay null until the first update.
     */
    private String minuteText;
    private String secondText;
    /**
     * Last status bar style chosen by setStatusBarStyle, restored when the answer panel collapses.
     */
    private boolean statusBarDark = true;
    /**
     * Running totals in timed types: score gains a question's points on a right answer, loseScore
     * on a wrong one. BigDecimal keeps fractional points exact.
     */
    private BigDecimal score = new BigDecimal(0);
    private BigDecimal loseScore = new BigDecimal(0);
    /**
     * Keeps the fail dialog to one showing per attempt; only a retake clears it.
     */
    private boolean hasShownLoseDialog = false;
    boolean isVip = false;
    /**
     * Read by PageChangeListener.onPageScrolled to place the pager once after each rebuild; set
     * true before every rebuild and cleared on that first callback.
     */
    boolean needRefresh = true;
    /**
     * 翻页手势状态：拖动中为 false（见 PageChangeListener）
     */
    boolean pendingFlag = true;
    /**
     * Current mode menu selection, passed to the category adapter for highlighting and used to
     * expand the right group when the menu opens.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * 题目显示类型
     */
    ExamType examType;
    /**
     * 会员考试类型
     */
    private ExamVipType vipType;
    /**
     * 题库类型
     */
    private String tikuId;
    /**
     * 车型
     */
    private String driveType;
    /**
     * 顺序练习类型（章程章节）
     */
    private int sortId;
    /**
     * 专项ID
     */
    private int specialId;
    /**
     * 考试标题
     */
    private String examTitle;
    /**
     * 顺序名称
     */
    private String sortName;
    /**
     * 顺序类型
     */
    private boolean sortType;
    /**
     * 强化练习编号
     */
    private int strengthNum;
    /**
     * 具体题目id
     */
    private String baseId;
    /**
     * 考试配置
     */
    ExamConfig examConfig;
    /**
     * 考试的题目
     */
    private ArrayList<ExamData> examDataList;
    /**
     * 考试数据帮助类
     */
    private ExamDataHelper examDataHelper;
    private List<ExamChapterInfo> chapterInfoList;
    /**
     * 对错个数
     */
    private int rightCount, wrongCount;
    private boolean isBaseId;
    private View loadingView;
    /**
     * 是否跳过练习结果页
     */
    private boolean skipResult;
    private ImageView guideMaskView;
    private ImageView examGuideImage, rightGuideImage, wrongGuideImage;
    /**
     * Notice builder positioned under the title bar in reloadExam; the page listener uses it for
     * edge and restore notices.
     */
    NoticeView.Builder noticeView;
    public CustomBannerAdView bannerAdView;
    /*****
     * 分类切换
     ******/
    private LinearLayout classificationLayout;
    private DockingExpandableListView classificationList;
    private ExamCategoryAdapter classificationAdapter;
    private List<SpecialExerciseGroupBean> groupBeans;
    private List<List<AppExamZx>> childGroupLists;
    private List<ReportBean> sortReports;
    private List<ReportBean> errorReports;
    /**
     * Key under which the shown question's baseId is saved on each page selection; initData reads
     * it back as targetBaseId.
     */
    String exerciseKvKey;
    /**
     * baseId to reopen at. initViewPager turns it into currentIndex when the index is -1; a null
     * value means no saved position.
     */
    String targetBaseId;
    /*****
     * 会员
     ******/
    private String vipRecordKey;
    /**
     * Set only for VIP_500; when present, each page selection saves a true flag under it.
     */
    String vipProgressKey;
    /**
     * Subscription made by subscribeEvents; non-null means the screen is already listening, and
     * onDestroy unsubscribes it.
     */
    private Subscription dataSubscription;
    /**
     * One slot shared by the hand-in, score, fail, time-up and exit dialogs; each builder puts its
     * new dialog here.
     */
    private Dialog resultDialog;
    private Dialog restDialog;
    private AlertBuilder alertView;
    int currentIndex = -1; //指定打开具体的题索引
    /**
     * Also reused by showCollectDialog, so it holds whichever of the two image dialogs opened
     * last.
     */
    private ExamTipDialog fullMarkDialog = null;
    /**
     * Wall-clock start, set in onCreate; goToResultPage subtracts it and pausedDuration from the
     * current time.
     */
    private long startTime;
    private long pauseStartTime;
    private long pausedDuration;
    private ExerciseAnalysisDialog2 analysisDialog;
    /**
     * Set in onStop when a timed exam goes to the background, so onResume knows to open the rest
     * dialog once.
     */
    private boolean resumePending = false;
    /**
     * Code of the screen that opened this one, from the exam_code extra; -1 means none.
     * goToResultPage posts answers back to it when the result page is skipped.
     */
    private int examCode;
    /**
     * Answers and used time received through EXAM_10016; its used time is added in goToResultPage.
     */
    private ExamTestInfo testInfo;
    private PageChangeListener pageListener;

    @Override
    protected void setListeners() {
    }

    /**
     * Handles children of the three expandable groups: 2 is chapters, 5 is strengthening sets and
     * 6 is the error book. Each picks a mode, stores its id and name, and rebuilds through
     * reloadExam.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (groupPosition == 2) {
            sortId = sortReports.get(childPosition).getSortId();
            sortName = sortReports.get(childPosition).getReportName();
            examType = ExamType.EXAM_TYPE_ZJLX;
            // These reset steps recur in each switch: a null helper forces a fresh question load,
            // a null pager makes initViewPager find it again, needRefresh lets the page listener
            // reposition, and -1 with no target makes initData read the saved position for the new
            // mode.
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
        } else if (groupPosition == 5) {
            // Child i maps to the number its menu label shows, as built in initClassificationData:
            // child 0 gives 100, child 2 gives 300.
            strengthNum = 100 * (childPosition + 1);
            examType = ExamType.EXAM_TYPE_QHLX;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
        } else if (groupPosition == 6) {
            // An empty error category is refused with a toast, and returning true consumes the
            // click so no switch happens.
            if (errorReports.get(childPosition).getReportCount() == 0) {
                CustomToast.getInstance(mContext).showToast("您还没有错题哦，先去做题吧");
                return true;
            }
            sortId = errorReports.get(childPosition).getSortId();
            sortName = errorReports.get(childPosition).getReportName();
            examType = ExamType.EXAM_TYPE_CTJ;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
        }
        // Returning false leaves the click to the list, also for children of any other group.
        return false;
    }

    @Override
    public void animFinish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        registerRxBus();
        // A null helper means a new mode was chosen, so one is built from the fresh config. An
        // existing helper reloads through initData, which is the path the retake and clear-answers
        // flows take, since they keep examDataHelper.
        if (examDataHelper == null) {
            examDataHelper = new ExamDataHelper(examConfig, this);
        } else {
            examDataHelper.initData(this);
        }
        examDataList = examDataHelper.getExamDataList();
        chapterInfoList = examDataHelper.getExamChapterInfoList();
        rightCount = examDataHelper.getRightCount();
        wrongCount = examDataHelper.getWrongCount();
        exerciseKvKey = examConfig.EXAM_CONFIG_EXERCISE_KV;
        // The saved resume id is read only when no explicit page index is set. A retake or clear
        // sets currentIndex to 0 and skips it, while a mode switch sets -1 and picks up the
        // position stored under that mode's key.
        if (!TextUtils.isEmpty(exerciseKvKey) && currentIndex == -1) {
            targetBaseId = ExamDao.getInstance().getKvValueWithMode(exerciseKvKey, null, isVip);
        }
    }

    /**
     * Back is handled in layers. It is ignored while a reward video plays, then it collapses an
     * expanded answer panel, then it closes the mode menu, and only then leaves. Timed exams ask
     * through showExitDialog; practice modes go through finishOrConfirm. examConfig.EXAM_TYPE is
     * checked before the examType field.
     */
    @Override
    public void onBackPressed() {
        if (adShowing) return;
        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }

        if (classificationLayout.getVisibility() == View.VISIBLE) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
            classificationLayout.setAnimation(animation);
            classificationLayout.setVisibility(View.GONE);
            titleView.setHeaderTitleArrowDownOrUp(false);
        } else {
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                showExitDialog();
            } else if (examType == ExamType.EXAM_TYPE_MNKS || examType == ExamType.EXAM_TYPE_FZKS) {
                super.onBackPressed();
            } else {
                finishOrConfirm();
            }
        }
    }

    /**
     * Groups 0, 1, 3 and 4 switch mode at once and return true so the list does not expand them.
     * Groups 2, 5 and 6 return false so the list expands them and onChildClick picks the entry.
     * The positions must match the order built in initClassificationData.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        if (groupPosition == 0) {
            this.groupPosition = groupPosition;
            examType = ExamType.EXAM_TYPE_SXLX;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
            return true;
        } else if (groupPosition == 1) {
            this.groupPosition = groupPosition;
            examType = ExamType.EXAM_TYPE_SJLX;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
            return true;
        } else if (groupPosition == 2) {
            return false;
        } else if (groupPosition == 3) {
            int yzdNum = ExamDao.getInstance().countWrongBaseIds(examConfig.EXAM_CONFIG_TIKU_TYPE.name, examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
            if (yzdNum == 0) {
                CustomToast.getInstance(mContext).showToast("您还没有做过题目,赶紧去做题吧");
                return false;
            }
            this.groupPosition = groupPosition;
            examType = ExamType.EXAM_TYPE_YZTLX;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
            return true;
        } else if (groupPosition == 4) {
            // Undone count is all questions minus done ones: with 1000 questions of which 1000 are
            // done, the difference is 0 and only a toast appears.
            int yzdNum = ExamDao.getInstance().countWrongBaseIds(examConfig.EXAM_CONFIG_TIKU_TYPE.name, examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
            int allNum = ExamDao.getInstance().countBases(examConfig.EXAM_CONFIG_TIKU_TYPE.name, examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
            if ((allNum - yzdNum) == 0) {
                CustomToast.getInstance(mContext).showToast("所有题目都已做完");
                return false;
            }
            this.groupPosition = groupPosition;
            examType = ExamType.EXAM_TYPE_WZTLX;
            examDataHelper = null;
            viewPager = null;
            needRefresh = true;
            currentIndex = -1;
            targetBaseId = null;
            reloadExam();
            return true;
        } else if (groupPosition == 5) {
            return false;
        } else if (groupPosition == 6) {
            return false;
        }

        return false;
    }

    /**
     * Groups 2, 5 and 6 are the only ones with children; opening one closes the other two, so at
     * most one child list shows at a time.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition == 2) {
            classificationList.collapseGroup(5);
            classificationList.collapseGroup(6);
        } else if (groupPosition == 5) {
            classificationList.collapseGroup(6);
            classificationList.collapseGroup(2);
        } else if (groupPosition == 6) {
            classificationList.collapseGroup(5);
            classificationList.collapseGroup(2);
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * Setup order matters. The loading overlay is shown first so its timestamp starts the minimum
     * display time, and intent extras fill the mode fields. reloadExam then builds the config and
     * views. Only after that can applyTheme and the VIP keys read examConfig and the views it
     * found.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setmIsSetStaStatusBar(false);
        setContentView(R.layout.activity_exam);
        loadingView = findViewById(R.id.exam_loading);
        showLoading(false);
        startTime = System.currentTimeMillis();
        examType = (ExamType) getIntent().getSerializableExtra("exam_type");
        vipType = (ExamVipType) getIntent().getSerializableExtra("exam_vip_type");
        tikuId = getIntent().getStringExtra("tiku_id");
        driveType = getIntent().getStringExtra("driver_type");
        sortId = getIntent().getIntExtra("sort_id", 0);
        sortName = getIntent().getStringExtra("sort_name");
        sortType = getIntent().getBooleanExtra("sort_type", false);
        examTitle = getIntent().getStringExtra("exam_title");
        isVip = getIntent().getBooleanExtra("is_vip", false);
        strengthNum = getIntent().getIntExtra("strength_num", 100);
        specialId = getIntent().getIntExtra("special_id", 0);
        baseId = getIntent().getStringExtra("base_id");
        skipResult = getIntent().getBooleanExtra("skip_exercise_result", false);
        examCode = getIntent().getIntExtra("exam_code", -1);
        isBaseId = getIntent().getBooleanExtra("is_base_id", false);
        groupPosition = getIntent().getIntExtra("key_group_position", 0);
        childPosition = getIntent().getIntExtra("key_child_position", 0);
        // A list passed in the intent is filtered by AppUtils.filterExistingExams and kept in
        // examDataList, which createExamConfig hands to the new ExamConfig; a missing or empty
        // list leaves the field null.
        ArrayList dataList = (ArrayList) getIntent().getSerializableExtra("wrong_data_data");
        if (dataList != null && dataList.size() > 0) {
            examDataList = AppUtils.filterExistingExams(dataList);
        }
        // Missing subject or vehicle values fall back to the current global selection in Variable.
        if (TextUtils.isEmpty(tikuId)) {
            tikuId = Variable.subjectType.name;
        }
        if (TextUtils.isEmpty(driveType)) {
            driveType = Variable.carType.name;
        }
        StatusBarUtils.setStatusBarDark(this);
        reloadExam();
        applyTheme();
        if (examType == ExamType.EXAM_TYPE_VIP_500) {
            isVip500 = true;
            // Each placeholder in the template is replaced by the mode, subject, vehicle and user
            // code, so each combination gets its own flag; the record flag is set to true when
            // answers change or are cleared.
            vipRecordKey = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                    .replace("{mode}", ExamVipMode.VIP500.name)
                    .replace("{km}", examConfig.EXAM_CONFIG_TIKU_TYPE.name)
                    .replace("{cx}", examConfig.EXAM_CONFIG_DRIVE_TYPE.name)
                    .replace("{sqh}", UserInfoHelper.getSqh());
            vipProgressKey = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}"
                    .replace("{mode}", ExamVipMode.VIP500.name)
                    .replace("{km}", examConfig.EXAM_CONFIG_TIKU_TYPE.name)
                    .replace("{cx}", examConfig.EXAM_CONFIG_DRIVE_TYPE.name)
                    .replace("{sqh}", UserInfoHelper.getSqh());
        }
        AppUtils.getExamAd(true);
        // The asset copies run here on the main thread, and only for files not already present.
        copyBdFiles();
        hideLoading();
        // The menu root is pushed below the title: 44dp of title bar plus the status bar height,
        // since reloadExam pads the title view by the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) classificationRoot.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
        classificationRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Dismisses the result dialog and drops the event subscription. It clears queued timer
     * messages and stops the Timer so no tick arrives after the screen is gone. Then it closes the
     * banner, uploads VIP records for VIP sessions and posts bus key 20002.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }
        hideLoading();
        // Removing messages first drops any tick already queued; nulling the handler stops the
        // task from sending more.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (bannerAdView != null) {
            bannerAdView.closeAd();
            bannerAdView = null;
        }
        if (isVip) {
            saveVipRecord();
        }
        RxBus.getDefault().post(RxBean.instance(20002, null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // EXAM_10020 goes to the default bus without an exam code; page selection posts the same
        // code through RxEvent.
        RxBus.getDefault().post(ExamEvent.ofCode("EXAM_10020"));
    }

    /**
     * pauseStartTime is set by RxBus event 200001. Time away is added to pausedDuration here and
     * later subtracted in goToResultPage. After a return from the background (resumePending from
     * onStop), the rest dialog is shown once, unless the state is already STATE_RUNNING or one is
     * already showing.
     */
    @Override
    protected void onResume() {
        // 恢复计时
        if (pauseStartTime != 0) {
            // For example, a pause stamped 30,000 ms ago adds 30,000 to pausedDuration; zeroing
            // pauseStartTime keeps a later resume from counting the same gap twice.
            pausedDuration += (System.currentTimeMillis() - pauseStartTime);
            pauseStartTime = 0;
        }
        super.onResume();
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
            // resumePending is cleared only when the dialog actually opens, so a resume while a
            // rest dialog already shows keeps the flag for the next pass.
            if (resumePending && examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                if (restDialog == null || !restDialog.isShowing()) {
                    resumePending = false;
                    showRestDialog();
                }
            }
        }
        // An answer panel left open is collapsed and the title's settings dialog is closed on
        // every return.
        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        titleView.dismissSettingDialog();
    }

    /**
     * These steps run only when the whole app has gone to the background, not when another screen
     * of it covers this one. The VIP record is saved, and timed exams move off STATE_RUNNING so
     * the clock holds.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // AppToolUtils.isAppOnForeground tells going to the background apart from opening another
        // screen of this app; both steps below are skipped in the second case.
        if (!AppToolUtils.isAppOnForeground(this) && isVip) {
            saveVipRecord();
        }
        if ((examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) && !AppToolUtils.isAppOnForeground(this)) {
            resumePending = true;
            setExamState(ExamConfig.STATE_AUTO_PAUSE);
        }
    }

    /**
     * Guides are posted one second after focus. Each guide writes its SharedUtil flag before it
     * shows, so repeated focus gains show each one at most once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuides();
                }
            }, 1000);
        }
    }

    @Override
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Builds the mid-exam hand-in dialog opened by EXAM_10010. score is compared with mTestPassFen
     * to choose the fail or pass styling, and the summary counts unanswered pages. With 100 pages
     * and 90 entries in mExamTempAnswer, it names 90 answered and 10 unanswered; when all are
     * answered, the unanswered part is left out. The left button only dismisses, the right one
     * submits. A null answer map shows nothing.
     */
    private void showPassOrFailDialog() {
        if (examConfig.mExamTempAnswer == null) return;
        ExamDialogBean bean = new ExamDialogBean();
        BigDecimal passScore = examDataHelper.mTestPassFen;
        if (score.compareTo(passScore) < 0) {
            bean.setTitle("成绩不合格");
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setShowValue(score);
            int unAnswerNum = pagerAdapter.getCount() - examConfig.mExamTempAnswer.size();
            if (unAnswerNum == 0) {
                String content = "已答" + examConfig.mExamTempAnswer.size() + "题;答错" + wrongCount + "题";
                bean.setContent(content);
            } else if (unAnswerNum > 0) {
                String content = "已答" + examConfig.mExamTempAnswer.size() + "题，未答" + unAnswerNum + "题;答错" + wrongCount + "题";
                bean.setContent(content);
            }

            bean.setLeftButton("继续答题");
            bean.setRightButton("现在交卷");
            bean.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                }
            });
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    submitExam();
                }
            });
            // A dialog still held in resultDialog is dismissed before the slot is reused.
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            resultDialog = new CustomExamDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
            ((CustomExamDialog) resultDialog).setBarUnit("分");
            ((CustomExamDialog) resultDialog).setBarColor("#FF5005");
            ((CustomExamDialog) resultDialog).setTitleTextColor("#FF5005");
            ((CustomExamDialog) resultDialog).setRightButtonBackground("#FF5005");
            ((CustomExamDialog) resultDialog).setRightButtonTextColor("#ffffff");
        } else {
            bean.setTitle("成绩合格");
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setShowValue(score);
            int unAnswerNum = pagerAdapter.getCount() - examConfig.mExamTempAnswer.size();
            if (unAnswerNum == 0) {
                String content = "已答" + examConfig.mExamTempAnswer.size() + "题;答错" + wrongCount + "题";
                bean.setContent(content);
            } else if (unAnswerNum > 0) {
                String content = "已答" + examConfig.mExamTempAnswer.size() + "题，未答" + unAnswerNum + "题;答错" + wrongCount + "题";
                bean.setContent(content);
            }
            bean.setLeftButton("继续答题");
            bean.setRightButton("现在交卷");
            bean.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                }
            });
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    submitExam();
                }
            });
            if (resultDialog != null) {
                resultDialog = null;
            }
            resultDialog = new CustomExamDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
            ((CustomExamDialog) resultDialog).setBarUnit("分");
            ((CustomExamDialog) resultDialog).setTitleTextColor("#2BC517");
            ((CustomExamDialog) resultDialog).setBarColor("#2BC517");
            ((CustomExamDialog) resultDialog).setRightButtonBackground("#2BC517");
            ((CustomExamDialog) resultDialog).setRightButtonTextColor("#ffffff");
        }
        // In MNKS and FZKS, showing this dialog moves the state from STATE_RUNNING to
        // STATE_AUTO_PAUSE, so countdown ticks are dropped while it is up. Dismissing it by any
        // route sets STATE_RUNNING again.
        if (resultDialog != null) {
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                    setExamState(ExamConfig.STATE_AUTO_PAUSE);
                }
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                            setExamState(ExamConfig.STATE_RUNNING);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shown once every page has an entry in mExamTempAnswer. compareTo ignores BigDecimal scale,
     * so a score of 100.0 against a full mark of 100 still counts as full and opens the image
     * dialog in fullMarkDialog. Otherwise pass or fail styling follows mTestPassFen. Each of these
     * dialogs offers only submitExam.
     */
    private void showScoreResultDialog() {
        String content = "已答{num}题，答错{error}题";
        content = content.replace("{num}", examConfig.mExamTempAnswer.size() + "");
        content = content.replace("{error}", wrongCount + "");
        ExamDialogBean bean = new ExamDialogBean();
        if (score.compareTo(examDataHelper.mTestFullFen) == 0) {
            bean.setCoverId(R.drawable.popup_photo_fullmark);
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam();
                }
            });
            fullMarkDialog = new ExamTipDialog(this, bean);
            fullMarkDialog.show();
            fullMarkDialog.setCanceledOnTouchOutside(false);
        } else if (score.compareTo(examDataHelper.mTestPassFen) >= 0) {
            bean.setTitle("成绩合格");
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setShowValue(score);
            bean.setContent(content);
            bean.setRightButton("交卷");
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam();
                }
            });
            if (resultDialog != null) {
                resultDialog = null;
            }
            resultDialog = new CustomExamDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
            ((CustomExamDialog) resultDialog).setBarUnit("分");
            ((CustomExamDialog) resultDialog).setTitleTextColor("#2BC517");
            ((CustomExamDialog) resultDialog).setBarColor("#2BC517");
            ((CustomExamDialog) resultDialog).setRightButtonBackground("#2BC517");
        } else {
            bean.setTitle("成绩不合格");
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setShowValue(score);
            bean.setContent(content);
            bean.setRightButton("交卷");
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam();
                }
            });
            if (resultDialog != null) {
                resultDialog = null;
            }
            resultDialog = new CustomExamDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
            ((CustomExamDialog) resultDialog).setBarUnit("分");
            ((CustomExamDialog) resultDialog).setTitleTextColor("#ff5005");
            ((CustomExamDialog) resultDialog).setBarColor("#ff5005");
            ((CustomExamDialog) resultDialog).setRightButtonBackground("#ff5005");
        }
        // Same clock hold as in showPassOrFailDialog: the state leaves STATE_RUNNING while shown
        // and returns on dismiss.
        if (resultDialog != null) {
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                    setExamState(ExamConfig.STATE_AUTO_PAUSE);
                }
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                            setExamState(ExamConfig.STATE_RUNNING);
                        }
                    }
                });
            }
        }

    }

    /**
     * Opened when lost points pass mTestMaxLosePoint before all questions are answered. The left
     * button dismisses so the exam goes on, the right one submits, and the middle one starts a
     * retake.
     */
    private void showFailDialog() {
        String content = "已答{num}题，答错{errorNum}题";
        content = content.replace("{num}", examConfig.mExamTempAnswer.size() + "");
        content = content.replace("{errorNum}", wrongCount + "");

        ExamDialogBean bean = new ExamDialogBean();
        bean.setTitle("很遗憾,您已不合格");
        bean.setContent(content);
        bean.setLeftButton("继续");
        bean.setMiddleButton("重考");
        bean.setMaxValue(examDataHelper.mTestFullFen);
        bean.setShowValue(score);
        bean.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }
            }
        });
        bean.setMiddleClickListener(new View.OnClickListener() {
            @RequiresApi(api = 16)
            @Override
            public void onClick(View v) {
                // Retake resets the scores, the answer map and the clock. remainingSeconds at -1
                // lets startCountdown refill it, and currentIndex 0 with no target opens the first
                // question. initData reuses the existing helper, then the pager and answer sheet
                // are rebuilt from its new lists.
                needRefresh = true;
                currentIndex = 0;
                targetBaseId = null;
                remainingSeconds = -1;
                score = new BigDecimal(0);
                loseScore = new BigDecimal(0);
                hasShownLoseDialog = false;
                examConfig.mExamTempAnswer = new HashMap<>();
                initData();
                initViewPager();
                initBottomView();
                startCountdown();
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }
            }
        });
        bean.setRightButton(getString(R.string.hand_in_));
        bean.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExam();
            }
        });
        if (resultDialog != null) {
            resultDialog = null;
        }
        resultDialog = new CustomExamDialog(this, bean);
        resultDialog.show();
        resultDialog.setCanceledOnTouchOutside(false);
        ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
        ((CustomExamDialog) resultDialog).setBarUnit("分");
        ((CustomExamDialog) resultDialog).setTitleTextColor("#FF5005");
        ((CustomExamDialog) resultDialog).setRightButtonBackground("#FF5005");
        // Set after showing, so later wrong answers in this attempt do not reopen the dialog.
        hasShownLoseDialog = true;
        if (resultDialog != null) {
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                    setExamState(ExamConfig.STATE_AUTO_PAUSE);
                }
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                            setExamState(ExamConfig.STATE_RUNNING);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the swipe hint on the first right answer only: the flag is written false before the
     * guide is built. The guide is bound to the view pager. The image's params are changed only
     * after show(), and they are cast to FrameLayout.LayoutParams.
     */
    private void showRightGuide() {
        if (SharedUtil.getBoolean(this, "show_before_when_first_right", true)) {
            SharedUtil.putBoolean(this, "show_before_when_first_right", false);
            if (rightGuideImage == null) {
                rightGuideImage = new ImageView(this);
                rightGuideImage.setImageResource(R.drawable.mask_photo_slipleft);
            }

            GuideBuilder guideBuilder = new GuideBuilder(this);
            guideBuilder.setOffsets(127, 17, 17, 17);
            guideBuilder.addCustomView(rightGuideImage);
            guideBuilder.autoNext();
            guideBuilder.bindViewPager(viewPager);
            guideBuilder.setDismissListener(new GuideView.DismissListener() {
                @Override
                public void dismiss() {
                }
            });
            guideBuilder.show();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightGuideImage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * The once-only check for this guide is done by its caller, showWrongTip; this method only
     * clears the flag and shows the hint anchored to the right edge.
     */
    private void showWrongGuide() {
        SharedUtil.putBoolean(this, "show_next_when_first_wrong", false);
        if (wrongGuideImage == null) {
            wrongGuideImage = new ImageView(this);
            wrongGuideImage.setImageResource(R.drawable.mask_photo_slipright);
        }
        GuideBuilder guideBuilder = new GuideBuilder(this);
        guideBuilder.setOffsets(127, 17, 17, 17);
        guideBuilder.addCustomView(wrongGuideImage);
        guideBuilder.autoNext();
        guideBuilder.bindViewPager(viewPager);
        guideBuilder.setDismissListener(new GuideView.DismissListener() {
            @Override
            public void dismiss() {
            }
        });
        guideBuilder.show();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wrongGuideImage.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * FZKS gets a single guide for its exam buttons and MNKS gets none. Every practice mode gets
     * the tour of title, toolbar, answer sheet and collect icon. Each guide is gated by its own
     * SharedUtil flag.
     */
    private void showGuides() {
        if (examType == ExamType.EXAM_TYPE_MNKS || examType == ExamType.EXAM_TYPE_FZKS) {
            if (examType == ExamType.EXAM_TYPE_FZKS) {
                if (SharedUtil.getBoolean(this, "exam_explain", true)) {
                    SharedUtil.putBoolean(this, "exam_explain", false);
                    if (examGuideImage == null) {
                        examGuideImage = new ImageView(this);
                        examGuideImage.setImageResource(R.drawable.mask_iphoto_exambtn);
                    }
                    GuideBuilder guideBuilder = new GuideBuilder(this);
                    guideBuilder.setOffsets(127, 17, 17, 17);
                    guideBuilder.addCustomView(examGuideImage);
                    guideBuilder.autoNext();
                    guideBuilder.autoNext();
                    guideBuilder.setDismissListener(new GuideView.DismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                    guideBuilder.show();
                }
            }
        } else {
            if (SharedUtil.getBoolean(this, "setting_explain", true)) {
                SharedUtil.putBoolean(this, "setting_explain", false);
                //遮罩层
                View targetOne = LayoutInflater.from(this).inflate(R.layout.layout_mask, (ViewGroup) getWindow().getDecorView(), false);
                View targetTwo = LayoutInflater.from(this).inflate(R.layout.layout_mask, (ViewGroup) getWindow().getDecorView(), false);
                View targetThree = LayoutInflater.from(this).inflate(R.layout.layout_mask, (ViewGroup) getWindow().getDecorView(), false);
                View targetFour = LayoutInflater.from(this).inflate(R.layout.layout_mask, (ViewGroup) getWindow().getDecorView(), false);
                ((ImageView) targetTwo.findViewById(R.id.iv_mask)).setImageResource(R.drawable.mask_photo_2);
                ((ImageView) targetThree.findViewById(R.id.iv_mask)).setImageResource(R.drawable.mask_photo_3);
                ((ImageView) targetFour.findViewById(R.id.iv_mask)).setImageResource(R.drawable.mask_photo_4);
                if (guideMaskView == null) {
                    guideMaskView = new ImageView(this);
                    guideMaskView.setImageResource(R.drawable.mask_photo_5);
                }
                // Each target is tagged with a LightType under R.id.light_type_shape: rectangles
                // for the two bars, circles for the two icons.
                titleRootView.setTag(R.id.light_type_shape, LightType.Rectangle);
                operateLayout.setTag(R.id.light_type_shape, LightType.Rectangle);
                answerSheetIcon.setTag(R.id.light_type_shape, LightType.Circle);
                collectIcon.setTag(R.id.light_type_shape, LightType.Circle);
                // ZXLX and VIP_500 leave out the title step and its first mask, so their tour
                // starts at the toolbar.
                if (examType == ExamType.EXAM_TYPE_ZXLX || examType == ExamType.EXAM_TYPE_VIP_500) {
                    GuideBuilder guideBuilder = new GuideBuilder(this);
                    guideBuilder.setOffsets(127, 17, 17, 17);
                    guideBuilder.addTarget(operateLayout, new BelowPosition(targetTwo, 0, -10));
                    guideBuilder.addTarget(answerSheetIcon, new AbovePosition(targetThree, -150, 5));
                    guideBuilder.addTarget(collectIcon, new AbovePosition(targetFour, -55, 10));
                    guideBuilder.addCustomView(guideMaskView);
                    guideBuilder.autoNext();
                    guideBuilder.setDismissListener(new GuideView.DismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                    guideBuilder.show();
                } else {
                    GuideBuilder guideBuilder = new GuideBuilder(this);
                    guideBuilder.setOffsets(127, 17, 17, 17);
                    guideBuilder.addTarget(titleRootView, new BelowPosition(targetOne));
                    guideBuilder.addTarget(operateLayout, new BelowPosition(targetTwo, 0, -10));
                    guideBuilder.addTarget(answerSheetIcon, new AbovePosition(targetThree, -150, 5));
                    guideBuilder.addTarget(collectIcon, new AbovePosition(targetFour, -55, 10));
                    guideBuilder.addCustomView(guideMaskView);
                    guideBuilder.autoNext();
                    guideBuilder.setDismissListener(new GuideView.DismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                    guideBuilder.show();
                }
            }
        }
    }

    /**
     * Rest dialog for the timed types. It replaces one already showing. Its texts are filled only
     * in STATE_AUTO_PAUSE and STATE_FORCE_PAUSE and stay empty otherwise. The minute and second
     * texts are the last ones drawn by updateCountdown. 继续考试 sets STATE_RUNNING, which lets
     * ticks advance again.
     */
    private void showRestDialog() {
        if (restDialog != null && restDialog.isShowing()) {
            restDialog.dismiss();
        }
        String tipContent = "";
        String content = "";
        // Pages minus recorded answers: 100 pages and 37 answers give 63.
        int nowAnswerNum = pagerAdapter.getCount() - examConfig.mExamTempAnswer.size();
        if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_FORCE_PAUSE) {
            tipContent = "未答{number}题，剩余{minute}分{second}秒";
            tipContent = tipContent.replace("{number}", nowAnswerNum + "");
            tipContent = tipContent.replace("{minute}", minuteText + "");
            tipContent = tipContent.replace("{second}", secondText + "");
            content = "已答{number}题";
            content = content.replace("{number}", examConfig.mExamTempAnswer.size() + "");
        } else if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_AUTO_PAUSE) {
            tipContent = "未答{number}题，剩余{minute}分{second}秒";
            tipContent = tipContent.replace("{number}", nowAnswerNum + "");
            tipContent = tipContent.replace("{minute}", minuteText + "");
            tipContent = tipContent.replace("{second}", secondText + "");
            content = "已答{number}题";
            content = content.replace("{number}", examConfig.mExamTempAnswer.size() + "");
        }
        View.OnClickListener continueListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExamState(ExamConfig.STATE_RUNNING);
                if (restDialog != null && restDialog.isShowing()) {
                    restDialog.dismiss();
                    restDialog = null;
                }
            }
        };
        ExamDialogBean bean = new ExamDialogBean();
        bean.setTitle("休息中～");
        bean.setResult(content);
        bean.setResultTips(tipContent);
        bean.setRightButton("继续考试");
        bean.setRightClickListener(continueListener);
        restDialog = new ExamPauseDialog(this, bean);
        ((ExamPauseDialog) restDialog).setBackBlocked(true);
        restDialog.show();
        // Outside touches do not cancel it, and the only button, 继续考试, sets STATE_RUNNING before
        // dismissing.
        restDialog.setCanceledOnTouchOutside(false);
        ((ExamPauseDialog) restDialog).setRightButtonBackground("#007aff");
        ((ExamPauseDialog) restDialog).setRightButtonTextColor("#ffffff");
    }
    /**
     * For practice modes: any recorded answer leads to the result summary, while an empty map
     * simply closes the screen.
     */
    private void finishOrConfirm(){
        if (examConfig.mExamTempAnswer.size() > 0) {
            goToResultPage();
        } else {
            animFinish();
        }
    }

    /**
     * Nothing is uploaded while Variable.initialized is true, and only VIP_500 sends anything: one
     * record upload and one progress upload, each tagged with subject, vehicle and mode. Called
     * from onDestroy, and from onStop when the app has gone to the background, in VIP sessions
     * only.
     */
    private void saveVipRecord() {
        if (Variable.initialized){
            return;
        }
        if (examType == ExamType.EXAM_TYPE_VIP_500) {
            AppUtils.uploadVipRecord(
                    examConfig.EXAM_CONFIG_TIKU_TYPE.name,
                    examConfig.EXAM_CONFIG_DRIVE_TYPE.name,
                    ExamVipMode.VIP500.name,
                    "vip500");
            AppUtils.uploadVipProgress(
                    examConfig.EXAM_CONFIG_TIKU_TYPE.name,
                    examConfig.EXAM_CONFIG_DRIVE_TYPE.name,
                    ExamVipMode.VIP500.name,
                    "vip500Progress",
                    "vip_500_progress");
        }
    }

    /**
     * Copies each of three asset files under bdtt into BaseVariable.FILE_PATH when no file of that
     * name exists yet. An IOException is printed and the next file is still tried, so one failed
     * copy does not stop the others.
     */
    private void copyBdFiles() {
        String bd_male = BaseVariable.FILE_PATH + "bd_male.dat";
        if (!FileHelper.isFileExist(bd_male, "")) {
            try {
                FileHelper.copyFromAssets(mContext, "bdtt/bd_male.dat", bd_male, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String bd_male_2 = BaseVariable.FILE_PATH + "bd_female.dat";
        if (!FileHelper.isFileExist(bd_male_2, "")) {
            try {
                FileHelper.copyFromAssets(mContext, "bdtt/bd_female.dat", bd_male_2, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String bd_male_3 = BaseVariable.FILE_PATH + "bd_text.dat";
        if (!FileHelper.isFileExist(bd_male_3, "")) {
            try {
                FileHelper.copyFromAssets(mContext, "bdtt/bd_text.dat", bd_male_3, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every state change refreshes the title's time icon. Countdown ticks advance only in
     * STATE_RUNNING.
     */
    private void setExamState(int state) {
        examConfig.EXAM_CONFIG_CURRENT_STATE = state;
        titleView.updateTimeIcon();
    }

    /**
     * Turns the timed exam into an Examination record, saves it locally, uploads a summary when
     * there is at least one right answer, and opens ExamTestResultActivity. The point is score cut
     * to an int by intValue and capped at mTestFullFen.
     */
    private void submitExam() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (fullMarkDialog != null && fullMarkDialog.isShowing()) {
            fullMarkDialog.dismiss();
            fullMarkDialog = null;
        }
        Examination examination = new Examination();
        examination.setDriveType(examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
        examination.setExamPoint(score.intValue());
        examination.setTikuID(examConfig.EXAM_CONFIG_TIKU_TYPE.name);
        if (examination.getExamPoint() > examDataHelper.mTestFullFen.intValue()) {
            examination.setExamPoint(examDataHelper.mTestFullFen.intValue());
        }
        final StringBuilder ids = new StringBuilder();
        final StringBuilder sorts = new StringBuilder();
        final StringBuilder answers = new StringBuilder();
        final StringBuilder userAnswers = new StringBuilder();
        final StringBuilder detials = new StringBuilder();
        // Builds comma lists in page order: ids, sort ids, correct answers and user answers, with
        // 正确 and 错误 mapped to R and W. An unanswered page leaves an empty slot, except the last
        // page, which adds nothing. Three pages a, b, c with only a answered 正确 give ids a,b,c and
        // user answers R,, here. details gets baseId,answer,Y| or N| for each answered page.
        for (int i = 0; i < examDataList.size(); i++) {
            ExamData data = examDataList.get(i);
            if (data == null) continue;
            ExamQuestionInfo temp = examConfig.mExamTempAnswer.get(data.getBaseId());
            if (temp != null) {
                if (temp.getStatus() == AnswerStatus.ERROR) {
                    String key = temp.getAnswer2UserTemp().replace("正确", "R").replace("错误", "W").toUpperCase();
                    detials.append(temp.getBaseID() + "," + key + ",N|");
                } else if (temp.getStatus() == AnswerStatus.RIGHT) {
                    String key = temp.getAnswer2UserTemp().replace("正确", "R").replace("错误", "W").toUpperCase();
                    detials.append(temp.getBaseID() + "," + key + ",Y|");
                }
            }
            if (i == examDataList.size() - 1) {
                ids.append(data.getBaseId());
                sorts.append(data.getSortId());
                String temp2 = data.getDa();
                if ("正确".equals(temp2)) {
                    temp2 = "R";
                } else if ("错误".equals(temp2)) {
                    temp2 = "W";
                }
                answers.append(temp2);
                if (temp != null && !TextUtils.isEmpty(temp.getAnswer2UserTemp())) {
                    String tempUserDa = temp.getAnswer2UserTemp();
                    if ("正确".equals(tempUserDa)) {
                        tempUserDa = "R";
                    } else if ("错误".equals(tempUserDa)) {
                        tempUserDa = "W";
                    }
                    userAnswers.append(tempUserDa);
                }
            } else {
                ids.append(data.getBaseId() + ",");
                sorts.append(data.getSortId() + ",");
                String temp2 = data.getDa();
                if ("正确".equals(temp2)) {
                    temp2 = "R";
                } else if ("错误".equals(temp2)) {
                    temp2 = "W";
                }
                answers.append(temp2 + ",");
                if (temp != null && !TextUtils.isEmpty(temp.getAnswer2UserTemp())) {
                    String tempUserDa = temp.getAnswer2UserTemp();
                    if ("正确".equals(tempUserDa)) {
                        tempUserDa = "R";
                    } else if ("错误".equals(tempUserDa)) {
                        tempUserDa = "W";
                    }
                    userAnswers.append(tempUserDa + ",");
                } else {
                    userAnswers.append(",");
                }
            }
        }
        examination.setExamID(ids.toString());
        examination.setSortID(sorts.toString());
        examination.setExamDa(answers.toString());
        examination.setUserDa(userAnswers.toString());
        examination.setSQH(Variable.lastSqhCode);
        // mTestTime is in seconds once startCountdown has run, so 2700 total and 900 left give
        // 1800 used, and the begin time is set 1,800,000 ms before now.
        int usedTime = examDataHelper.mTestTime - remainingSeconds;
        examination.setBeginDT(new Date(System.currentTimeMillis() - usedTime * 1000));
        examination.setEndDT(new Date(System.currentTimeMillis()));
        String moduleKey = "";
        if (isVip && examConfig.EXAM_VIP_TYPE == ExamVipType.EXAM_VIP_TYPE_NTGK) {
            moduleKey = "ntgk";
        }
        // The record is saved as VIP with module key ntgk only for VIP sessions of type NTGK;
        // otherwise the key stays empty.
        ExamDatabase.getInstance().saveExaminationRecord(examination,
                isVip,
                moduleKey,
                true);
        // The upload needs at least one right answer. details loses its trailing bar, the JSON is
        // assembled by hand with every value quoted, and its MD5 goes with it; the reply is only
        // logged.
        if (rightCount > 0) {
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{");
            jsonBuilder.append("\"point\":\"" + examination.getExamPoint() + "\",");
            jsonBuilder.append("\"beginTime\":\"" + examination.getBeginDT().getTime() / 1000 + "\",");
            jsonBuilder.append("\"endTime\":\"" + examination.getEndDT().getTime() / 1000 + "\",");
            StringBuilder detialFixedBuilder = detials.length() > 0 ? detials.deleteCharAt(detials.length() - 1) : detials;
            jsonBuilder.append("\"details\":\"" + detialFixedBuilder.toString() + "\"");
            jsonBuilder.append("}");
            String md5 = SecretUtils.MD5(jsonBuilder.toString());
            String json = jsonBuilder.toString();
            VipApi.saveExamData(json, md5,
                    examConfig.EXAM_CONFIG_TIKU_TYPE.name,
                    examConfig.EXAM_CONFIG_DRIVE_TYPE.name, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onNext(JsonObject object) {
                            RLog.d(object);
                        }

                        @Override
                        public void onError(Throwable e) {
                            RLog.e(e);
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
        // setResult(1) is set before the result screen starts; bus key 20001 is posted and this
        // screen closes with the forward animation.
        setResult(1);
        Intent intent = new Intent(this, ExamTestResultActivity.class);
        intent.putExtra("TEST_INFO", examination);
        intent.putExtra("EXAM_CONFIG", examConfig);
        startAnimActivity(intent);
        RxBus.getDefault().post(RxBean.instance(20001, null));
        finishWithAnimation();
    }

    /**
     * Listens on the default bus. 200001 stamps the start of a pause that onResume later adds to
     * pausedDuration. 50010 starts a reward video of the given type. 50012 closes the banner when
     * the freead module is allowed. Other keys are ignored.
     */
    private void registerRxBus() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean event) {
                if (event == null) return;
                switch (event.getKey()) {
                    case 200001:
                        pauseStartTime = System.currentTimeMillis();
                        break;
                    case 20016:
                        if (pagerAdapter != null) {
                            if (Variable.soundOn) {
                                Variable.soundOn = true;
                                Variable.vibrateOn = false;
                            }
                        }
                        break;
                    case 50010:
                        String rewardType = (String) event.getValue();
                        showRewardVideo(rewardType);
                        break;
                    case 50012:
                        YBVIPMoudleAuthModel authModel = AppUtils.getVipAuthModel("freead");
                        if (bannerAdView != null && authModel.allowUse) {
                            bannerAdView.closeAd();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Subscribes once per screen to ExamEvents sent on this exam's EXAM_CODE. createExamConfig
     * copies that code into every rebuilt config, so the one subscription keeps matching after
     * mode switches. Each case handles one code sent by the fragments, the title or the answer
     * sheet.
     */
    private void subscribeEvents() {
        if (dataSubscription != null) return;
        dataSubscription = RxBus.getDefault().toObserverable(examConfig.EXAM_CODE, ExamEvent.class).subscribe(new Action1<ExamEvent>() {
            @Override
            public void call(final ExamEvent event) {
                if (event == null) return;

                switch (event.getCode()) {
                    case "EXAM_10004": {
                        // EXAM_10004 clears answers: the map is replaced, the helper reloads, the
                        // pager and sheet are rebuilt at the first page, and the sheet is
                        // collapsed.
                        needRefresh = true;
                        currentIndex = 0;
                        targetBaseId = null;
                        examConfig.mExamTempAnswer = new HashMap<String, ExamQuestionInfo>();
                        initData();
                        initViewPager();
                        initBottomView();
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        if (isVip500 && vipRecordKey != null) {
                            CacheUtils.saveAppValue(vipRecordKey, "true", true);
                        }
                        CustomToast.getInstance(ExamActivity.this).showSuccessToast("清除成功");
                    }
                    break;
                    case "EXAM_10009": {
                        // EXAM_10009 reopens the rest dialog only while one of the pause states is
                        // active.
                        if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_FORCE_PAUSE
                                || examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_AUTO_PAUSE) {
                            showRestDialog();
                        }
                    }
                    break;
                    case "EXAM_10008": {
                        applyTheme();
                    }
                    break;
                    case "EXAM_10003": {
                        ExamQuestionInfo examQuestionInfo = (ExamQuestionInfo) event.getData();
                        // The chapter entry is looked up by the current page before the null
                        // check. Its status becomes -1 for a wrong answer and 1 for a right one.
                        ExamChapterInfo chapterInfo = bottomView.getChapterInfo(viewPager.getCurrentItem());
                        if (examQuestionInfo == null)
                            return;
                        if (examQuestionInfo.getStatus() == AnswerStatus.ERROR) {
                            wrongCount++;
                            if (chapterInfo != null) {
                                chapterInfo.setStatus(-1);
                            }
                            showWrongTip(true);
                            if (examConfig.EXAM_CONFIG_WRONG_VIBRATE) {
                                VibrateUtils.vibrate(ExamActivity.this, new long[]{100, 200}, -1);
                            }
                            // Auto-advance never runs in FZKS or from the last page; the move is
                            // posted 250 ms later on the pager.
                            if (examConfig.EXAM_CONFIG_WRONG_AUTO_NEXT && examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                                if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                                    viewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                        }
                                    }, 250);
                                }
                            }

                            // A wrong answer posts EXAM_10005 with true, which the case further
                            // down turns into a collect on the current fragment.
                            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10005", true));
                            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                                // With mTestMaxLosePoint 10 and 2 points per wrong answer, the
                                // sixth wrong answer brings loseScore to 12, above 10, so the fail
                                // dialog opens; a loss of exactly 10 does not. When the last open
                                // question is answered wrong, the score dialog is shown instead.
                                loseScore = loseScore.add(examQuestionInfo.getScore());
                                if (pagerAdapter.getCount() == examConfig.mExamTempAnswer.size()) {
                                    showScoreResultDialog();
                                } else {
                                    if (examDataHelper.mTestMaxLosePoint.compareTo(loseScore) < 0) {
                                        if (!hasShownLoseDialog) {
                                            showFailDialog();
                                        }
                                    }
                                }
                            }
                        } else if (examQuestionInfo.getStatus() == AnswerStatus.RIGHT) {
                            rightCount++;
                            if (chapterInfo != null) {
                                chapterInfo.setStatus(1);
                            }
                            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                                score = score.add(examQuestionInfo.getScore());
                                // Answering the last open question right opens the final score
                                // dialog.
                                if (pagerAdapter.getCount() == examConfig.mExamTempAnswer.size()) {
                                    showScoreResultDialog();
                                }
                            }
                            boolean rightRemove = SharedUtil.getBoolean(ExamActivity.this, "right_remove", false);
                            // In the error book with the right_remove setting on, a right answer
                            // posts EXAM_10005 with false after 250 ms, which removes the page.
                            // The early return skips the guide, auto-advance and count refresh
                            // here, since the removal path updates the counts itself.
                            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ && rightRemove) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10005", false));
                                    }
                                }, 250);
                                return;
                            }
                            showRightGuide();
                            if (examConfig.EXAM_CONFIG_RIGHT_AUTO_NEXT && examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                                if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                                    viewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                        }
                                    }, 250);
                                }
                            }
                        }
                        // Counts go to the bottom view after either result, and for VIP_500 the
                        // record flag marks that there is something to upload.
                        bottomView.updateCounts(rightCount, wrongCount);
                        bottomView.refresh();
                        if (isVip500 && vipRecordKey != null) {
                            CacheUtils.saveAppValue(vipRecordKey, "true", true);
                        }
                    }
                    break;
                    case "EXAM_10002":
                        // EXAM_10002 jumps straight to the page picked in the answer sheet,
                        // without animation, after collapsing the sheet.
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        final int position = (Integer) event.getData();
                        viewPager.setCurrentItem(position, false);
                        break;
                    case "EXAM_10005":
                        // EXAM_10005 with true marks the current question collected; false unmarks
                        // it and, in the error book, removes the page.
                        boolean isCollectPage = (Boolean) event.getData();
                        ExamFragment examFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                        if (examFragment == null) {
                            return;
                        }
                        if (isCollectPage) {
                            examFragment.toggleCollect(true);
                            bottomView.setCollectStatus(examFragment.isCollected());
                        } else {
                            examFragment.toggleCollect(false);
                            bottomView.setCollectStatus(examFragment.isCollected());
                            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ) {
                                int currentPage = viewPager.getCurrentItem();
                                needRefresh = true;
                                // This picks the page left in view after removal. Index 0, or any
                                // page but the last, keeps the same index so the next question
                                // moves in, while the last page steps back one. With 5 pages,
                                // removing index 4 sets 3; removing index 2 keeps 2.
                                if (currentPage == 0 || currentPage != pagerAdapter.getCount() - 1) {
                                    currentIndex = currentPage;
                                } else {
                                    currentIndex = currentPage - 1;
                                }
                                targetBaseId = null;
                                pagerAdapter.removeItem(currentPage);
                                bottomView.removeChapter(currentPage);
                                ExamQuestionInfo questionInfo = examFragment.getQuestionInfo();
                                if (questionInfo != null) {
                                    // The removed question comes off the matching count: a user
                                    // answer equal to the key lowers rightCount, and any other
                                    // non-empty one lowers wrongCount. Neither count goes below
                                    // zero.
                                    if (questionInfo.getAnswer().equals(questionInfo.getAnswer2UserTemp())) {
                                        if (rightCount != 0) {
                                            rightCount--;
                                        }
                                    } else if (!TextUtils.isEmpty(questionInfo.getAnswer2UserTemp())
                                            && !questionInfo.getAnswer().equals(questionInfo.getAnswer2UserTemp())) {
                                        if (wrongCount != 0) {
                                            wrongCount--;
                                        }
                                    }
                                }
                                bottomView.updateCounts(rightCount, wrongCount);
                                // Removing the last remaining page closes the screen.
                                if (pagerAdapter.getCount() == 0) {
                                    animFinish();
                                }
                            }
                        }
                        break;
                    case "EXAM_10012":
                        boolean isExpand = (Boolean) event.getData();
                        bottomView.setExpanded(isExpand);
                        break;
                    case "EXAM_10010":
                        // EXAM_10010 asks for the hand-in dialog, which is posted 100 ms later on
                        // the main thread; a screen whose pager is not set yet ignores it.
                        if (viewPager == null) {
                            return;
                        }
                        ExamFragment examFragmentFail = pagerAdapter.getItem(viewPager.getCurrentItem());
                        if (examFragmentFail != null) {
                            examFragmentFail.isQuestionAdapterActive();
                        }
                        ThreadUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPassOrFailDialog();
                            }
                        }, 100);
                        break;
                    case "EXAM_10014":
                        // EXAM_10014 toggles the mode menu. An open answer panel is collapsed
                        // first, and the toggle then waits for the next event. Opening highlights
                        // the current group and child and expands the current group.
                        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            return;
                        }
                        if (classificationLayout.getVisibility() != View.VISIBLE) {
                            classificationAdapter.setSelectedPosition(groupPosition, childPosition);
                            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_in);
                            classificationLayout.startAnimation(animation);
                            classificationLayout.setVisibility(View.VISIBLE);
                            titleView.setHeaderTitleArrowDownOrUp(true);
                            classificationList.expandGroup(groupPosition);
                        } else {
                            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                            classificationLayout.startAnimation(animation);
                            classificationLayout.setVisibility(View.GONE);
                            titleView.setHeaderTitleArrowDownOrUp(false);
                        }
                        break;
                    case "EXAM_10015":
                        // EXAM_10015 opens the settings dialog after closing the panel and menu;
                        // timed types hold the clock while it shows and set STATE_RUNNING again on
                        // dismiss.
                        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            return;
                        }
                        if (classificationLayout.getVisibility() == View.VISIBLE) {
                            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                            classificationLayout.startAnimation(animation);
                            classificationLayout.setVisibility(View.GONE);
                            titleView.setHeaderTitleArrowDownOrUp(false);
                        }
                        if (titleView != null) {
                            titleView.showSettingDialog();
                            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                                if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                                    setExamState(ExamConfig.STATE_AUTO_PAUSE);
                                }
                                titleView.setSettingDialogDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                                            setExamState(ExamConfig.STATE_RUNNING);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case "EXAM_10001":
                        // EXAM_10001 without the comment flag expands the sliding panel. With it,
                        // a logged-out user is sent to LoginActivity; otherwise an analysis dialog
                        // opens for the current question, unless one is already showing.
                        ExamCommentDto dto = (ExamCommentDto) event.getData();
                        if (dto == null) return;
                        if (!dto.isComment()) {
                            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        } else {
                            if (!UserInfoHelper.isLoggedIn()) {
                                Intent intent = new Intent(ExamActivity.this, LoginActivity.class);
                                ((Activity) mContext).startActivityForResult(intent, 0);
                                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                            } else {
                                if (analysisDialog != null && analysisDialog.isShowing()) return;
                                ExamFragment commentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                                if (commentFragment == null) {
                                    return;
                                } else {
                                    ExamQuestionInfo info = commentFragment.getQuestionInfo();
                                    if (info == null) {
                                        return;
                                    } else {
                                        analysisDialog = new ExerciseAnalysisDialog2(mContext, String.valueOf(info.getThemeId()), info.getBaseID(), "", examConfig);
                                        analysisDialog.setInputHint(dto.getHint());
                                        analysisDialog.show();
                                    }
                                }
                            }
                        }
                        break;
                    case "EXAM_10016":
                        // EXAM_10016 carries answers from another exam screen, which posts it from
                        // goToResultPage when it skips its result page. Each entry is copied into
                        // mExamTempAnswer, replacing one with the same baseId, and the info is
                        // kept so its used time is added later.
                        if (event.getData() != null && event.getData() instanceof ExamTestInfo) {
                            testInfo = (ExamTestInfo) event.getData();
                            if (testInfo != null && testInfo.getExamTempAnswer() != null) {
                                for (String key : testInfo.getExamTempAnswer().keySet()) {
                                    examConfig.mExamTempAnswer.put(key, testInfo.getExamTempAnswer().get(key));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shares the fullMarkDialog field with the full-mark dialog; its button only dismisses it.
     */
    private void showCollectDialog() {
        ExamDialogBean bean = new ExamDialogBean();
        bean.setCoverId(R.drawable.popup_photo_collect);
        bean.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullMarkDialog != null) {
                    fullMarkDialog.dismiss();
                }
            }
        });
        fullMarkDialog = new ExamTipDialog(this, bean);
        fullMarkDialog.show();
    }

    /**
     * Used time is wall time since onCreate, minus time spent paused, plus time carried in by
     * EXAM_10016: start at 0, now 600,000 ms and 60,000 ms paused give 540,000 ms. Every map entry
     * counts as answered. Entries whose user answer differs from the key count as wrong and are
     * listed for the result screen.
     */
    private void goToResultPage() {
        long usedTime = Math.abs(System.currentTimeMillis() - startTime - pausedDuration);
        if (testInfo != null) {
            usedTime += testInfo.getUsedTime();
        }
        int thisAn = 0;
        int totalWrongCount = 0;
        ArrayList<ExamData> dataArrayList = new ArrayList<>();
        if (examConfig.mExamTempAnswer != null) {
            for (String baseid : examConfig.mExamTempAnswer.keySet()) {
                ExamQuestionInfo questionInfo = examConfig.mExamTempAnswer.get(baseid);
                if (questionInfo != null) {
                    if (!questionInfo.getAnswer().equals(questionInfo.getAnswer2User())) {
                        totalWrongCount++;
                        ExamData data = new ExamData();
                        data.setBaseId(baseid);
                        data.setUserda(questionInfo.getAnswer2User());
                        data.setDa(questionInfo.getAnswer());
                        dataArrayList.add(data);
                    }
                    thisAn++;
                }
            }
        }
        // With skip_exercise_result set, no result screen opens. The answers and used time go back
        // as EXAM_10016 to the code passed as exam_code, if it is not -1, and this screen closes.
        if (!skipResult) {
            Intent intent = new Intent(this, ExamExerciseResultActivity.class);
            intent.putExtra("TEST_USED_TIME", usedTime);
            intent.putExtra("WRONG_COUNT", totalWrongCount);
            intent.putExtra("EXAM_TYPE", examConfig.EXAM_TYPE);
            intent.putExtra("THIS_ANSWER_COUNT", thisAn);
            intent.putExtra("TIKU_ID", examConfig.EXAM_CONFIG_TIKU_TYPE.name);
            intent.putExtra("DRIVE_TYPE", examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
            Bundle bundle = new Bundle();
            bundle.putSerializable("WRONG_EXAM_DATA_LIST", dataArrayList);
            intent.putExtras(bundle);
            startAnimActivity(intent);
            finishWithAnimation();
        } else {
            if (examConfig.mExamTempAnswer != null && examConfig.mExamTempAnswer.size() > 0) {
                if (examCode != -1) {
                    ExamTestInfo testInfo = new ExamTestInfo(usedTime, examConfig.mExamTempAnswer);
                    RxBus.getDefault().post(examCode, ExamEvent.ofCodeAndData("EXAM_10016", testInfo));
                }
            }
            animFinish();
        }
    }

    /**
     * Asks before leaving a timed exam, with wording picked by progress: fewer than 10 answers, a
     * score more than 10 below the pass mark, within 10 of it, or at or above it. With a pass mark
     * of 90, a score of 85 falls in the third tier. With no answers, the screen just closes.
     */
    private void showExitDialog() {
        BigDecimal passPoint = examDataHelper.mTestPassFen;
        if (examConfig.mExamTempAnswer != null && examConfig.mExamTempAnswer.size() > 0) {
            String content, tips;
            ExamDialogBean bean = new ExamDialogBean();
            if (examConfig.mExamTempAnswer.size() < 10) {
                content = "你才回答了 {number} 题";
                content = content.replace("{number}", examConfig.mExamTempAnswer.size() + "");
                // The bold span marks the number: 5 answers give 你才回答了 5 题, nine characters, so 6
                // to 7 covers the digit.
                bean.setBoldStart(6);
                bean.setBoldEnd(content.length() - 2);
                tips = "就要离开吗？";
            } else {
                int answerCount = examConfig.mExamTempAnswer.size();
                if (score.compareTo(passPoint.subtract(new BigDecimal(10))) < 0) {
                    content = "你已经回答了 {number} 题";
                    content = content.replace("{number}", examConfig.mExamTempAnswer.size() + "");
                    bean.setBoldStart(7);
                    bean.setBoldEnd(content.length() - 2);
                    tips = "确定要离开吗？";
                } else if (score.compareTo(passPoint) < 0
                        && score.compareTo(passPoint.subtract(new BigDecimal(10))) >= 0) {
                    content = "已答{number}题,得分 {point} 分";
                    content = content.replace("{number}", examConfig.mExamTempAnswer.size() + "");
                    content = content.replace("{point}", score + "");
                    // The start counts back from the end: the score's string length plus 2 for the
                    // trailing space and unit.
                    int startIndex = content.length() - (String.valueOf(score).length() + 2);
                    bean.setBoldStart(startIndex);
                    bean.setBoldEnd(content.length() - 2);
                    tips = "就要过关了,你还要离开吗？";
                } else if (score.compareTo(passPoint) >= 0) {
                    content = "你已得到 {point} 分";
                    content = content.replace("{point}", score + "");
                    int startIndex = 5;
                    bean.setBoldStart(startIndex);
                    bean.setBoldEnd(content.length() - 2);
                    tips = "成绩合格了,还要离开吗？";
                } else {
                    content = "";
                    tips = "";
                }
            }
            bean.setTitle(getString(R.string.warm_prompt));
            bean.setResult(content);
            bean.setResultTips(tips);
            bean.setShowValue(score);
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setLeftButton("离开");
            bean.setRightButton("继续考试");
            // 离开 closes the screen without calling submitExam.
            bean.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    animFinish();
                }
            });
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                }
            });
            if (resultDialog != null) {
                resultDialog = null;
            }
            resultDialog = new ExamResultDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((ExamResultDialog) resultDialog).setRightButtonBackground("#FF5005");
            ((ExamResultDialog) resultDialog).setRightButtonTextColor("#ffffff");
            if (resultDialog != null) {
                if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                    if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                        setExamState(ExamConfig.STATE_AUTO_PAUSE);
                    }
                    resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_RUNNING) {
                                setExamState(ExamConfig.STATE_RUNNING);
                            }
                        }
                    });
                }
            }
        } else {
            animFinish();
        }
    }

    /**
     * Runs on the main thread, once from startCountdown and then on each tick. A positive
     * remainder is shown as two-digit minutes and seconds and then lowered: 125 shows 02:05 and
     * leaves 124. At zero the Timer is cancelled, and a time-up dialog offers only hand-in, styled
     * by whether score reached mTestPassFen.
     */
    public void updateCountdown() {
        if (pagerAdapter == null) return;
        if (remainingSeconds > 0) {
            minuteText = remainingSeconds / 60 + "";
            if (1 == minuteText.length()) {
                minuteText = "0" + minuteText;
            }
            secondText = remainingSeconds % 60 + "";
            if (secondText.length() == 1) {
                secondText = "0" + secondText;
            }
            titleView.setTitle("剩余时间 " + minuteText + ":" + secondText);
            remainingSeconds--;
        } else {
            titleView.setTitle("时间结束");
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            ExamDialogBean bean = new ExamDialogBean();
            String title, color = "";
            if (score.compareTo(examDataHelper.mTestPassFen) >= 0) {
                title = "成绩合格";
                color = "#2BC517";
            } else {
                title = "成绩不合格";
                color = "#FF5005";
            }
            bean.setMaxValue(examDataHelper.mTestFullFen);
            bean.setShowValue(score);
            bean.setContent("到时间啦，已答" + examConfig.mExamTempAnswer.size() + "题");
            bean.setTitle(title);
            bean.setRightButton("交卷");
            bean.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam();
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                }
            });
            if (resultDialog != null) {
                resultDialog = null;
            }
            resultDialog = new CustomExamDialog(this, bean);
            resultDialog.show();
            resultDialog.setCanceledOnTouchOutside(false);
            ((CustomExamDialog) resultDialog).setTitleTextColor(color);
            ((CustomExamDialog) resultDialog).setBarColor(color);
            ((CustomExamDialog) resultDialog).setBarTitle("目前得分");
            ((CustomExamDialog) resultDialog).setBarUnit("分");
            ((CustomExamDialog) resultDialog).setRightButtonBackground(color);
        }
    }

    /**
     * Keeps the overlay up for at least one second from showLoading: if it was shown 300 ms ago,
     * the 300 ms fade starts after 700 ms more. The view becomes GONE only when the fade ends, and
     * an overlay already hidden is left alone.
     */
    public void hideLoading() {
        AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAlphaAnimation.setDuration(300);
        hideAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        long loadingTime = System.currentTimeMillis() - loadingStartTime;
        if (loadingTime < 1000) {
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.startAnimation(hideAlphaAnimation);
                    }
                }
            }, 1000 - loadingTime);
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.startAnimation(hideAlphaAnimation);
            }
        }
    }

    public void finishWithAnimation() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    /**
     * Builds or rebuilds the whole screen for the current mode fields. createExamConfig must run
     * first because every later step reads examConfig, and initData fills the lists the pager and
     * sheet use. The title view is set before the menu, which uses it. Only timed types start the
     * countdown.
     */
    private void reloadExam() {
        createExamConfig();
        initData();
        subscribeEvents();
        initTitleView();
        initBannerAd();
        initPrePageButtons();
        initClassification();
        initViewPager();
        initBottomView();
        initSlidingPanel();
        NoticeView.Builder noticeBuilder = new NoticeView.Builder(this);
        //设置通知栏布局的位置
        noticeBuilder.setPosition(null, ScreenUtils.getStatusBarHeight(mContext) + ScreenUtils.dip2px(mContext, 44));
        noticeView = noticeBuilder;
        titleRootView = (RelativeLayout) titleView.findViewById(R.id.rl_title);
        operateLayout = (LinearLayout) titleView.findViewById(R.id.exercise_operate_layout);
        answerSheetIcon = (ImageView) findViewById(R.id.iv_answer_sheet);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        if (examType == ExamType.EXAM_TYPE_MNKS || examType == ExamType.EXAM_TYPE_FZKS) {
            startCountdown();
        }
        // Looked up here because onCreate adjusts its margin right after this returns.
        classificationRoot = (FrameLayout) findViewById(R.id.classification_root);
        titleView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    private void initBannerAd() {
        bannerAdView = (CustomBannerAdView) findViewById(R.id.view_banner_ad);
    }

    /**
     * The EXAM_CODE and the answer map survive each rebuild; on the first build there is no old
     * config, so the new ExamConfig keeps its own values. Keeping EXAM_CODE lets the single event
     * subscription keep receiving.
     */
    private void createExamConfig() {
        int examCode = -1;
        Map<String, ExamQuestionInfo> tempAns = null;
        if (examConfig != null) {
            examCode = examConfig.EXAM_CODE;
            tempAns = examConfig.mExamTempAnswer;
        }
        examConfig = new ExamConfig(examType, tikuId, driveType, sortId, sortName, examTitle,
                sortType, strengthNum, examDataList, isVip, specialId, baseId, this, isBaseId, vipType);
        if (examCode != -1) {
            examConfig.EXAM_CODE = examCode;
        }
        if (tempAns != null) {
            examConfig.mExamTempAnswer = tempAns;
        }
    }

    /**
     * Hands the config, chapter list and counts from the last initData to the answer sheet; it is
     * called after every rebuild and retake.
     */
    private void initBottomView() {
        // 初始化底部View
        bottomView = (ExamBottomView) findViewById(R.id.exam_bottom_view);
        bottomView.setExamConfig(examConfig);
        bottomView.setExamChapterInfoList(chapterInfoList);
        bottomView.updateCounts(rightCount, wrongCount);
    }

    /**
     * The title's back button repeats the leaving step of onBackPressed without the ad, panel and
     * menu checks.
     */
    private void initTitleView() {
        titleView = (ExamTitleView) findViewById(R.id.exam_title_view);
        titleView.setExamConfig(examConfig);
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                    showExitDialog();
                    return;
                }
                if (examType == ExamType.EXAM_TYPE_MNKS || examType == ExamType.EXAM_TYPE_FZKS) {
                    animFinish();
                } else {
                    finishOrConfirm();
                }
            }
        });
    }


    /*****
     * 分类切换
     ******/
    private void initClassification() {
        // An open menu is animated out first and rebuilt in a runnable posted to it; a closed one
        // is rebuilt at once. Either way, a tap on the layout itself closes it again.
        if (classificationLayout != null && classificationLayout.getVisibility() == View.VISIBLE) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
            classificationLayout.startAnimation(animation);
            classificationLayout.setVisibility(View.GONE);
            titleView.setHeaderTitleArrowDownOrUp(false);
            classificationLayout.post(new Runnable() {
                @Override
                public void run() {
                    classificationLayout = (LinearLayout) findViewById(R.id.ly_classification);
                    classificationList = (DockingExpandableListView) findViewById(R.id.eplv_classification);
                    classificationLayout.setVisibility(View.GONE);
                    classificationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                            classificationLayout.startAnimation(animation);
                            classificationLayout.setVisibility(View.GONE);
                            titleView.setHeaderTitleArrowDownOrUp(false);
                        }
                    });
                    initClassificationData();
                }
            });
        } else {
            classificationLayout = (LinearLayout) findViewById(R.id.ly_classification);
            classificationList = (DockingExpandableListView) findViewById(R.id.eplv_classification);
            classificationLayout.setVisibility(View.GONE);
            classificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                    classificationLayout.startAnimation(animation);
                    classificationLayout.setVisibility(View.GONE);
                    titleView.setHeaderTitleArrowDownOrUp(false);
                }
            });
            initClassificationData();
        }
    }

    /**
     * Builds the seven menu groups in the order onGroupClick and onChildClick index by:
     * sequential, random, chapter, done, undone, strengthening and error book. Only groups 2, 5
     * and 6 get children, and the adapter receives them after it is set.
     */
    private void initClassificationData() {
        groupBeans = new ArrayList<SpecialExerciseGroupBean>();
        childGroupLists = new ArrayList<List<AppExamZx>>();
        SpecialExerciseGroupBean sXLX = new SpecialExerciseGroupBean();
        sXLX.setSpecialName("顺序练习");
        sXLX.setSpecialType(100);
        groupBeans.add(sXLX);
        SpecialExerciseGroupBean randomLX = new SpecialExerciseGroupBean();
        randomLX.setSpecialName("随机练习");
        randomLX.setSpecialType(200);
        groupBeans.add(randomLX);
        SpecialExerciseGroupBean chapterLX = new SpecialExerciseGroupBean();
        chapterLX.setSpecialName("章节练习");
        chapterLX.setSpecialType(300);
        groupBeans.add(chapterLX);
        SpecialExerciseGroupBean yzdLX = new SpecialExerciseGroupBean();
        yzdLX.setSpecialName("已做题练习");
        yzdLX.setSpecialType(400);
        groupBeans.add(yzdLX);
        SpecialExerciseGroupBean wzdLX = new SpecialExerciseGroupBean();
        wzdLX.setSpecialName("未做题练习");
        wzdLX.setSpecialType(500);
        groupBeans.add(wzdLX);
        SpecialExerciseGroupBean qhLX = new SpecialExerciseGroupBean();
        qhLX.setSpecialName("强化练习");
        qhLX.setSpecialType(5);
        groupBeans.add(qhLX);
        SpecialExerciseGroupBean ctjLX = new SpecialExerciseGroupBean();
        ctjLX.setSpecialName("错题练习");
        ctjLX.setSpecialType(6);
        groupBeans.add(ctjLX);
        classificationAdapter = new ExamCategoryAdapter(mContext, groupBeans, childGroupLists, classificationList, groupPosition, childPosition, examConfig);
        classificationList.setAdapter(classificationAdapter);

        // Seven empty lists go in first so set can replace indexes 2, 5 and 6.
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        childGroupLists.add(new ArrayList<AppExamZx>());
        sortReports = ExamDao.getInstance().getCollectReport(examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_TIKU_TYPE);
        List<AppExamZx> zXLXData = new ArrayList<>();
        for (int i = 0; i < sortReports.size(); i++) {
            AppExamZx itemData = new AppExamZx();
            itemData.setCount(sortReports.get(i).getReportCount());
            itemData.setSpeName(sortReports.get(i).getReportName());
            itemData.setSpeID(sortReports.get(i).getSortId());
            zXLXData.add(itemData);
        }
        childGroupLists.set(2, zXLXData);

        List<AppExamZx> qH = new ArrayList<>();
        AppKv kv = ExamDao.getInstance().getStrengthenKv(examConfig.EXAM_CONFIG_DRIVE_TYPE,examConfig.EXAM_CONFIG_TIKU_TYPE);
        int num = 5;
        // Strengthening ids come from a stored kv, or, when it is missing or empty, from the asset
        // qhlx/<subject>_<vehicle>, which is then stored.
        if (kv == null || TextUtils.isEmpty(kv.getAppVal())) {
            String strengthenString = FileHelper.getTextFromAsset(this, "qhlx/" + examConfig.EXAM_CONFIG_TIKU_TYPE.name + "_" + examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
            kv = ExamDao.getInstance().saveStrengthenKv(examConfig.EXAM_CONFIG_DRIVE_TYPE,examConfig.EXAM_CONFIG_TIKU_TYPE,strengthenString);
        }
        if (kv != null) {
            StrengthenBean strengthenBean = Utils.fromJson(kv.getAppVal(), StrengthenBean.class);
            if (strengthenBean != null) {
                if (!StringUtils.isEmpty(strengthenBean.getData()) && strengthenBean.getIds() != null) {
                    String ids = AppUtils.filterValidIds(strengthenBean.getData());
                    List<String> idList = new ArrayList<>(Arrays.asList(ids.split(",")));
                    // One child per full hundred ids: 1234 valid ids give 12 entries, 强化100 to
                    // 强化1200, and onChildClick maps child i back to 100 times (i + 1). Without
                    // usable data the list keeps 5 entries.
                    num = idList.size() / 100;
                }
            }

        }
        for (int i = 0; i < num; i++) {
            AppExamZx zx = new AppExamZx();
            zx.setCount(100 * (i + 1));
            zx.setSpeName("强化" + 100 * (i + 1));
            zx.setSpeID(i);
            qH.add(zx);
        }
        childGroupLists.set(5, qH);
        errorReports = ExamDao.getInstance().getReportList(examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_TIKU_TYPE);
        List<AppExamZx> ctJ = new ArrayList<>();
        for (int i = 0; i < errorReports.size(); i++) {
            AppExamZx zx = new AppExamZx();
            zx.setCount(errorReports.get(i).getReportCount());
            zx.setSpeName(errorReports.get(i).getReportName());
            zx.setSpeID(errorReports.get(i).getSortId());
            ctJ.add(zx);
        }
        childGroupLists.set(6, ctJ);
        classificationAdapter.setChildData(childGroupLists);

        classificationList.setOnGroupClickListener(this);
        classificationList.setOnChildClickListener(this);
        classificationList.setOnGroupExpandListener(this);
    }

    /**
     * The previous and next buttons show only in FZKS, where swiping is off. Next does nothing on
     * the last page, and waits 250 ms when the current fragment reports its question adapter
     * active.
     */
    private void initPrePageButtons() {
        prePageLayout = findViewById(R.id.ll_nex_pre);
        if (examType == ExamType.EXAM_TYPE_FZKS) {
            prePageLayout.setVisibility(View.VISIBLE);
        } else {
            prePageLayout.setVisibility(View.GONE);
        }
        prePageView = (TextView) findViewById(R.id.pre_page);
        nextPageView = (TextView) findViewById(R.id.next_page);
        prePageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        nextPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                    ExamFragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    final boolean isActive = fragment != null ? fragment.isQuestionAdapterActive() : false;
                    if (isActive) {
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                        }, 250L);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }
        });
    }

    /**
     * Pages skip null entries and empty baseIds. A currentIndex of -1 is resolved from
     * targetBaseId by its position among the pages. The pager is looked up only when it is null,
     * and its listener is added once. FZKS turns off swiping.
     */
    private void initViewPager() {
        List<ExamData> examDataListNew = new ArrayList<>();
        if (examDataList != null && examDataList.size() > 0) {
            for (int i = 0; i < examDataList.size(); i++) {
                ExamData examData = examDataList.get(i);
                if (examData != null && !TextUtils.isEmpty(examData.getBaseId())) {
                    examDataListNew.add(examData);
                    if (currentIndex == -1) {
                        if (examData.getBaseId() != null && examData.getBaseId().equals(targetBaseId)) {
                            // Positions count only kept entries: if the saved id is the third
                            // valid question it gives 2, even with null entries before it.
                            currentIndex = examDataListNew.size() - 1;
                        }
                    }
                }
            }
        }
        if (viewPager == null) {
            viewPager = (PracticeViewPager) findViewById(R.id.exam_view_pager);
            if (examType == ExamType.EXAM_TYPE_FZKS) {
                viewPager.setCanScroll(false);
            } else {
                viewPager.setCanScroll(true);
            }
            if (pageListener == null) {
                pageListener = new PageChangeListener(this);
                viewPager.addOnPageChangeListener(pageListener);
            }
        }
        // A new adapter is set on every call, built from the filtered list.
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), examDataListNew);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Applies the config's theme: night mode wins over skin, each known skin gets its bar
     * background, and any other skin only sets the status bar with dark false. It reads
     * prePageLayout, slidingPanel and the menu views, so it runs after reloadExam; EXAM_10008
     * calls it again.
     */
    private void applyTheme() {
        if (examConfig != null) {
            ExamThemeBean.KYBThemeModeDayStandardBean themeBean = examConfig.getThemeBean();
            if (themeBean != null) {
                if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                    setStatusBarStyle(this, false);
                    prePageLayout.setBackgroundResource(R.drawable.photo_bg_exam_night);
                } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)) {
                    setStatusBarStyle(this, true);
                    prePageLayout.setBackgroundResource(R.drawable.photo_bg_exam_n);
                } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                    setStatusBarStyle(this, true);
                    prePageLayout.setBackgroundResource(R.drawable.photo_bg_exam_eye);
                } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.WOMEN.name)) {
                    setStatusBarStyle(this, true);
                    prePageLayout.setBackgroundResource(R.drawable.photo_bg_exam_woman);
                } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.CLASSICAL.name)) {
                    setStatusBarStyle(this, true);
                    prePageLayout.setBackgroundResource(R.drawable.photo_bg_exam_classical);
                } else {
                    setStatusBarStyle(this, false);
                }
                if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read,
                    // so every theme color string must be a valid color.
                    loadingView.setBackgroundColor(Color.parseColor(themeBean.getGlobalNaviBackroundColor()));
                } else {
                    loadingView.setBackgroundColor(Color.WHITE);
                }
                slidingPanel.setBackgroundColor(Color.parseColor(themeBean.getGlobalBackgroundColor()));
                titleView.applyTheme();
                bottomView.applyTheme();
                classificationList.setBackgroundColor(Color.parseColor(themeBean.getTreeMenuBackgroundColor()));
                classificationLayout.setBackgroundColor(Color.parseColor(themeBean.getTreeMenuBackgroundColor()));
            }
        }
    }

    /**
     * Tapping the faded area collapses the panel. Opening from collapsed scrolls the sheet to the
     * current page and sets the status bar with dark false; collapsing restores the style saved in
     * statusBarDark.
     */
    private void initSlidingPanel() {
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidingPanel.setScrollableViewHelper(new ScrollableViewHelper() {
            @Override
            public int getScrollPosition(View scrollableView, boolean isSliding2Top) {
                // For a GridView the offset is estimated from child height. Sliding up with first
                // visible 3, height 100 and top -20 gives 320. Sliding down adds the remaining
                // items times the last child's height to the part of it below the grid. A grid
                // with no adapter reports 0.
                if (scrollableView instanceof GridView) {
                    GridView gridView = (GridView) scrollableView;
                    if (gridView.getAdapter() == null) {
                        return 0;
                    }
                    if (isSliding2Top) {
                        View topChild = gridView.getChildAt(0);
                        int firstVisiblePosition = gridView.getFirstVisiblePosition();
                        return firstVisiblePosition * topChild.getHeight() - topChild.getTop();
                    } else {
                        View bottomChild = gridView.getChildAt(gridView.getChildCount() - 1);
                        int countChildRemaining = gridView.getAdapter().getCount() - gridView.getLastVisiblePosition() - 1;
                        return countChildRemaining * bottomChild.getHeight()
                                + bottomChild.getBottom() - gridView.getBottom();
                    }
                }
                return super.getScrollPosition(scrollableView, isSliding2Top);
            }
        });
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    bottomView.scrollToPosition(viewPager.getCurrentItem());
                    StatusBarUtils.setStatusBarDark((Activity) mContext, false);
                } else if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    bottomView.showHeader();
                    StatusBarUtils.setStatusBarDark((Activity) mContext, statusBarDark);
                }
            }
        });
    }

    /**
     * mTestTime is turned from minutes into seconds in place, 45 giving 2700, and seeds
     * remainingSeconds only when that is -1. The first update runs at once. The old Timer and task
     * are cancelled, and a new Handler on the calling thread's looper takes ticks as message 3
     * from the Timer thread, first after one second and then every second.
     */
    private void startCountdown() {
        if (examDataHelper.mTestTime > 0) {
            examDataHelper.mTestTime = examDataHelper.mTestTime * 60;
        }
        if (remainingSeconds == -1)
            remainingSeconds = examDataHelper.mTestTime;
        updateCountdown();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        updateCountdown();
                        break;
                }
                return false;
            }
        });
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // A tick is dropped unless the state is STATE_RUNNING. Dialogs and leaving the app
                // move the state off it, which freezes the clock without cancelling the Timer.
                if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_RUNNING) {
                    if (timerHandler != null)
                        timerHandler.sendEmptyMessage(3);
                }
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 状态栏设置
     */
    private void setStatusBarStyle(Activity activity, boolean dark) {
        // Remembered so a collapsing answer panel can restore it.
        statusBarDark = dark;
        StatusBarUtils.setStatusBarDark(activity, dark);
    }

    public ExamConfig getExamConfig() {
        return examConfig;
    }

    /*****
     * 加载广告
     *****/
    private AdStatistics adStatistics = new AdStatistics();
    private ADType adType = null;
    private boolean adShowing = false;

    /**
     * Picks the ad source for reward videos; a source other than the two handled here shows
     * nothing.
     */
    private void showRewardVideo(String type) {
        adType = AppUtils.getAdType(ADsType.REWARDVIDEO);
        if (adType == ADType.CSJ_AD) {//穿山甲
            loadCsjVideoAd(type);
        } else if (adType == ADType.VIVO_AD) {
            loadVivoVideoAd(type);
        }
    }

    /**
     * Each video sends request, then success and show, and click when tapped. Only a completed
     * video grants the reward through onRewardVideoResult. An error is reported under the CSJ_AD
     * type and a toast is shown.
     */
    private void loadCsjVideoAd(final String rewradType) {
        LinkedHashMap<String, Object> adMap = new LinkedHashMap<>();
        adMap.put("appId", "YOUR_CSJ_APP_ID");
        adMap.put("posId", "YOUR_CSJ_POS_ID");
        adMap.put("userId", "");
        adMap.put("title", getString(in.srain.cube.R.string.app_name));
        adMap.put("activity", mContext);
        sendAdStatistics(AdStatisticsUtils.Option.request);
        BaseAdUtils.doLoadVideoAd(mContext, adMap, new BaseVideoAdCallBack() {
            @Override
            public void onAdShow() {
                sendAdStatistics(AdStatisticsUtils.Option.success);
                sendAdStatistics(AdStatisticsUtils.Option.show);
            }

            @Override
            public void onAdVideoClick() {
                sendAdStatistics(AdStatisticsUtils.Option.click);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
                onRewardVideoResult(rewradType);
            }

            @Override
            public void onVideoError() {
                sendAdStatisticsForType(AdStatisticsUtils.Option.error, ADType.CSJ_AD);
                CustomToast.getInstance(mContext).showFailureText("打开失败，请检查网络后再试~");
            }
        }, 5);
    }

    /**
     * This path sets adShowing when the ad shows and starts playback through playVivoVideo; if the
     * video fails, it reports the error and retries through loadCsjVideoAd with the same reward
     * type.
     */
    private void loadVivoVideoAd(final String rewradType) {
        LinkedHashMap<String, Object> adMap = new LinkedHashMap<>();
        adMap.put("posId", "YOUR_VIVO_POS_ID");
        sendAdStatistics(AdStatisticsUtils.Option.request);
        BaseAdUtils.doLoadVideoAd(this, adMap, new BaseVideoAdCallBack() {
            @Override
            public void onAdShow() {
                sendAdStatistics(AdStatisticsUtils.Option.success);
                sendAdStatistics(AdStatisticsUtils.Option.show);
                // adShowing makes back do nothing until the ad closes or the reward result clears it.
                adShowing = true;
                playVivoVideo(mContext);
            }

            @Override
            public void onAdVideoClick() {
                sendAdStatistics(AdStatisticsUtils.Option.click);
            }

            @Override
            public void onAdClose() {
                adShowing = false;
            }

            @Override
            public void onVideoComplete() {
                onRewardVideoResult(rewradType);
            }

            @Override
            public void onVideoError() {
                sendAdStatistics(AdStatisticsUtils.Option.error);
                loadCsjVideoAd(rewradType);
            }
        }, 4);
    }

    /**
     * Loads com.garmetro.vivoad.AdUtils by name and calls playVideoAD(Context) on a new instance;
     * a missing class or method is caught and printed, and nothing plays.
     */
    private void playVivoVideo(Context context) {
        if (adType == ADType.VIVO_AD || adType == ADType.CSJ_AD) {
            try {
                Class<?> adUtils = Class.forName("com.garmetro.vivoad.AdUtils");
                Object adObj = adUtils.newInstance();
                Method playMethod = adUtils.getMethod("playVideoAD", Context.class);
                playMethod.invoke(adObj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * REWARD_VIDEO_TYPE_DTJQ adds one to a per-day counter whose key ends in the current date as
     * yyyy-MM-dd, changes the Variable sound and vibrate flags, shows the alert and posts
     * EXAM_10021 to this exam's code. REWARD_VIDEO_TYPE_QCGG stores today's date under
     * free_remove_banner_ad and closes the banner. Both clear adShowing so back works again.
     */
    private void onRewardVideoResult(String type) {
        if ("REWARD_VIDEO_TYPE_DTJQ".equals(type)) {
            int adCount = SharedUtil.getInt(mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), 0);
            SharedUtil.putInt(mContext, "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"), adCount + 1);
            Variable.soundOn = false;
            Variable.vibrateOn = true;
            adShowing = false;
            if (alertView == null) {
                AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
                config.setCancelable(false);
                config.setListener(new AlertBuilder.AlertCallback() {
                    @Override
                    public void onShow(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onDismiss(AlertView alertView) {
                    }
                });
                alertView = config.buildWithTexts(mContext, "温馨提示", "恭喜您成功解锁答题技巧\n快去练习体验吧~", "知道了");
            }
            // The alert is built once and shown only when its view is not already added.
            if (alertView != null && alertView.getAlertView() != null && !alertView.getAlertView().isAdded()) {
                alertView.show();
            }
            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10021"));
        } else if ("REWARD_VIDEO_TYPE_QCGG".equals((type))) {
            AppKv appKv = new AppKv();
            adShowing = false;
            appKv.setAppKey("free_remove_banner_ad");
            appKv.setAppVal(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
            ExamDatabase.getInstance().saveAppKv(appKv);
            if (bannerAdView != null) {
                bannerAdView.closeAd();
            }
        }
    }

    /**
     * Sends nothing until showRewardVideo has set adType; sendAdStatisticsForType takes the type
     * as a parameter instead.
     */
    public void sendAdStatistics(AdStatisticsUtils.Option option) {
        if (adStatistics != null && adType != null) {
            adStatistics.send(AdStatisticsUtils.Position.jlad, adType.value, option);
        }
    }

    public void sendAdStatisticsForType(AdStatisticsUtils.Option option, ADType type) {
        if (adStatistics != null && type != null) {
            adStatistics.send(AdStatisticsUtils.Position.jlad, type.value, option);
        }
    }

    /*****
     * 显示引导
     *****/
    private void showWrongTip(boolean isWrong) {
        // FZKS shows only the collect notice, once. Other modes show the wrong-answer guide on the
        // first wrong answer, whose flag showWrongGuide clears, then the collect notice, once, on
        // a later wrong answer.
        if (examType == ExamType.EXAM_TYPE_FZKS) {
            if (isWrong) {
                if (SharedUtil.getBoolean(this, "show_put_into_errors_exercise", true)) {
                    showCollectDialog();
                    SharedUtil.putBoolean(this, "show_put_into_errors_exercise", false);
                }
            }
        } else {
            if (isWrong) {
                if (SharedUtil.getBoolean(ExamActivity.this, "show_next_when_first_wrong", true)) {
                    showWrongGuide();
                } else if (SharedUtil.getBoolean(ExamActivity.this, "show_put_into_errors_exercise", true)) {
                    showCollectDialog();
                    SharedUtil.putBoolean(ExamActivity.this, "show_put_into_errors_exercise", false);
                }
            }
        }
    }

    /**
     * withMargin keeps 52.5dp free at the bottom; the timestamp starts the one-second minimum that
     * hideLoading enforces.
     */
    public void showLoading(boolean withMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (withMargin) {
            layoutParams.bottomMargin = ScreenUtils.dip2px(ExamActivity.this, 52.5F);
        } else {
            layoutParams.bottomMargin = 0;
        }
        loadingView.setLayoutParams(layoutParams);
        loadingView.setVisibility(View.VISIBLE);
        loadingStartTime = System.currentTimeMillis();
    }

    /**
     * Static nested listener that reaches the screen through its activity field. It tracks swipe
     * state for the edge notices, places the pager after each rebuild and refreshes the controls
     * on each page selection.
     */
    static class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener(ExamActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * ViewPager states 0, 1 and 2 are idle, dragging and settling. A drag sets pendingFlag
         * false and settling sets it true, so reaching idle while it is still false means the drag
         * ended with no page change.
         */
        public void onPageScrollStateChanged(int state) {
            switch(state) {
                case 0: {
                    // Idle without having settled on a new page: the user tried to swipe past the first or last question
                    int currentItem = this.activity.viewPager.getCurrentItem();
                    if(!this.activity.pendingFlag) {
                        if(currentItem == 0) {
                            // A one-page adapter gets a different notice than a longer one; the
                            // same split is made at the last page.
                            if(this.activity.pagerAdapter == null || this.activity.pagerAdapter.getCount() != 1) {
                                NoticeView.Builder notice = this.activity.noticeView;
                                notice.setText("\u5df2\u7ecf\u7ffb\u5230\u7b2c\u4e00\u9898\u5566");
                                notice.show();
                            }
                            else {
                                NoticeView.Builder notice = this.activity.noticeView;
                                notice.setText("\u53ea\u6709\u4e00\u9053\u9898\u5466");
                                notice.show();
                            }
                        }
                        else if(currentItem == this.activity.pagerAdapter.getCount() - 1) {
                            if(this.activity.pagerAdapter == null || this.activity.pagerAdapter.getCount() != 1) {
                                NoticeView.Builder notice = this.activity.noticeView;
                                notice.setText("\u5df2\u7ecf\u7ffb\u5230\u6700\u540e\u4e00\u9898\u5566");
                                notice.show();
                            }
                            else {
                                NoticeView.Builder notice = this.activity.noticeView;
                                notice.setText("\u53ea\u6709\u4e00\u9053\u9898\u5466");
                                notice.show();
                            }
                        }
                    }

                    this.activity.pendingFlag = true;
                    break;
                }
                case 1: {
                    this.activity.pendingFlag = false;
                    break;
                }
                case 2: {
                    this.activity.pendingFlag = true;
                    break;
                }
            }
        }

        /**
         * Acts once per rebuild, on the first callback at rest, and then clears needRefresh. A set
         * currentIndex is applied in a posted runnable; otherwise page 0 is selected by hand,
         * since ViewPager does not call onPageSelected for its first page.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(this.activity.needRefresh) {
                if(positionOffset == 0f && positionOffsetPixels == 0) {
                    // First layout pass: jump to the saved position, if any
                    if(this.activity.currentIndex != -1) {
                        this.activity.viewPager.post(new PageRestoreRunnable(this));
                    }
                    else {
                        this.onPageSelected(0);
                    }

                    this.activity.needRefresh = false;
                }
            }
        }

        /**
         * Updates everything tied to the shown page: the VIP progress flag, the collect icon, the
         * saved resume id, the FZKS button colors, the sheet header and panel, and a bus event.
         */
        public void onPageSelected(int position) {
            ExamFragment item = this.activity.pagerAdapter.getItem(position);
            if(item != null) {
                if(!TextUtils.isEmpty(this.activity.vipProgressKey)) {
                    CacheUtils.save(this.activity.vipProgressKey, "true", true);
                }

                this.activity.bottomView.setCollectStatus(item.isCollected());
                ExamQuestionInfo questionInfo = item.getQuestionInfo();
                if(!TextUtils.isEmpty(this.activity.exerciseKvKey) && (questionInfo != null)) {
                    // The baseId saved here is what initData reads back as targetBaseId the next
                    // time this mode opens.
                    CacheUtils.save(this.activity.exerciseKvKey, questionInfo.getBaseID(), this.activity.isVip);
                }

                if(this.activity.examType == ExamType.EXAM_TYPE_FZKS) {
                    ExamThemeBean.KYBThemeModeDayStandardBean themeBean = this.activity.examConfig.getThemeBean();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(100f);
                    // In FZKS the previous button takes the disabled color on the first page and
                    // the next button on the last; outlines are 1px rounded strokes, set only on
                    // API 16 and above.
                    if(position == 0) {
                        drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.activity.prePageView.setBackground(drawable);
                        }

                        this.activity.prePageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                    }
                    else {
                        drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.activity.prePageView.setBackground(drawable);
                        }

                        this.activity.prePageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                    }

                    drawable = new GradientDrawable();
                    drawable.setCornerRadius(100f);
                    if(position == this.activity.pagerAdapter.getCount() - 1) {
                        drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.activity.nextPageView.setBackground(drawable);
                        }

                        this.activity.nextPageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                    }
                    else {
                        drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.activity.nextPageView.setBackground(drawable);
                        }

                        this.activity.nextPageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                    }
                }
            }

            // The header gets a 1-based position: page 0 of 100 becomes 1 of 100.
            this.activity.bottomView.updateHeaderProgress(position + 1, this.activity.pagerAdapter.getCount());
            if((this.activity.slidingPanel != null) && this.activity.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            // Posted on the default bus, not on this exam's EXAM_CODE.
            RxBus.getDefault().post(RxEvent.create("EXAM_10020"));
        }

        final ExamActivity activity;

        static class PageRestoreRunnable implements java.lang.Runnable {
            PageRestoreRunnable(PageChangeListener pageChangeListener) {
                super();
                this.pageChangeListener = pageChangeListener;
            }

            /**
             * Runs after the layout pass it was posted from. onPageSelected is called by hand
             * because setCurrentItem fires no selection when the index is already current, such as
             * 0.
             */
            public void run() {
                this.pageChangeListener.activity.viewPager.setCurrentItem(this.pageChangeListener.activity.currentIndex, false);
                this.pageChangeListener.onPageSelected(this.pageChangeListener.activity.currentIndex);
                // A target id is present only when the position came from saved progress, not when
                // a retake, clear or removal set the index.
                if(!TextUtils.isEmpty(this.pageChangeListener.activity.targetBaseId)) {
                    // Tell the user after a short delay that the last position was restored
                    ThreadUtils.postDelayed(new RestoreTipRunnable(this), 1000L);
                }
            }

            final PageChangeListener pageChangeListener;

            static class RestoreTipRunnable implements java.lang.Runnable {
                RestoreTipRunnable(PageRestoreRunnable pageRestoreRunnable) {
                    super();
                    this.pageRestoreRunnable = pageRestoreRunnable;
                }

                public void run() {
                    NoticeView.Builder notice = this.pageRestoreRunnable.pageChangeListener.activity.noticeView;
                    notice.setText("\u5df2\u81ea\u52a8\u56de\u5230\u4e0a\u6b21\u4f4d\u7f6e");
                    notice.show();
                }

                final PageRestoreRunnable pageRestoreRunnable;
            }
        }
    }
}
