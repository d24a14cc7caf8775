/*
 * Builds one subject tab of the exam-practice home page: the practice-entry grid, the done and
 * average-score counters, the membership strip, followed coaches, ad tiles, community avatars and
 * a question-bank update notice. onCreateViewLazy chooses the subject from the arguments and then
 * calls initViews, setListeners and initData in that order, because the later two use the views
 * the first one looks up. The page's subject is copied into the shared Variable.subjectType on
 * every click and visibility change, and the activities it opens read the subject from there.
 * After setup, RxBus events keyed by integers re-read the exam database, cache or config and
 * refresh single parts of the page, and most of them first check the event's subject against this
 * page's subject.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.bean.VipProductInfoBean;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewExerciseActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsSkillsActivity;
import com.garmetro.ybjk.module.license.activity.NewSpecialTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.ProblemConquerActivity;
import com.garmetro.ybjk.module.license.activity.ScoreRankingActivity;
import com.garmetro.ybjk.module.license.activity.StatisticsActivity;
import com.garmetro.ybjk.module.license.activity.StrengthenIndexActivity;
import com.garmetro.ybjk.module.license.adapter.CaredCoachAdapter;
import com.garmetro.ybjk.module.license.adapter.HeadLinesIndexAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.mycoach.activity.AttentionCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.CoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.LicenseBoardType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.RandomIndexGenerator;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;
import com.garmetro.ybjk.widget.ObservableScrollView;
import com.garmetro.ybjk.widget.view.DriLicenseHeadlineView;
import com.garmetro.ybjk.widget.view.DriLicenseOriginalVideoView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * One instance serves driving-test subject one, subject four, or one of the certificate subjects;
 * which one it is decides the texts, cache keys, ad slots and database queries used below.
 */
public class SubjectOneFragment extends LazyFragment {

    private ObservableScrollView scrollView;
    private RelativeLayout dbUpdateLayout;
    private TextView waitUpdateTv;
    private TextView updateTv;
    private TextView dbUpdateMessageTv;

    private LinearLayout orderExerciseLayout;
    private LinearLayout practiceTestLayout;
    private TextView specialExerciseTv;
    private TextView strengthenExerciseTv;
    private TextView chapterExerciseTv;
    private TextView randomExerciseTv;
    private TextView wrongCollectionTv;
    private TextView exerciseStatisticsTv;
    private TextView testHistoryTv;
    private TextView averageScoresTv;
    private TextView doneTv;

    private List<String> orderTitles;
    private List<String> contentTitles;
    private AlertBuilder alertDialog;

    private List<HeadLinesData.DataBean> promoBeans;
    private TextView communityTypeTv;
    private TextView communityExplainTv;
    private ImageView rankingPhoto1Iv;
    private ImageView rankingPhoto2Iv;
    private ImageView rankingPhoto3Iv;
    private ImageView rankingPhoto4Iv;
    private ImageView communityPhoto1Iv;
    private ImageView communityPhoto2Iv;
    private ImageView communityPhoto3Iv;
    private ImageView communityPhoto4Iv;
    private ImageView communityPhoto5Iv;
    private ImageView communityPhoto6Iv;
    private ImageView igAd1Iv;
    private ImageView igAd2Iv;
    private ImageView igAd3Iv;
    private ImageView igAd4Iv;
    private ImageView appointmentIv;
    private ImageView getScoreIv;
    private LinearLayout attentionCoachLayout;
    private RecyclerView caredCoachRecycler;
    private RelativeLayout careCoachImageLayout;
    private ImageView showMoreIv;
    private RelativeLayout showMoreLayout;
    private LinearLayout myCoachParentLayout;
    private LinearLayout rankingLayout;

    /**
     * Default subject and board; onCreateViewLazy overwrites both from the "subject_type_tag"
     * argument before any view is set up.
     */
    private SubjectType subjectType = SubjectType.ONE;
    private LicenseBoardType licenseBoardType = LicenseBoardType.ONE;

    /**
     * Nine avatar drawables. initData picks four of them using indices from RandomIndexGenerator,
     * so every index it returns must lie in 0..8.
     */
    private static final int[] rankingPhotoIds = new int[]{R.drawable.ic_ranking_phtot1,
            R.drawable.ic_ranking_phtot2, R.drawable.ic_ranking_phtot3, R.drawable.ic_ranking_phtot4,
            R.drawable.ic_ranking_phtot5, R.drawable.ic_ranking_phtot6, R.drawable.ic_ranking_phtot7,
            R.drawable.ic_ranking_phtot8, R.drawable.ic_ranking_phtot9};

    /**
     * Pool of membership button captions; loadVipInfo picks one at random each time it shows the
     * join pitch.
     */
    private static final String[] vipButtonTexts = new String[]{"开通会员", "立即开通", "马上开通", "火速开通"};
    /**
     * Pool of membership descriptions, picked at random alongside a button caption for the join
     * pitch.
     */
    private static final String[] vipDescTexts = new String[]{"无广告更舒心", "一把过无压力", "考试新题优先练",
            "送新手提分秘籍", "送限量拿证礼包", "少走弯路拿证快", "专家助力理论速成", "题目更少拿证更快",
            "解放双眼边听边练", "专家手把手带你拿驾照"};
    /**
     * Badge texts paired by position with promoTexts in promoTextsPick; index 1 of each is the
     * default pair.
     */
    private static final String[] vipBadgeTexts = new String[]{"米粉专享", "限时特惠"};
    private static final String[] promoTexts = new String[]{"一起点亮小米10周年", "专家课程助您快速拿证"};

    /**
     * The six community avatar views in layout order, filled by initViews; loadCommunityPhotos
     * indexes into it by URL position.
     */
    private List<ImageView> communityPhotos = new ArrayList<>();
    private LinearLayout communityTypeLayout;
    private LinearLayout communityLayout;
    private BannerView bannerView;
    /**
     * Backing list of the coach adapter, showing either the first filtered coach or all of them;
     * null until initCoachAdapter runs.
     */
    private List<CoachBean.Coach> caredCoaches;
    /**
     * Every cached coach that matches this page's subject; caredCoaches is always rebuilt from
     * this list.
     */
    private List<CoachBean.Coach> filteredCoaches;
    private CaredCoachAdapter caredCoachAdapter;
    /**
     * Special-practice categories for certificate subjects, re-read from the database on each
     * click of the special-practice entry.
     */
    private List<AppExamZx> examZxList = new ArrayList<>();
    private DriLicenseHeadlineView headlineView;
    private LinearLayout certificateNotShowLayout;
    private DriLicenseOriginalVideoView originalVideoView;

    /**
     * Stores only the lazy-load flag. The subject is not set here; onCreateViewLazy reads
     * "subject_type_tag", so a caller must add that key to the arguments or the page stays on
     * subject one.
     */
    public static SubjectOneFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        SubjectOneFragment fragment = new SubjectOneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        subscribeCarType();
        subscribeLoginOut();
        subscribeUserInfo();
        loadVipInfo();
        registerRxBus();
        promoBeans = new ArrayList<>();
        new HeadLinesIndexAdapter(mContext, promoBeans);
        // Screens at least 720 px wide get the fourth ranking avatar; narrower ones drop it from
        // the layout, though an image is still assigned to it below.
        if (ScreenUtils.getWidthInPx(mContext) >= 720.0F) {
            rankingPhoto4Iv.setVisibility(View.VISIBLE);
        } else {
            rankingPhoto4Iv.setVisibility(View.GONE);
        }
        // Four indices for the ranking avatars. With indices such as {2, 7, 0, 5}, the avatars get
        // drawables 3, 8, 1 and 6 of the nine.
        int[] rand = RandomIndexGenerator.randomDistinct(0, 9, 4);
        rankingPhoto1Iv.setImageResource(rankingPhotoIds[rand[0]]);
        rankingPhoto2Iv.setImageResource(rankingPhotoIds[rand[1]]);
        rankingPhoto3Iv.setImageResource(rankingPhotoIds[rand[2]]);
        rankingPhoto4Iv.setImageResource(rankingPhotoIds[rand[3]]);
        // Whether the wrong-answer entry shows its "new" badge. Each subject has its own
        // preference key: event 30004 sets it, and opening the wrong-answer list clears it.
        boolean isSyn = false;
        // Subjects one and four get the headline view, the video view and the driving-test labels.
        // Every certificate subject falls into the last branch, which relabels the two exercise
        // entries and hides the certificate-excluded layout.
        if (subjectType.index == SubjectType.ONE.index) {
            communityTypeTv.setText(getString(R.string.community_type_one));
            bannerView.updateKey("kjz_km1");
            isSyn = SharedUtil.getBoolean(mContext, "syn_wrong_collections_one", false);
            certificateNotShowLayout.setVisibility(View.VISIBLE);
            specialExerciseTv.setText("专项练习");
            strengthenExerciseTv.setText("强化练习");
            headlineView.show("km1");
            originalVideoView.show("101", "201");
        } else if (subjectType.index == SubjectType.FOUR.index) {
            communityTypeTv.setText(getString(R.string.community_type_four));
            communityExplainTv.setText(AppUtils.getCommunityExplain(4));
            bannerView.updateKey("kjz_km4");
            isSyn = SharedUtil.getBoolean(mContext, "syn_wrong_collections_four", false);
            certificateNotShowLayout.setVisibility(View.VISIBLE);
            specialExerciseTv.setText("专项练习");
            strengthenExerciseTv.setText("强化练习");
            originalVideoView.show("104", "201");
            headlineView.show("km4");
        } else {
            certificateNotShowLayout.setVisibility(View.GONE);
            communityTypeTv.setText("资格证社区");
            // Certificate subjects reuse the subject-one banner key.
            bannerView.updateKey("kjz_km1");
            isSyn = SharedUtil.getBoolean(mContext, "syn_wrong_collections_certificate_" + subjectType.name, false);
            specialExerciseTv.setText("未做题练习");
            strengthenExerciseTv.setText("难题攻克");
        }
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first; the same pattern appears wherever the wrong-answer icon is
        // swapped.
        if (isSyn) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_wrongs_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            wrongCollectionTv.setCompoundDrawables(null, drawable, null, null);
        }
        // Each avatar first gets its default setup from AppUtils; loadCommunityPhotos then
        // overwrites as many as it has URLs for.
        for (ImageView iv : communityPhotos) {
            AppUtils.initCommunityPhoto(mContext, iv);
        }
        loadCommunityPhotos();
        initAdBanners();
        // Both requests carry a null value, which the handlers in registerRxBus treat as matching
        // every subject, so this fills in the average score and the done count on first load.
        RxBus.getDefault().post(RxBean.instance(20001, null));
        RxBus.getDefault().post(RxBean.instance(20002, null));
        loadOrderAndSpecialTitles();
        // This test compares the enum itself while the other branches compare index; the tip key
        // is chosen per subject, and all certificate subjects share one key.
        if (subjectType == SubjectType.ONE) {
            ((BaseActivity) mContext).requestTipData("kjzkm1");
        } else if (subjectType.index == SubjectType.FOUR.index) {
            ((BaseActivity) mContext).requestTipData("kjzkm4");
        } else {
            ((BaseActivity) mContext).requestTipData("kjzzgz");
        }
        // Must run before loadCoaches, which returns early while the two coach lists are still
        // null.
        initCoachAdapter();
        loadCoaches();
        // Runs last, after dbUpdateLayout and dbUpdateMessageTv have been looked up in initViews.
        updateDbVersionTip();
    }

    @Override
    protected void initViews() {
        // Looks up every view that the listeners and data setup use; both lookup forms search the
        // fragment's content view.
        scrollView = (ObservableScrollView) findViewById(R.id.suject_one_sv);
        dbUpdateLayout = (RelativeLayout) findViewById(R.id.rl_db_update);
        waitUpdateTv = (TextView) findViewById(R.id.tv_wait_update);
        updateTv = (TextView) findViewById(R.id.tv_update);
        dbUpdateMessageTv = (TextView) findViewById(R.id.tv_db_update_message);

        orderExerciseLayout = (LinearLayout) mContentView.findViewById(R.id.order_exercise_layout);
        practiceTestLayout = (LinearLayout) mContentView.findViewById(R.id.practice_test_layout);
        specialExerciseTv = (TextView) mContentView.findViewById(R.id.special_exercise_tv);
        strengthenExerciseTv = (TextView) mContentView.findViewById(R.id.strengthen_exercise_tv);
        chapterExerciseTv = (TextView) mContentView.findViewById(R.id.chapter_exercise_tv);
        randomExerciseTv = (TextView) mContentView.findViewById(R.id.random_exercise_tv);
        wrongCollectionTv = (TextView) mContentView.findViewById(R.id.wrong_collection_tv);
        exerciseStatisticsTv = (TextView) mContentView.findViewById(R.id.exercise_statistics_tv);
        testHistoryTv = (TextView) mContentView.findViewById(R.id.test_history_tv);
        averageScoresTv = (TextView) mContentView.findViewById(R.id.average_scores_tv);
        doneTv = (TextView) mContentView.findViewById(R.id.done_tv);
        communityTypeTv = (TextView) findViewById(R.id.community_type_tv);
        communityExplainTv = (TextView) findViewById(R.id.community_explain_tv);
        rankingPhoto1Iv = (ImageView) findViewById(R.id.ranking_photo1_iv);
        rankingPhoto2Iv = (ImageView) findViewById(R.id.ranking_photo2_iv);
        rankingPhoto3Iv = (ImageView) findViewById(R.id.ranking_photo3_iv);
        rankingPhoto4Iv = (ImageView) findViewById(R.id.ranking_photo4_iv);
        communityPhoto1Iv = (ImageView) findViewById(R.id.community_photo1_iv);
        communityPhoto2Iv = (ImageView) findViewById(R.id.community_photo2_iv);
        communityPhoto3Iv = (ImageView) findViewById(R.id.community_photo3_iv);
        communityPhoto4Iv = (ImageView) findViewById(R.id.community_photo4_iv);
        communityPhoto5Iv = (ImageView) findViewById(R.id.community_photo5_iv);
        communityPhoto6Iv = (ImageView) findViewById(R.id.community_photo6_iv);
        rankingLayout = (LinearLayout) findViewById(R.id.ranking_layout);
        headlineView = (DriLicenseHeadlineView) findViewById(R.id.headline_view);
        communityTypeLayout = (LinearLayout) findViewById(R.id.community_type_layout);
        communityLayout = (LinearLayout) findViewById(R.id.community_layout);
        bannerView = (BannerView) findViewById(R.id.bannerView);
        certificateNotShowLayout = (LinearLayout) findViewById(R.id.ly_certificate_not_show);

        // The order added here decides which avatar gets which URL in loadCommunityPhotos.
        communityPhotos.add(communityPhoto1Iv);
        communityPhotos.add(communityPhoto2Iv);
        communityPhotos.add(communityPhoto3Iv);
        communityPhotos.add(communityPhoto4Iv);
        communityPhotos.add(communityPhoto5Iv);
        communityPhotos.add(communityPhoto6Iv);

        igAd1Iv = (ImageView) findViewById(R.id.iv_ig_a_1);
        igAd2Iv = (ImageView) findViewById(R.id.iv_ig_a_2);
        igAd3Iv = (ImageView) findViewById(R.id.iv_ig_a_3);
        igAd4Iv = (ImageView) findViewById(R.id.iv_ig_a_4);

        appointmentIv = (ImageView) findViewById(R.id.iv_appointment);
        getScoreIv = (ImageView) findViewById(R.id.iv_get_score);

        attentionCoachLayout = (LinearLayout) findViewById(R.id.ly_attention_coach);
        caredCoachRecycler = (RecyclerView) findViewById(R.id.rv_cared_coach);
        showMoreLayout = (RelativeLayout) findViewById(R.id.layout_show_more);
        careCoachImageLayout = (RelativeLayout) findViewById(R.id.rl_care_coach_image);
        showMoreIv = (ImageView) findViewById(R.id.iv_show_more);
        myCoachParentLayout = (LinearLayout) findViewById(R.id.ll_my_coach_parent);
        originalVideoView = (DriLicenseOriginalVideoView) findViewById(R.id.originalvideoView);

        // Relies on subjectType already being set by onCreateViewLazy, which calls this method
        // only after choosing the subject.
        hideMyCoachLayout();
    }

    @Override
    public void onClick(View v) {
        // Published before anything else so that the activities opened below, and the branches
        // that test Variable.subjectType, see this page's subject.
        Variable.subjectType = subjectType;
        switch (v.getId()) {
            case R.id.community_type_layout:
            case R.id.community_layout:
                Intent postTypeIntent = new Intent(mContext, NewPostTypeActivity.class);
                // Subjects one and four pass a community code; certificate subjects open the
                // post-type page with no code extra.
                if (SubjectType.ONE.index == subjectType.index) {
                    postTypeIntent.putExtra("code", "b111");
                } else if (SubjectType.FOUR.index == subjectType.index) {
                    postTypeIntent.putExtra("code", "b444");
                }
                startAnimActivity(postTypeIntent);
                break;
            case R.id.order_exercise_layout: //顺序练习
                Intent intent2 = new Intent(mContext, ExamActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("exam_type", ExamType.EXAM_TYPE_SXLX);
                // The question bank is identified by the subject's name, taken from the global
                // value set at the top of this method.
                bundle2.putString("tiku_id", Variable.subjectType.name);
                intent2.putExtras(bundle2);
                startAnimActivity(intent2);
                break;
            case R.id.practice_test_layout: //模拟考试
                startAnimActivity(new Intent(mContext, PracticeTestIndexActivity.class));
                break;
            case R.id.special_exercise_tv: //专项练习
                // On certificate pages this entry is relabelled as unpracticed-question practice.
                // It opens the category at index 1 of the list returned for this car type and
                // subject, and it does nothing when fewer than two categories come back.
                if (Variable.subjectType == SubjectType.ONE || Variable.subjectType == SubjectType.FOUR) {
                    startAnimActivity(new Intent(mContext, NewSpecialTestIndexActivity.class));
                } else {
                    examZxList = ExamDatabase.getInstance().getSpecialCategories(Variable.carType, Variable.subjectType, 600);
                    if (null == examZxList || examZxList.size() < 2) {
                        break;
                    }
                    AppExamZx appExamZx = examZxList.get(1);
                    // A count of zero is read as every question in that category being done, so
                    // the page offers statistics instead of an empty exercise.
                    if (appExamZx.getCount() != 0) {
                        Intent intent = new Intent(mContext, NewExerciseActivity.class);
                        intent.putExtra("exam_type", 4);
                        intent.putExtra("key_title", appExamZx.getSpeName());
                        intent.putExtra("key_special_id", appExamZx.getSpeID());
                        mContext.startActivity(intent);
                    } else {
                        String content = "您已经完成了{car}资格证的所有试题，是否需要查看练习统计并清空记录？";
                        // The {car} placeholder becomes the subject name from AppUtils.
                        content = content.replace("{car}", AppUtils.getSubjectName(Variable.subjectType));
                        // The dialog is built only once and then reused, so its text is fixed at
                        // the first build even if the subject changes later.
                        if (null == alertDialog) {
                            AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
                            config.setListener(new AlertBuilder.AlertCallback() {
                                @Override
                                public void onShow(AlertView alertView) {
                                    alertView.dismiss();
                                }

                                @Override
                                public void onDismiss(AlertView alertView) {
                                    alertView.dismiss();
                                    Intent intent = new Intent(mContext, StatisticsActivity.class);
                                    startAnimActivity(intent);
                                }
                            });
                            config.setCancelable(true);
                            alertDialog = config.buildWithFourTexts(mContext, getString(R.string.warm_prompt), content, "取消", "确定");
                        }
                        // The isAdded check keeps a repeated tap from adding a dialog that is
                        // already showing.
                        if (alertDialog != null && alertDialog.getAlertView() != null) {
                            if (!alertDialog.getAlertView().isAdded()) {
                                alertDialog.show();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_icon_skill: //标志&技巧
                startAnimActivity(new Intent(mContext, NewSignsSkillsActivity.class));
                break;
            case R.id.strengthen_exercise_tv: //强化练习
                // Subjects one and four open the strengthen index with exam_type 6; certificate
                // subjects open the hard-question page, matching the relabel in initData.
                if (Variable.subjectType == SubjectType.ONE || Variable.subjectType == SubjectType.FOUR) {
                    Intent intent = new Intent(mContext, StrengthenIndexActivity.class);
                    intent.putExtra("exam_type", 6);
                    startAnimActivity(intent);
                } else {
                    startAnimActivity(new Intent(mContext, ProblemConquerActivity.class));
                }
                break;
            case R.id.chapter_exercise_tv: //章节练习
                // Opens chapter selection with exam_type 3; the wrong-answer entry opens a
                // different chapter screen with exam_type 7.
                Intent intent = new Intent(mContext, NewChapterSelectActivity.class);
                intent.putExtra("exam_type", 3);
                startAnimActivity(intent);
                break;
            case R.id.random_exercise_tv: //随机练习
                Intent intentSjlx = new Intent(mContext, ExamActivity.class);
                Bundle bundleSjlx = new Bundle();
                bundleSjlx.putSerializable("exam_type", ExamType.EXAM_TYPE_SJLX);
                bundleSjlx.putString("tiku_id", Variable.subjectType.name);
                // Random practice also passes group position 1 alongside the random exam type.
                intentSjlx.putExtra("key_group_position", 1);
                intentSjlx.putExtras(bundleSjlx);
                startAnimActivity(intentSjlx);
                break;
            case R.id.wrong_collection_tv: //错题集
                // Opening the wrong-answer list restores the plain icon and clears this subject's
                // badge flag, so the badge stays off until the next 30004 event.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_wrongs);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                wrongCollectionTv.setCompoundDrawables(null, drawable, null, null);
                if (subjectType.index == SubjectType.ONE.index) {
                    SharedUtil.putBoolean(mContext, "syn_wrong_collections_one", false);
                } else if (subjectType.index == SubjectType.FOUR.index) {
                    SharedUtil.putBoolean(mContext, "syn_wrong_collections_four", false);
                } else {
                    SharedUtil.putBoolean(mContext, "syn_wrong_collections_certificate_" + subjectType.name, false);
                }
                Intent intent4 = new Intent(mContext, ChapterSelectActivity.class);
                intent4.putExtra("exam_type", 7);
                startAnimActivity(intent4);
                break;
            case R.id.exercise_statistics_tv: //练习统计
                // Analytics events are logged only for subjects one and four; certificate subjects
                // log nothing here and in the similar branches below.
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.logEvent("k1lxtj");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.logEvent("k4lxtj");
                }
                Intent intent5 = new Intent(mContext, StatisticsActivity.class);
                startAnimActivity(intent5);
                break;
            case R.id.test_history_tv: //考试记录
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.logEvent("k1ksjl");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.logEvent("k4ksjl");
                }
                Intent intent6 = new Intent(mContext, StatisticsActivity.class);
                // Same statistics screen as above; statistics_type 1 selects the exam-history
                // view.
                intent6.putExtra("statistics_type", 1);
                startAnimActivity(intent6);
                break;
            case R.id.layout_show_more:
                // Toggles the coach list. Equal sizes mean everything is shown, so it collapses to
                // the first coach; otherwise it expands. With three filtered coaches, the first
                // tap shows three and switches to the show-less icon, and the next tap goes back
                // to one.
                if (caredCoaches.size() == filteredCoaches.size()) {
                    caredCoaches.clear();
                    if (filteredCoaches.size() > 1) {
                        caredCoaches.addAll(filteredCoaches.subList(0, 1));
                    } else {
                        caredCoaches.addAll(filteredCoaches);
                        showMoreLayout.setVisibility(View.GONE);
                    }
                    showMoreIv.setImageResource(R.drawable.ic_show_more);
                    caredCoachAdapter.notifyDataSetChanged();
                } else {
                    caredCoaches.clear();
                    caredCoaches.addAll(filteredCoaches);
                    // The show-less icon is set only when more than one coach is listed.
                    if (caredCoaches.size() > 1) {
                        showMoreIv.setImageResource(R.drawable.ic_show_less);
                    }
                    caredCoachAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ly_attention_coach:
            case R.id.rl_care_coach_image:
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.logEvent("k1gzjl");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.logEvent("k4gzjl");
                }
                // Signed-out users are sent to login, which slides in from the bottom, instead of
                // the followed-coach page.
                if (UserInfoHelper.isLoggedIn()) {
                    startAnimActivity(new Intent(mContext, AttentionCoachActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ranking_layout: //练习排行榜
                startAnimActivity(new Intent(mContext, ScoreRankingActivity.class));
                break;
            case R.id.iv_appointment: //考试预约
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.logEvent("k1ksyy");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.logEvent("k4ksyy");
                }
                Intent appointmentIntent = new Intent(mContext, LinkWebActivity.class);
                // The pca query value comes from UserInfoHelper.getPcaUrl(); the score-query entry
                // below opens the same page with act=cj added.
                appointmentIntent.putExtra("_URL", "https://hd.drivetest.example/ksyy/ksyylc.php?pca=" + UserInfoHelper.getPcaUrl());
                startAnimActivity(appointmentIntent);
                break;
            case R.id.iv_get_score: //成绩查询
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.logEvent("k1cjcx");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.logEvent("k4cjcx");
                }
                Intent getScoreIntent = new Intent(mContext, LinkWebActivity.class);
                getScoreIntent.putExtra("_URL", "https://hd.drivetest.example/ksyy/ksyylc.php?act=cj&pca=" + UserInfoHelper.getPcaUrl());
                startAnimActivity(getScoreIntent);
                break;
            case R.id.tv_wait_update:
                // Starts the animated scroll in scrollRunnable from the current position; the
                // offset counter is reset first.
                scrollOffset = 0;
                handler.post(scrollRunnable);
                break;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_subject_one);
        Bundle bundle = getArguments();
        subjectType = SubjectType.ONE;
        // An index missing from this chain leaves the subject at ONE and the board at its previous
        // value. Coach, passenger, freight, hazardous-goods and taxi subjects all share the
        // certification board, and car-hailing has a board of its own.
        if (bundle != null && bundle.containsKey("subject_type_tag")) {
            int index = bundle.getInt("subject_type_tag", SubjectType.ONE.index);
            if (index == SubjectType.ONE.index) {
                subjectType = SubjectType.ONE;
                licenseBoardType = LicenseBoardType.ONE;
            } else if (index == SubjectType.FOUR.index) {
                subjectType = SubjectType.FOUR;
                licenseBoardType = LicenseBoardType.FOUR;
            } else if (index == SubjectType.COACH.index) {
                subjectType = SubjectType.COACH;
                licenseBoardType = LicenseBoardType.CERTIFICATION;
            } else if (index == SubjectType.PASSENGER_TRANSPORT.index) {
                subjectType = SubjectType.PASSENGER_TRANSPORT;
                licenseBoardType = LicenseBoardType.CERTIFICATION;
            } else if (index == SubjectType.FREIGHT_TRANSPORT.index) {
                subjectType = SubjectType.FREIGHT_TRANSPORT;
                licenseBoardType = LicenseBoardType.CERTIFICATION;
            } else if (index == SubjectType.DANGEROUS_GOODS.index) {
                subjectType = SubjectType.DANGEROUS_GOODS;
                licenseBoardType = LicenseBoardType.CERTIFICATION;
            } else if (index == SubjectType.TAXI.index) {
                subjectType = SubjectType.TAXI;
                licenseBoardType = LicenseBoardType.CERTIFICATION;
            } else if (index == SubjectType.CAR_HAILING.index) {
                subjectType = SubjectType.CAR_HAILING;
                licenseBoardType = LicenseBoardType.CAR_HAILING;
            }
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onFragmentVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onFragmentVisibilityChangedToUser(isVisibleToUser);
        // Each time the page becomes visible again, the flag is cleared until the next 20001 event
        // sets it.
        if (isVisibleToUser && scoresLoaded) {
            scoresLoaded = false;
        }
    }

    /**
     * Set true by the 20001 handler once the average score has been written.
     */
    private boolean scoresLoaded = false;

    @Override
    protected void setListeners() {
        orderExerciseLayout.setOnClickListener(this);
        practiceTestLayout.setOnClickListener(this);
        specialExerciseTv.setOnClickListener(this);
        strengthenExerciseTv.setOnClickListener(this);
        chapterExerciseTv.setOnClickListener(this);
        randomExerciseTv.setOnClickListener(this);
        wrongCollectionTv.setOnClickListener(this);
        exerciseStatisticsTv.setOnClickListener(this);
        testHistoryTv.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        communityTypeLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        appointmentIv.setOnClickListener(this);
        getScoreIv.setOnClickListener(this);
        attentionCoachLayout.setOnClickListener(this);
        careCoachImageLayout.setOnClickListener(this);
        showMoreLayout.setOnClickListener(this);
        waitUpdateTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        findViewById(R.id.tv_icon_skill).setOnClickListener(this);
        // Returning true marks every touch that reaches this listener as consumed, so the video
        // view's own onTouchEvent does not run for it.
        originalVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The global subject is updated on every visibility change, even before views exist, so
        // whichever page was made visible last wins.
        Variable.subjectType = subjectType;
        // The pager may show the page before its views exist; they are refreshed once created.
        if (isVisibleToUser && bannerView != null) {
            // Tips and banners are refreshed only while ads are enabled; certificate subjects use
            // their shared tip key and the subject-one banner key.
            if (AppUtils.isAdEnabled(mContext)) {
                if (subjectType == SubjectType.ONE) {
                    ((BaseActivity) mContext).loadTipData("kjzkm1");
                    bannerView.updateKey("kjz_km1");
                } else if (subjectType == SubjectType.FOUR) {
                    ((BaseActivity) mContext).loadTipData("kjzkm4");
                    bannerView.updateKey("kjz_km4");
                } else {
                    ((BaseActivity) mContext).loadTipData("kjzzgz");
                    bannerView.updateKey("kjz_km1");
                }
            }
        }
    }

    /**
     * Asks for six URLs and caps the count at six, because communityPhotos holds exactly six
     * views. With four URLs, avatars 5 and 6 keep their defaults, and an empty list leaves all six
     * unchanged.
     */
    private void loadCommunityPhotos() {
        List<String> photos = AppUtils.getCommunityPhotoUrls(mContext, 6);
        if (photos.size() == 0) {
            return;
        }
        int count = photos.size();
        if (count > 6) {
            count = 6;
        }
        for (int i = 0; i < count; i++) {
            GlideImageUtils.loadCircleImage(mContext, photos.get(i), communityPhotos.get(i), R.drawable.ic_custom_photo_default);
        }
    }

    /**
     * Rebuilds the coach section from the cached coach list of the current user. Subject one keeps
     * coaches whose perCoachKm contains "10", and every other subject keeps those containing "40";
     * entries that are null or have an empty value are skipped.
     */
    private void loadCoaches() {
        if (caredCoaches == null || filteredCoaches == null) {
            return;
        }
        // The cache key includes the user's id from UserInfoHelper.getSqh(), so switching users
        // reads a different cached list.
        CoachBean coachBean = CacheUtils.getCacheBean("mycoachlist_all_" + UserInfoHelper.getSqh(),
                null, CoachBean.class);
        if (coachBean != null) {
            List<CoachBean.Coach> coaches = coachBean.getData();
            caredCoaches.clear();
            filteredCoaches.clear();
            if (coaches != null && coaches.size() > 0) {
                for (int i = 0; i < coaches.size(); i++) {
                    CoachBean.Coach coach = coaches.get(i);
                    if (coach == null) {
                        continue;
                    }
                    String perCoachKm = coach.getPerCoachKm();
                    if (StringUtils.isEmpty(perCoachKm)) {
                        continue;
                    }
                    if (subjectType.index == SubjectType.ONE.index) {
                        // This is a substring test, so any perCoachKm that contains "10" anywhere
                        // matches.
                        if (perCoachKm.contains("10")) {
                            filteredCoaches.add(coach);
                        }
                    } else {
                        if (perCoachKm.contains("40")) {
                            filteredCoaches.add(coach);
                        }
                    }
                }
            }
            // More than one match shows only the first plus the expand toggle; exactly one shows
            // it without a toggle; none shows the follow-coach image instead of the list.
            if (filteredCoaches.size() > 0) {
                if (filteredCoaches.size() > 1) {
                    caredCoaches.addAll(filteredCoaches.subList(0, 1));
                    showMoreLayout.setVisibility(View.VISIBLE);
                    showMoreIv.setImageResource(R.drawable.ic_show_more);
                } else {
                    caredCoaches.addAll(filteredCoaches);
                    showMoreLayout.setVisibility(View.GONE);
                }
                caredCoachAdapter.notifyDataSetChanged();
                caredCoachRecycler.setVisibility(View.VISIBLE);
                careCoachImageLayout.setVisibility(View.GONE);
            } else {
                caredCoachRecycler.setVisibility(View.GONE);
                showMoreLayout.setVisibility(View.GONE);
                careCoachImageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            caredCoachRecycler.setVisibility(View.GONE);
            showMoreLayout.setVisibility(View.GONE);
            careCoachImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the membership strip's caption, description, button and click targets from the cached
     * membership record. It runs at setup, on user-info and logout events, and on event 50012.
     */
    private void loadVipInfo() {
        TextView vipTextTv = (TextView) findViewById(R.id.tv_vip);
        TextView vipDescTv = (TextView) findViewById(R.id.tv_vip_des);
        TextView vipButtonTv = (TextView) findViewById(R.id.tv_vip_btn);
        View leftLayout = findViewById(R.id.layout_left);
        View rightLayout = findViewById(R.id.layout_right);
        // Opens the membership page through the app's own URL scheme. The km value is km1 or km4
        // for the driving subjects and the subject name for certificates.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String km = Variable.subjectType.name;
                if (Variable.subjectType == SubjectType.ONE) {
                    km = "km1";
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    km = "km4";
                }
                String url = "ybjkxc://vip?model=main&km=" + km;
                AppUtils.openUrl(mContext, url);
            }
        };
        // Same target with renewPay=Y added, used for the renew actions.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String km = Variable.subjectType.name;
                if (Variable.subjectType == SubjectType.ONE) {
                    km = "km1";
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    km = "km4";
                }
                String url = "ybjkxc://vip?model=main&renewPay=Y&km=" + km;//续费
                AppUtils.openUrl(mContext, url);
            }
        };
        // Membership status is cached per user, keyed by the id from UserInfoHelper.getSqh().
        VipVerifyBean bean = (VipVerifyBean) CacheUtils.getCacheBean("yb_vip_info_" + UserInfoHelper.getSqh(),
                null, VipVerifyBean.class);
        String vipExpire = "";
        String nowDate = "";
        String text = "成为会员，";
        String desc = "";
        String button = "";
        String info = "";
        // Arrow shown after the description; its 5x8 dp bounds are required because
        // setCompoundDrawables draws only within bounds.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.my_photo_arrows);
        drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 8));

        if (bean != null) {
            try {
                // Today's date comes from the record's own datetime, not the device clock,
                // reformatted to the same pattern as vipExpire so the two can be subtracted.
                Date date = TimeUtils.stringToDateObject(bean.getDatetime(), "yyyy-MM-dd");
                nowDate = TimeUtils.dataObjectToString(date, "yyyy.MM.dd");
                // The expiry is taken from AppUtils' product info first; the productExpire map is
                // used only when that left vipExpire empty.
                if (bean.getData() != null && bean.getData().getProductInfo() != null) {
                    VipProductInfoBean vipProductInfoBean = AppUtils.getVipProductInfo("vip");
                    if (vipProductInfoBean != null) {
                        info = vipProductInfoBean.getExpire();
                        vipExpire = TimeUtils.dataObjectToString(TimeUtils.stringToDateObject(info, "yyyy-MM-dd"), "yyyy.MM.dd");
                    }
                }
                if (StringUtils.isEmpty(vipExpire)) {
                    if (bean.getData() != null && bean.getData().getProductExpire() != null) {
                        // The productExpire object is turned into JSON and back into a generic Map
                        // so that its "vip" entry can be read by key.
                        String json = JsonUtils.toJson(bean.getData().getProductExpire());
                        Map map = (Map) JsonUtils.fromJson(json, Map.class);
                        if (map != null && map.containsKey("vip")) {
                            info = (String) map.get("vip");
                            vipExpire = TimeUtils.dataObjectToString(TimeUtils.stringToDateObject(info, "yyyy-MM-dd"), "yyyy.MM.dd");
                        }
                    }
                }
                // Membership counts as active when the product string contains "vip"; a missing
                // product converts through StringUtils.toStr.
                boolean vipFlag = (bean.getData() != null && StringUtils.toStr(bean.getData().getProduct()).contains("vip"));
                // Day arithmetic in milliseconds: today minus expiry minus one day. For an expiry
                // two days after today, 0 - 2 days - 1 day gives -259200000, which falls in the
                // three-days-or-less branch; for an expiry of today the result is -86400000, which
                // selects the "expires today" text.
                long expire = TimeUtils.string2Timestamp(nowDate, "yyyy.MM.dd") - TimeUtils.string2Timestamp(vipExpire, "yyyy.MM.dd") - 86400000L;
                desc = "立即续费";
                // Not a member and no expiry found: show a random join pitch, or the promo pair
                // when promotions are enabled.
                if (!vipFlag && TextUtils.isEmpty(vipExpire)) {
                    desc = vipDescTexts[new Random().nextInt(vipDescTexts.length)];
                    button = vipButtonTexts[new Random().nextInt(vipButtonTexts.length)];
                    if (AppUtils.isPromoEnabled()) {
                        String[] datas = promoTextsPick();
                        desc = datas[0];
                        button = datas[1];
                    }
                    vipDescTv.setCompoundDrawables(null, null, drawable, null);
                    leftLayout.setOnClickListener(listener);
                    rightLayout.setOnClickListener(listener);
                } else if (!vipFlag && !TextUtils.isEmpty(vipExpire)) {
                    text = "会员已于" + vipExpire + "到期，";
                    button = "续费使用";
                    vipDescTv.setCompoundDrawables(null, null, drawable, null);
                    leftLayout.setOnClickListener(listener2);
                    rightLayout.setOnClickListener(listener2);
                } else if (vipFlag && expire < 0 && -expire > 259200000L) {//距离到期超过3天，直接显示会员有效期
                    text = "会员已开通，";
                    desc = "有效期至" + vipExpire;
                    button = "立即使用";
                    vipDescTv.setCompoundDrawables(null, null, null, null);
                    leftLayout.setOnClickListener(listener);
                    rightLayout.setOnClickListener(listener);
                } else if (vipFlag && expire < 0 && -expire <= 259200000L) {//距离到期不超过3天
                    // Here -expire lies between one and three days; exactly one day (expiry today)
                    // gets the "today" caption.
                    if (-expire <= 86400000L) {
                        text = "会员将于今天到期，";
                    } else {
                        text = "会员将于" + vipExpire + "到期，";
                    }
                    button = "立即使用";
                    vipDescTv.setCompoundDrawables(null, null, drawable, null);
                    leftLayout.setOnClickListener(listener2);
                    // Near expiry, the left side leads to renewal while the button side opens the
                    // normal membership page.
                    rightLayout.setOnClickListener(listener);
                } else {
                    text = "成为会员，";
                    desc = vipDescTexts[new Random().nextInt(vipDescTexts.length)];
                    button = vipButtonTexts[new Random().nextInt(vipButtonTexts.length)];
                    if (AppUtils.isPromoEnabled()) {
                        String[] datas = promoTextsPick();
                        desc = datas[0];
                        button = datas[1];
                    }
                    vipDescTv.setCompoundDrawables(null, null, drawable, null);
                    leftLayout.setOnClickListener(listener);
                    rightLayout.setOnClickListener(listener);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                text = "成为会员，";
                desc = vipDescTexts[new Random().nextInt(vipDescTexts.length)];
                button = vipButtonTexts[new Random().nextInt(vipButtonTexts.length)];
                if (AppUtils.isPromoEnabled()) {
                    String[] datas = promoTextsPick();
                    desc = datas[0];
                    button = datas[1];
                }
                vipDescTv.setCompoundDrawables(null, null, drawable, null);
                leftLayout.setOnClickListener(listener);
                rightLayout.setOnClickListener(listener);
            }
        } else {
            text = "成为会员，";
            desc = vipDescTexts[new Random().nextInt(vipDescTexts.length)];
            button = vipButtonTexts[new Random().nextInt(vipButtonTexts.length)];
            if (AppUtils.isPromoEnabled()) {
                String[] datas = promoTextsPick();
                desc = datas[0];
                button = datas[1];
            }
            vipDescTv.setCompoundDrawables(null, null, drawable, null);
            leftLayout.setOnClickListener(listener);
            rightLayout.setOnClickListener(listener);
        }
        vipTextTv.setText(text);
        vipDescTv.setText(desc);
        vipButtonTv.setText(button);
    }

    private void subscribeUserInfo() {
        // User-info events refresh the membership strip; the subscription is kept in
        // mSubscriptionList with the others.
        Subscription s = RxBus.getDefault().toObserverable(UserInfo.class).subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                loadVipInfo();
            }
        });
        mSubscriptionList.add(s);
    }

    private void subscribeLoginOut() {
        // A logout event also refreshes the strip, which then reads the cache entry for the
        // current user id.
        Subscription s = RxBus.getDefault().toObserverable(RxLoginOutInfo.class).subscribe(new Action1<RxLoginOutInfo>() {
            @Override
            public void call(RxLoginOutInfo rxLoginOutInfo) {
                loadVipInfo();
            }
        });
        mSubscriptionList.add(s);
    }

    private void subscribeCarType() {
        // On a car-type change, certificate pages may switch subject, and the driving subjects
        // reload their video sections.
        Subscription s = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class).subscribe(new Action1<RxCarTypeSchoolInfo>() {
            @Override
            public void call(RxCarTypeSchoolInfo rxCarTypeSchoolInfo) {
                // Events with no car type are ignored.
                if (rxCarTypeSchoolInfo == null || StringUtils.isEmpty(rxCarTypeSchoolInfo.getCarType())) {
                    return;
                }
                applyUserCarType();
                if (subjectType.index == SubjectType.ONE.index) {
                    originalVideoView.show("101", "201");
                } else if (subjectType.index == SubjectType.FOUR.index) {
                    originalVideoView.show("104", "201");
                }
            }
        });
        mSubscriptionList.add(s);
    }

    private void applyUserCarType() {
        // The saved car-type choice is read from the exam database's key-value store, and "xc" is
        // used when none is saved.
        String carCode = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        if (carCode != null) {
            switchSubjectByCarType(carCode);
        } else {
            switchSubjectByCarType("xc");
        }
    }

    /**
     * Creates both coach lists and the adapter before loadCoaches fills them; the adapter holds
     * caredCoaches itself, so later clear and addAll calls followed by notifyDataSetChanged update
     * it in place.
     */
    private void initCoachAdapter() {
        caredCoaches = new ArrayList<>();
        filteredCoaches = new ArrayList<>();
        // Vertical scrolling is turned off so the short coach list does not scroll by itself
        // inside the page's scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        caredCoachRecycler.setLayoutManager(layoutManager);
        caredCoachAdapter = new CaredCoachAdapter(mContext, caredCoaches);
        caredCoachAdapter.setOnItemClickListener(new CaredCoachAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, Integer position) {
                CoachBean.Coach coach = (CoachBean.Coach) caredCoachAdapter.getItem(position);
                Intent intent;
                // A relation status of "1" opens the my-coach detail page, with page "10" or "40"
                // for subjects one and four; any other status opens the public coach detail page.
                if ("1".equals(coach.getRelStatus())) {
                    intent = new Intent(mContext, MyCoachDetailActivity.class);
                    intent.putExtra("coach", coach);
                    if (subjectType == SubjectType.ONE) {
                        intent.putExtra("page", "10");
                    } else if (subjectType == SubjectType.FOUR) {
                        intent.putExtra("page", "40");
                    }
                } else {
                    intent = new Intent(mContext, CoachDetailActivity.class);
                    intent.putExtra("coach", coach);
                }
                startAnimActivity(intent);
            }
        });
        caredCoachRecycler.setAdapter(caredCoachAdapter);
    }

    /**
     * Fills the four ad tiles for subjects one and four only. Remote config entries are bound only
     * when the list has at least four items; otherwise, and for any entry bindAdBanner rejects,
     * the tile gets its built-in image and action.
     */
    private void initAdBanners() {
        if (subjectType != SubjectType.ONE && subjectType != SubjectType.FOUR) {
            return;
        }
        List datas = new ArrayList<>();
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null) {
            if (subjectType == SubjectType.ONE && AppControlHolder.AppConfig.getData().getIgkjzkm1A() != null) {
                datas.addAll(AppControlHolder.AppConfig.getData().getIgkjzkm1A());
            } else if (subjectType == SubjectType.FOUR && AppControlHolder.AppConfig.getData().getIgkjzkm4A() != null) {
                datas.addAll(AppControlHolder.AppConfig.getData().getIgkjzkm4A());
            }
        }
        boolean isIg1Filled = false;
        boolean isIg2Filled = false;
        boolean isIg3Filled = false;
        boolean isIg4Filled = false;
        // A list with three entries binds none of them, so all four tiles take their built-in
        // fallbacks.
        if (datas.size() >= 4) {
            isIg1Filled = bindAdBanner(datas.get(0), igAd1Iv);
            isIg2Filled = bindAdBanner(datas.get(1), igAd2Iv);
            isIg3Filled = bindAdBanner(datas.get(2), igAd3Iv);
            isIg4Filled = bindAdBanner(datas.get(3), igAd4Iv);
        }
        if (!isIg1Filled) {
            igAd1Iv.setImageResource(R.drawable.ic_insurance);
            igAd1Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The built-in first tile opens a fixed web page through AppUtils.openUrl.
                    AppUtils.openUrl(mContext, "https://xxx.drivetest.example/tt/2925c0?app=ybjkxc&vdt=today");
                }
            });
        }
        if (!isIg2Filled) {
            igAd2Iv.setImageResource(R.drawable.ic_vip);
            igAd2Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", "https://hd.drivetest.example/vipcode/vip?_ait=base");
                    intent.putExtra("right_title", "兑换码");
                    // The web page gets a right-side title action whose URL carries the _ait names
                    // listed in it.
                    intent.putExtra("right_url", "https://hd.drivetest.example/vipcode/exchange?_ait=appVersion,os,userSQH,appCode,imei,userSQHKEY");
                    intent.putExtra("url_tag", "vip_tag");
                    startAnimActivity(intent);
                }
            });
        }
        if (!isIg3Filled) {
            igAd3Iv.setImageResource(R.drawable.ic_buy_car);
            igAd3Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", "https://drivetest.example/myfp");
                    intent.putExtra("_TITLE", "新手买车");
                    startAnimActivity(intent);
                }
            });
        }
        if (!isIg4Filled) {
            // The built-in fourth tile's image depends on the subject; this method has already
            // returned for certificate subjects.
            if (subjectType == SubjectType.ONE) {
                igAd4Iv.setImageResource(R.drawable.ic_kmy_help);
            } else if (subjectType == SubjectType.FOUR) {
                igAd4Iv.setImageResource(R.drawable.ic_kms_help);
            }
            igAd4Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到答疑社区
                    if (UserInfoHelper.isLoggedIn()) {
                        // Signed-in users open the community list with the subject's code; others
                        // are sent to login.
                        String url = "";
                        if (subjectType == SubjectType.ONE) {
                            url = "ybjk://sq/list/?code=b111";
                        } else if (subjectType == SubjectType.FOUR) {
                            url = "ybjk://sq/list/?code=b444";
                        }
                        AppUtils.openUrl(mContext, url);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startAnimActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds one config entry to a tile and returns whether it did. The entry must be the bean type
     * that matches this page's subject; otherwise img stays empty and the method returns false,
     * leaving the tile to its fallback.
     */
    private boolean bindAdBanner(Object object, ImageView imageView) {
        String img = "", url = "", rurl = "", ccid = "", cctype = "";
        if (subjectType == SubjectType.ONE && object instanceof AppControlBeanNew.DataBean.Igkjzkm1ABean) {
            AppControlBeanNew.DataBean.Igkjzkm1ABean bean = (AppControlBeanNew.DataBean.Igkjzkm1ABean) object;
            img = bean.getImg();
            url = bean.getUrl();
            ccid = bean.getCcid();
            cctype = bean.getCctype();
            rurl = bean.getRurl();
        } else if (subjectType == SubjectType.FOUR && object instanceof AppControlBeanNew.DataBean.Igkjzkm4ABean) {
            AppControlBeanNew.DataBean.Igkjzkm4ABean bean = (AppControlBeanNew.DataBean.Igkjzkm4ABean) object;
            img = bean.getImg();
            url = bean.getUrl();
            ccid = bean.getCcid();
            cctype = bean.getCctype();
            rurl = bean.getRurl();
        }
        if (!StringUtils.isEmpty(img)) {
            // A show impression is reported when the entry's cctype contains "show"; the click
            // handler reports only when cctype contains "click".
            if (cctype.contains("show")) {
                AppUtils.reportAdEvent(ccid, cctype);
            }
            ImageUtils.loadImage(mContext, img, imageView);
            // Copies into final locals so the anonymous click listener can capture them.
            final String finalCcType = cctype;
            final String finalCcid = ccid;
            final String finalUrl = url;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalCcType.contains("click")) {
                        AppUtils.reportAdEvent(finalCcid, finalCcType);
                    }
                    // A tile with an image but no URL still reports its click, but opens nothing.
                    if (!StringUtils.isEmpty(finalUrl)) {
                        AppUtils.openUrl(mContext, finalUrl);
                    }
                }
            });
            // rurl is reported on every successful bind, even when it is empty.
            AppUtils.reportUrl(rurl);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The six certificate subjects hide the my-coach section; subjects one and four keep it.
     */
    private void hideMyCoachLayout() {
        if (subjectType == SubjectType.TAXI || subjectType == SubjectType.FREIGHT_TRANSPORT || subjectType == SubjectType.PASSENGER_TRANSPORT || subjectType == SubjectType.DANGEROUS_GOODS || subjectType == SubjectType.CAR_HAILING || subjectType == SubjectType.COACH) {
            myCoachParentLayout.setVisibility(View.GONE);
        }
    }

    private void registerRxBus() {
        // One handler for all integer-keyed page events. Keys 20001, 20002 and 30004 carry a
        // subject and are ignored when it names another page's subject; a null subject matches
        // every page.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                final int key = rxBean.getKey();
                switch (key) {
                    // Average of the most recent exams, up to Variable.pageLimit of them, using
                    // integer division: scores 90, 95 and 98 give 283 / 3 = 94. With no exams the
                    // average shows 0.
                    case 20001:
                        SubjectType subjectTypeResult = (SubjectType) rxBean.getValue();
                        if (null != subjectTypeResult && subjectTypeResult != subjectType) {
                            return;
                        }
                        // The view can still be missing if the event arrives before initViews has
                        // run.
                        if (null == averageScoresTv) {
                            return;
                        }
                        List<AppExamKs> list = ExamDatabase.getInstance().getRecentExamKs(Variable.carType, subjectType, Variable.pageLimit);
                        if (null == list || list.size() == 0) {
                            averageScoresTv.setText(getString(R.string.average_score, "0"));
                            scoresLoaded = true;
                            return;
                        }

                        int totalScore = 0;
                        for (AppExamKs appExamKs : list) {
                            totalScore += appExamKs.getExamPoint();
                        }
                        averageScoresTv.setText(getString(R.string.average_score, (totalScore / list.size()) + ""));
                        scoresLoaded = true;
                        break;
                    // Screens at least 1080 px wide show "done/total", such as "320/1200";
                    // narrower ones show only the done count. The cached orders are then
                    // re-queried.
                    case 20002:
                        SubjectType doneSubjectType = (SubjectType) rxBean.getValue();
                        if (null != doneSubjectType && doneSubjectType != subjectType) {
                            return;
                        }
                        if (null != doneTv) {
                            long totalDone = ExamDatabase.getInstance().countExamBases(Variable.carType, subjectType);
                            int total = ExamDatabase.getInstance().countExams(Variable.carType, subjectType);
                            String doneStr = "";
                            if (BaseVariable.WIDTH >= 1080) {
                                doneStr = totalDone + "/" + total;
                            } else {
                                doneStr = totalDone + "";
                            }
                            doneTv.setText(getString(R.string.exercise_done, doneStr));
                        }
                        loadOrderAndSpecialTitles();
                        break;
                    // Same refresh as 20002 but without a subject check, so it applies to every
                    // page that receives it.
                    case 10008:
                        if (null != doneTv) {
                            long totalDone2 = ExamDatabase.getInstance().countExamBases(Variable.carType, subjectType);
                            int total2 = ExamDatabase.getInstance().countExams(Variable.carType, subjectType);
                            String doneStr2 = "";
                            if (BaseVariable.WIDTH >= 1080) {
                                doneStr2 = totalDone2 + "/" + total2;
                            } else {
                                doneStr2 = totalDone2 + "";
                            }
                            doneTv.setText(getString(R.string.exercise_done, doneStr2));
                        }
                        //刷新题的顺序
                        loadOrderAndSpecialTitles();
                        break;
                    // The followed-coach list changed; rebuild it from the cache.
                    case 40006:
                        loadCoaches();
                        break;
                    case 50012:
                        loadVipInfo();
                        break;
                    // Update progress in percent; the value must be an Integer. Views are changed
                    // only inside runOnUiThread.
                    case 20012:
                        final int percent = (Integer) rxBean.getValue();
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitUpdateTv.setVisibility(View.INVISIBLE);
                                updateTv.setText("正在更新" + percent + "%");
                                // At 100 % the update bar is removed and the done counter is
                                // re-read from the updated database.
                                if (percent >= 100) {
                                    dbUpdateLayout.setVisibility(View.GONE);
                                    // 刷新已做练习数据
                                    if (null == doneTv) {
                                        return;
                                    }
                                    long totalDone = ExamDatabase.getInstance().countExamBases(Variable.carType, subjectType);
                                    int total = ExamDatabase.getInstance().countExams(Variable.carType, subjectType);
                                    String doneStr = "";
                                    if (BaseVariable.WIDTH >= 1080) {
                                        doneStr = totalDone + "/" + total;
                                    } else {
                                        doneStr = totalDone + "";
                                    }
                                    doneTv.setText(getString(R.string.exercise_done, doneStr));
                                }
                            }
                        });
                        break;
                    // New wrong answers were synced for a subject: set that subject's badge flag
                    // and show the badge at once. Non-subject values are ignored.
                    case 30004:
                        if (rxBean.getValue() != null && rxBean.getValue() instanceof SubjectType) {
                            SubjectType valueType = (SubjectType) rxBean.getValue();
                            if (null != valueType && valueType != SubjectOneFragment.this.subjectType) {
                                return;
                            }
                            if (SubjectOneFragment.this.subjectType == SubjectType.ONE) {
                                SharedUtil.putBoolean(mContext, "syn_wrong_collections_one", true);
                            } else if (SubjectOneFragment.this.subjectType == SubjectType.FOUR) {
                                SharedUtil.putBoolean(mContext, "syn_wrong_collections_four", true);
                            } else {
                                SharedUtil.putBoolean(mContext, "syn_wrong_collections_certificate_" + SubjectOneFragment.this.subjectType.name, true);
                            }
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_wrongs_new);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            wrongCollectionTv.setCompoundDrawables(null, drawable, null, null);
                        }
                        break;
                    // Forces an immediate banner refresh with the subject's key; certificate
                    // subjects use the subject-one key.
                    case 20010:
                        if (subjectType.index == SubjectType.ONE.index) {
                            bannerView.updateKeyNow("kjz_km1");
                        } else if (subjectType.index == SubjectType.FOUR.index) {
                            bannerView.updateKeyNow("kjz_km4");
                        } else {
                            bannerView.updateKeyNow("kjz_km1");
                        }
                        break;
                    case 20016:
                        // Lets the headline view refresh its time display.
                        headlineView.updateTime();
                        break;
                }
            }
        });
    }

    /**
     * Returns {description, button badge}. Outside the window the pair is index 1 of both arrays;
     * inside it, one random index picks matching entries from both, so the text and badge always
     * belong together.
     */
    private String[] promoTextsPick() {
        String[] datas = new String[]{promoTexts[1], vipBadgeTexts[1]};
        // Both bounds are epoch milliseconds and both ends are exclusive.
        Long endTime = Long.valueOf("1587312000000");
        Long startTime = Long.valueOf("1585670400000");
        // 活动时间内随机选择文案
        if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
            int pos = new Random().nextInt(2);
            datas[0] = promoTexts[pos];
            datas[1] = vipBadgeTexts[pos];
        }
        return datas;
    }

    /**
     * Created when the fragment is constructed, so posted runnables run on the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    private float scrollOffset = 0;
    /**
     * Scrolls by 4 dp every 5 ms until scrollY reaches 125 dp. Starting from the top that takes 32
     * steps, since 125 / 4 = 31.25; from a position already past 125 dp it scrolls one step and
     * stops.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            //按照一定快慢进行滚动，直到滚动到指定位置
            scrollOffset += ScreenUtils.dip2px(mContext, 4);
            scrollView.scrollBy(0, ScreenUtils.dip2px(mContext, 4));
            if (scrollView.getScrollY() < ScreenUtils.dip2px(mContext, 125)) {
                handler.postDelayed(this, 5);
            }
        }
    };

    /**
     * Shows the question-bank update notice when the config's bank date is newer than the one
     * stored locally. If the config names banks and this subject's name is not among them, the
     * notice is hidden and nothing else is checked.
     */
    private void updateDbVersionTip() {
        if (AppControlHolder.appConfigBean != null && AppControlHolder.appConfigBean.getData() != null
                && AppControlHolder.appConfigBean.getData().getDBV() != null
                && !StringUtils.isEmpty(AppControlHolder.appConfigBean.getData().getDBV().getTiku())
                && !AppControlHolder.appConfigBean.getData().getDBV().getTiku().contains(subjectType.name)) {
            dbUpdateLayout.setVisibility(View.GONE);
            return;
        }
        // Without a config entry the layout is left as it is.
        if (AppControlHolder.appConfigBean == null || AppControlHolder.appConfigBean.getData() == null || AppControlHolder.appConfigBean.getData().getDBV() == null) {
            return;
        }
        String dbv = AppControlHolder.appConfigBean.getData().getDBV().getDBV();
        // The local version is stored under "DBV_" plus the config's bank string.
        String kv = ExamDatabase.getInstance().getValueByKey("DBV_" + AppControlHolder.appConfigBean.getData().getDBV().getTiku());
        if (!StringUtils.isEmpty(kv) && !StringUtils.isEmpty(dbv)) {
            // A positive result from comparing the config date against the local one shows the
            // notice; both strings must be non-empty to compare at all.
            int diff = TimeUtils.compareDateString(dbv, "yyyy-MM-dd", kv, "yyyy-MM-dd");
            if (diff > 0) {
                dbUpdateLayout.setVisibility(View.VISIBLE);
                dbUpdateMessageTv.setText(Html.fromHtml(StringUtils.toStr(AppControlHolder.appConfigBean.getData().getDBV().getInfo())));
            }
        }
    }

    /**
     * Only certificate pages change subject here; pages for subjects one and four ignore the car
     * type. An unknown code keeps the current subject. Either way the wrong-answer icon is reset
     * from the badge flag of the resulting subject.
     */
    private void switchSubjectByCarType(String carType) {
        if (subjectType != SubjectType.ONE && subjectType != SubjectType.FOUR) {
            if ("jly".equals(carType)) {//教练员资格证
                subjectType = SubjectType.COACH;
            } else if ("ky".equals(carType)) {//客运资格证
                subjectType = SubjectType.PASSENGER_TRANSPORT;
            } else if ("hy".equals(carType)) {//货运资格证
                subjectType = SubjectType.FREIGHT_TRANSPORT;
            } else if ("wxp".equals(carType)) {//危运资格证
                subjectType = SubjectType.DANGEROUS_GOODS;
            } else if ("czc".equals(carType)) {//出租车资格证
                subjectType = SubjectType.TAXI;
            } else if ("wyc".equals(carType)) {//网约车资格证
                subjectType = SubjectType.CAR_HAILING;
            }
            boolean isSyn = SharedUtil.getBoolean(mContext, "syn_wrong_collections_certificate_" + subjectType.name, false);
            if (isSyn) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_wrongs_new);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                wrongCollectionTv.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_wrongs);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                wrongCollectionTv.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }


    /**
     * Refreshes the ordered question ids and their sort values for this car type and subject. The
     * old lists are emptied in place first, so anyone holding them sees them empty until the new
     * ones arrive.
     */
    private void loadOrderAndSpecialTitles() {
        if (null != orderTitles && null != contentTitles) {
            orderTitles.clear();
            contentTitles.clear();
        }
        Action1 action = new Action1<List<List<String>>>() {
            @Override
            public void call(List<List<String>> lists) {
                // Only a result with exactly two lists is used; anything else leaves the fields
                // cleared, or null on first load.
                if (lists == null || lists.size() != 2) {
                    return;
                }
                orderTitles = lists.get(0);
                contentTitles = lists.get(1);
            }
        };
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<List<String>>>() {
            @Override
            public void call(Subscriber<? super List<List<String>>> subscriber) {
                // The database query runs inside the observable, and AsyncUtils decides which
                // threads subscription and delivery use.
                subscriber.onNext(ExamDatabase.getInstance().queryBaseIdsAndSorts(Variable.carType, subjectType, ExerciseType.ORDER));
            }
        }), action);
    }
}
