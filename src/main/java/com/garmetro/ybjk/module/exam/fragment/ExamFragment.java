/*
 * Shows one exam question as a scrolling list. The question comes from the ExamData argument, with
 * the stored record and any temporary answer restored from ExamDao and the host ExamActivity's
 * ExamConfig. Question, answer and analysis adapters are stacked in a VirtualLayoutManager
 * RecyclerView, and which ones appear depends on the exam type and on whether the user has
 * answered. Paged analysis is fetched from VipApi, with analysisPage and analysisMainBean tracking
 * progress across calls. RxBus events rebuild or extend the list. Scrolling slides the activity's
 * banner ad and the base-ID label, and posts EXAM_10012 when the list passes its fifth item.
 */
package com.garmetro.ybjk.module.exam.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.adapter.ExamAnalysisAdapter;
import com.garmetro.ybjk.module.exam.adapter.ExamAnswerAdapter;
import com.garmetro.ybjk.module.exam.adapter.ExamQuestionAdapter;
import com.garmetro.ybjk.module.exam.bean.ExamBase;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamRecord;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisBean;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A single question page, created through newInstance so that its arguments carry the ExamData
 * that initData reads back.
 */
public class ExamFragment extends Fragment {
    /**
     * Taken from the host ExamActivity. Most methods read it without a null check, so the fragment
     * assumes it is present once initData has run.
     */
    private ExamConfig examConfig;
    private ExamData examData;
    private ExamBase examBase;
    private ExamRecord examRecord;
    /**
     * Built in initData; it stays null when the question or config is missing, and methods that
     * check it then do nothing.
     */
    private ExamQuestionInfo questionInfo;

    /**
     * Listens to this exam's event code. It lives until onDestroy, while the two subscriptions
     * below end in onDestroyView.
     */
    private Subscription subscription;
    private Subscription eventSubscription;
    private Subscription beanSubscription;

    private TextView baseIdView;
    private ImageView backToTopButton;

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private ExamQuestionAdapter questionAdapter;
    private ExamAnswerAdapter answerAdapter;
    private ExamAnalysisAdapter analysisAdapter;

    /**
     * Counts analysis pages loaded so far; 0 means none, so the next load starts with the "last"
     * page. It rises by one only after a page returns a non-empty list.
     */
    private int analysisPage = 0;
    /**
     * Holds the page count from the first analysis request; numbered page names are derived from
     * it.
     */
    private ExerciseAnalysisMainBean analysisMainBean;

    // Whether EXAM_10012 was last posted with true
    private boolean sentVisibleFlag = false;

    /**
     * One LinearLayoutHelper used by both the question and answer adapters; the analysis adapter
     * gets its own helper.
     */
    private LinearLayoutHelper sharedHelper;

    /**
     * When true, onScrolled leaves the banner and base-ID margins alone.
     */
    private boolean hasBannerAd = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view setup runs in setupViews, so a recreated view repeats the whole setup and
        // subscription.
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending this subscription here means events for the exam code are still handled between
        // onDestroyView and onDestroy.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (null != answerAdapter) {
            answerAdapter.resume();
        }
        if (null != questionAdapter) {
            questionAdapter.refreshView();
        }
    }

    /**
     * Ends the global ExamEvent and RxBean subscriptions along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        if (beanSubscription != null && !beanSubscription.isUnsubscribed()) {
            beanSubscription.unsubscribe();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, this page re-posts its current EXAM_10012 state, so listeners on
        // the exam code see this page's value rather than the value left by the previous page.
        if (isVisibleToUser) {
            if (examConfig != null)
                RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10012", sentVisibleFlag));
        } else {
            // When the page is hidden, it is reset to its initial layout: scrolled to the top,
            // banner margin 0, and label below the banner. Posting defers this until pending
            // layout work has run.
            if (recyclerView != null) recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        recyclerView.scrollToPosition(0);
                        ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams) ((ExamActivity) getContext()).bannerAdView.getLayoutParams();
                        bannerParams.topMargin = 0;
                        ((ExamActivity) getContext()).bannerAdView.setLayoutParams(bannerParams);
                        ViewGroup.MarginLayoutParams marginltp = (ViewGroup.MarginLayoutParams) baseIdView.getLayoutParams();
                        marginltp.topMargin = ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight();
                        baseIdView.setLayoutParams(marginltp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setupViews(View view) {
        // The order matters: initData fills examConfig and questionInfo, which the header, the
        // adapters and the subscriptions then read.
        initData();
        initHeaderViews(view);
        initRecyclerView(view);
        subscribeEvents();
        // Posted so the reset to the top happens after the first layout pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initHeaderViews(View view) {
        baseIdView = (TextView) view.findViewById(R.id.tv_base_id);
        // Pushes the label down by the banner height so it starts below the banner.
        ViewGroup.MarginLayoutParams marginltp = (ViewGroup.MarginLayoutParams) baseIdView.getLayoutParams();
        marginltp.topMargin = ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight();
        baseIdView.setLayoutParams(marginltp);
        ExamAdBean examAd = AppUtils.getExamAd(false);
        // floatX counts as a banner ad unless it equals "N", ignoring case. A null floatX also
        // sets the flag, because equalsIgnoreCase(null) is false.
        if (examAd != null && examAd.getBannerAd() != null) {
            if (!"N".equalsIgnoreCase(examAd.getBannerAd().getFloatX()))
                hasBannerAd = true;
        }

        backToTopButton = (ImageView) view.findViewById(R.id.iv_back_2_top);
        // Starts hidden; onScrolled shows it once the first visible position passes 20.
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the reset in setUserVisibleHint: back to the top, banner margin 0, and
                // label margin equal to the banner height.
                recyclerView.scrollToPosition(0);
                backToTopButton.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams) ((ExamActivity) getContext()).bannerAdView.getLayoutParams();
                bannerParams.topMargin = 0;
                ((ExamActivity) getContext()).bannerAdView.setLayoutParams(bannerParams);
                ViewGroup.MarginLayoutParams marginltp = (ViewGroup.MarginLayoutParams) baseIdView.getLayoutParams();
                marginltp.topMargin = ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight();
                baseIdView.setLayoutParams(marginltp);
            }
        });

        baseIdView = (TextView) view.findViewById(R.id.tv_base_id);
        // The label shows the upper-cased base ID. When the "base" permission is held, the answer
        // is added on a second line.
        if (questionInfo != null && questionInfo.getBaseID() != null) {
            if (AppUtils.hasPermission("base"))
                baseIdView.setText(questionInfo.getBaseID().toUpperCase() + "\n" + questionInfo.getAnswer());
            else
                baseIdView.setText(questionInfo.getBaseID().toUpperCase());

        }

        if (examConfig != null)
            AppUtils.setDimmedAlpha(backToTopButton, examConfig.EXAM_CONFIG_THEME_NIGHT);
    }

    /**
     * Builds the adapters and attaches the scroll listener that drives paging, banner sliding and
     * the back-to-top button.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        setupAdapters();

        //scroll listener
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            // Set from the dy of the most recent onScrolled call only.
            private boolean scrolledDown = false;//whether the last scroll moved towards the bottom

            private void loadNextPage() {//load next page analysis if there is
                loadNextAnalysisPage();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops with the last item fully visible, the last move was
                // downward and the analysis adapter is not in state 3 (no more pages), the next
                // analysis page is requested. With 6 items, the last fully visible position must
                // be 5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//detect end scrolling
                    int adapterCount = layoutManager.getItemCount();
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == adapterCount - 1
                            && scrolledDown//only load when scroll down
                            && analysisAdapter != null
                            && analysisAdapter.getLoadState() != 3) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledDown = dy > 0;
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // The banner margin moves up by dy and is capped at 0, so it can hide but never
                // drop below its resting place. For example, dy 30 from 0 gives -30, and then dy
                // -50 gives 0.
                if (!hasBannerAd) {
                    ViewGroup.MarginLayoutParams marginltp = (ViewGroup.MarginLayoutParams) ((ExamActivity) getContext()).bannerAdView.getLayoutParams();
                    marginltp.topMargin = Math.min(marginltp.topMargin - dy, 0);
                    ((ExamActivity) getContext()).bannerAdView.setLayoutParams(marginltp);

                    marginltp = (ViewGroup.MarginLayoutParams) baseIdView.getLayoutParams();
                    // The label margin follows by dy and is clamped to 0..bannerHeight. It is
                    // forced to 0 once the banner is fully hidden. With height 100 and margin 100,
                    // dy 30 gives 70; with banner margin -100, the label margin is 0.
                    int topMargin = marginltp.topMargin - dy;
                    if (topMargin < 0 || Math.abs(((ViewGroup.MarginLayoutParams) ((ExamActivity) getContext()).bannerAdView.getLayoutParams()).topMargin) >= ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight()) {
                        topMargin = 0;
                    } else if (topMargin > ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight()) {
                        topMargin = ((ExamActivity) getContext()).bannerAdView.getBannerAdHeight();
                    }
                    marginltp.topMargin = topMargin;
                    baseIdView.setLayoutParams(marginltp);
                }
                // EXAM_10012 is posted only on a change: true when the last fully visible position
                // reaches 4, and false when it returns to 0..3. A position of -1, meaning nothing
                // is fully visible, leaves the flag as it is.
                if (lastVisibleItemPosition >= 4 && !sentVisibleFlag) {
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10012", true));
                    sentVisibleFlag = true;
                } else if (lastVisibleItemPosition < 4
                        && lastVisibleItemPosition >= 0
                        && sentVisibleFlag) {
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10012", false));
                    sentVisibleFlag = false;
                }

                // The button shows only once more than the first 21 items have scrolled past.
                if (firstVisibleItemPosition > 20)
                    backToTopButton.setVisibility(View.VISIBLE);
                else
                    backToTopButton.setVisibility(View.GONE);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Each call creates a new pool, layout manager and DelegateAdapter, so calls from events
     * rebuild the whole list. analysisAdapter is kept across calls so that analysis pages already
     * loaded survive a rebuild. With no question, nothing is attached.
     */
    private void setupAdapters() {
        if (questionInfo == null) return;
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        // Allows up to 20 recycled views for each of view types 0, 1 and 2.
        pool.setMaxRecycledViews(0, 20);
        pool.setMaxRecycledViews(1, 20);
        pool.setMaxRecycledViews(2, 20);

        recyclerView.setLayoutManager(new VirtualLayoutManager(getContext()));
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        sharedHelper = new LinearLayoutHelper();
        LinearLayoutHelper weightHelper = new LinearLayoutHelper();

        questionAdapter = new ExamQuestionAdapter(getContext(), sharedHelper, questionInfo, examConfig);
        // Reused if already built, only refreshed, so its loaded list and load state carry over.
        if (analysisAdapter == null)
            analysisAdapter = new ExamAnalysisAdapter(getContext(), weightHelper, questionInfo.getBaseID(), questionInfo.getThemeId(), examConfig);
        else
            analysisAdapter.notifyDataSetChanged();

        delegateAdapter.addAdapter(questionAdapter);
        // Study mode always shows the answer, plus analysis when the analysis adapter has more
        // than one item.
        if (examConfig.EXAM_CONFIG_STUDY_MODE) {//study mode, show ans and exp
            answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, questionInfo, examConfig);
            delegateAdapter.addAdapter(answerAdapter);
            if (analysisAdapter.getItemCount() > 1) {
                delegateAdapter.addAdapter(analysisAdapter);
            }

        } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SXLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZJLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_QHLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_WZTLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZXLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZSD
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_YZTLX
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_STXQ
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_VIP_500) {//exam mode, show ans answered before
            // For these practice types, the answer appears only if the user already has a recorded
            // answer (answer2User).
            if (questionInfo != null && !TextUtils.isEmpty(questionInfo.getAnswer2User())) {
                answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, questionInfo, examConfig);
                delegateAdapter.addAdapter(answerAdapter);
                if (analysisAdapter.getItemCount() > 1) {
                    delegateAdapter.addAdapter(analysisAdapter);
                }
            }
        } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ) {
            // CTJ uses the temporary answer kept in the config rather than the recorded one.
            if (questionInfo != null && !TextUtils.isEmpty(questionInfo.getAnswer2UserTemp())) {
                answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, questionInfo, examConfig);
                delegateAdapter.addAdapter(answerAdapter);
                if (analysisAdapter.getItemCount() > 1) {
                    delegateAdapter.addAdapter(analysisAdapter);
                }
            }
        } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS) {
            // MNKS shows the answer after a temporary answer, but never the analysis.
            if (questionInfo != null && !TextUtils.isEmpty(questionInfo.getAnswer2UserTemp())) {
                answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, questionInfo, examConfig);
                delegateAdapter.addAdapter(answerAdapter);
            }
        } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG) {
            // CTHG and SJHG always show the answer. Any type not listed, FZKS included, shows only
            // the question.
            answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, questionInfo, examConfig);
            delegateAdapter.addAdapter(answerAdapter);
            if (analysisAdapter.getItemCount() > 1) {
                delegateAdapter.addAdapter(analysisAdapter);
            }
        }
    }

    /**
     * Null when the arguments, config or stored question were missing.
     */
    public ExamQuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    private void initData() {
        // The cast requires the host to be an ExamActivity.
        examConfig = ((ExamActivity) getContext()).getExamConfig();

        examData = (ExamData) getArguments().getSerializable("examData");
        // Without data or config, questionInfo stays null and the rest of setup skips the
        // adapters.
        if (examData == null || examConfig == null) return;
        examBase = ExamDao.getInstance().getExamBase(examData.getBaseId());

        // Obtain the exam record of the current question
        examRecord = ExamDao.getInstance().getRecord(
                examConfig.EXAM_CONFIG_DRIVE_TYPE,
                examConfig.EXAM_CONFIG_TIKU_TYPE,
                examData.getBaseId(),
                examConfig.EXAM_CONFIG_IS_VIP);

        // The drive type is stamped on the base before wrapping, so the wrapper sees it.
        if (examBase != null) {
            examBase.setDriveType(examConfig.EXAM_CONFIG_DRIVE_TYPE.name);
        }
        questionInfo = ExamQuestionInfo.wrapQuestion(examBase);
        if (questionInfo == null) return;
        // Set score
        questionInfo.setScore(examData.getFen());
        // Restore the user's recorded answer
        if (examRecord != null) {
            // The recorded answer becomes answer2User, which the practice types check in
            // setupAdapters.
            questionInfo.setAnswer2User(examRecord.getUserDa());
        }
        // Restore the temporary answer kept in the config
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
            // The temporary answers map is keyed by base ID, so a page that is rebuilt gets back
            // an answer given earlier in this session.
            ExamQuestionInfo result = examConfig.mExamTempAnswer.get(examData.getBaseId());
            if (result != null) {
                questionInfo.setAnswer2UserTemp(result.getAnswer2UserTemp());
            }
        }
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG
                || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG) {
            // Review types take the user answer carried in ExamData as their temporary answer.
            questionInfo.setAnswer2UserTemp(examData.getUserda());
        }
    }

    private void subscribeEvents() {
        // Events on this exam's code.
        subscription = RxBus.getDefault().toObserverable(examConfig.EXAM_CODE, ExamEvent.class)
                .subscribe(new Action1<ExamEvent>() {
                    @Override
                    public void call(ExamEvent event) {
                        if (event == null) return;
                        switch (event.getCode()) {
                            case "EXAM_10003":// show answer and analysis for this question
                                ExamQuestionInfo questionInfo = (ExamQuestionInfo) event.getData();
                                // Acts only when the event's question has this page's base ID, so
                                // one broadcast updates only the matching page. It appends to the
                                // existing list rather than rebuilding it.
                                if (questionInfo != null
                                        && ExamFragment.this.questionInfo != null
                                        && ExamFragment.this.questionInfo.getBaseID().equals(questionInfo.getBaseID())) {
                                    // FZKS adds nothing here; MNKS adds the answer but skips the
                                    // analysis.
                                    if (examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                                        answerAdapter = new ExamAnswerAdapter(getContext(), sharedHelper, ExamFragment.this.questionInfo, examConfig);
                                        delegateAdapter.addAdapter(answerAdapter);
                                        if (examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_MNKS && analysisAdapter.getItemCount() > 1) {
                                            delegateAdapter.addAdapter(analysisAdapter);
                                        }
                                    }
                                }
                                break;
                            case "EXAM_10006":
                                // The return exits only this handler call; the subscription stays
                                // active.
                                if (ExamFragment.this.questionInfo == null) return;
                                // The list is rebuilt only while no answer exists yet (the
                                // temporary answer for CTJ, the recorded answer otherwise).
                                if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ) {
                                    if (TextUtils.isEmpty(ExamFragment.this.questionInfo.getAnswer2UserTemp()))
                                        setupAdapters();
                                } else {
                                    if (TextUtils.isEmpty(ExamFragment.this.questionInfo.getAnswer2User()))
                                        setupAdapters();
                                }
                                break;
                            case "EXAM_10007":
                            // The list is rebuilt and the button's dimming is reapplied for the
                            // new theme, and the button is hidden because the rebuilt list starts
                            // at the top.
                            case "EXAM_10008":// change theme
                                setupAdapters();
                                AppUtils.setDimmedAlpha(backToTopButton, examConfig.EXAM_CONFIG_THEME_NIGHT);
                                backToTopButton.setVisibility(View.GONE);
                                break;
                            case "EXAM_10011":// load more analysis for this question
                                String baseId = (String) event.getData();
                                if (ExamFragment.this.questionInfo == null || TextUtils.isEmpty(baseId)) return;
                                // Same base-ID filter as EXAM_10003, so only the matching page
                                // loads more.
                                if (baseId.equals(ExamFragment.this.questionInfo.getBaseID())) {
                                    loadNextAnalysisPage();
                                }
                                break;
                            case "EXAM_10013":// reload analysis for this question from the start
                                baseId = (String) event.getData();
                                if (ExamFragment.this.questionInfo == null || TextUtils.isEmpty(baseId)) return;
                                if (baseId.equals(ExamFragment.this.questionInfo.getBaseID())) {
                                    //only reload analysis
                                    analysisAdapter.setLoadState(1);
                                    analysisPage = 0;
                                    loadAnalysis();
                                    recyclerView.scrollToPosition(2);
                                }
                                break;
                            case "EXAM_10021":
                                setupAdapters();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Events with no exam code reach every fragment that is subscribed.
        eventSubscription = RxBus.getDefault().toObserverable(ExamEvent.class)
                .subscribe(new Action1<ExamEvent>() {
                    @Override
                    public void call(ExamEvent event) {
                        if (event == null) return;
                        switch (event.getCode()) {
                            case "EXAM_10027":
                                if (questionAdapter != null) {
                                    // The question padding is reset and the label is pinned to the
                                    // top with margin 0.
                                    questionAdapter.resetPadding();
                                    ViewGroup.MarginLayoutParams marginltp = (ViewGroup.MarginLayoutParams) baseIdView.getLayoutParams();
                                    marginltp.topMargin = 0;
                                    baseIdView.setLayoutParams(marginltp);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        beanSubscription = RxBus.getDefault().toObserverable(RxBean.class)
                .subscribe(new Action1<RxBean>() {
                    @Override
                    public void call(RxBean bean) {
                        if (bean == null) return;
                        // Key 50012 pauses the answer adapter; onDestroy later calls resume on it.
                        if (bean.getKey() == 50012) {
                            if (answerAdapter != null) {
                                answerAdapter.pause();
                            }
                        }
                    }
                });
    }

    /**
     * The first request reads the page count for the theme. The result must be "success" with a
     * positive pageCount before the "last" page is requested.
     */
    private void loadAnalysis() {
        if (questionInfo == null) return;
        VipApi.fetchByCode(questionInfo.getThemeId(), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {//http error
                // Load state 4 marks an HTTP error.
                analysisAdapter.setLoadState(4);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (!"success".equals(jsonObject.get("result").getAsString())) return;
                analysisMainBean = DeviceUtils.parseJson(jsonObject.get("data").toString(), ExerciseAnalysisMainBean.class);
                if (analysisMainBean != null && analysisMainBean.getPageCount() > 0) {
                    loadAnalysisPage(questionInfo.getThemeId(), "last");
                }
            }
        });
    }

    /**
     * Pages are requested by name: first "last", then pageCount minus analysisPage. With pageCount
     * 5 the sequence is "last", "3", "2", "1", after which loadAnalysisPage sets state 3 and
     * further calls stop at the scroll listener.
     */
    private void loadNextAnalysisPage() {
        if (analysisAdapter == null) return;
        // already loading
        if (analysisAdapter.getLoadState() == 1) return;
        analysisAdapter.setLoadState(1);
        if (analysisPage == 0) {//no analysis
            loadAnalysis();
        } else {
            if (analysisMainBean != null) {
                // After "last" the counter is 1, and it is bumped to 2 so the first numbered
                // request is pageCount - 2.
                if (analysisPage == 1) {
                    analysisPage++;
                }
                if (analysisMainBean.getPageCount() - analysisPage > 0) {//there are more pages
                    loadAnalysisPage(questionInfo.getThemeId(), StringUtils.toStr(analysisMainBean.getPageCount() - analysisPage));
                }
            }
        }
    }

    /**
     * The ExamData goes under the "examData" key that initData reads.
     */
    public static ExamFragment newInstance(ExamData examData) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putSerializable("examData", examData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On success the result is merged into analysisAdapter and its load state is set: 2 when more
     * pages remain, 3 when none or empty, 4 on error.
     */
    private void loadAnalysisPage(int themeId, final String pageName) {
        VipApi.fetchByCodeAndName(themeId, pageName, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                analysisAdapter.setLoadState(4);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if ("success".equals(jsonObject.get("result").getAsString())) {
                    List<ExerciseAnalysisBean> beanArrayList = DeviceUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<ExerciseAnalysisBean>>() {
                    });
                    if (beanArrayList != null && beanArrayList.size() > 0) {//there are data beans

                        // The counter rises only for a non-empty reply, so an empty page leaves it
                        // unchanged.
                        analysisPage++;
                        // The reply is reversed before filtering and ad placement.
                        Collections.reverse(beanArrayList);
                        //drop entries without a non-negative reId
                        List<ExerciseAnalysisBean> removeList = new ArrayList<>();
                        // Only entries that are non-null, with a non-empty reId whose integer
                        // value is 0 or more, are kept.
                        for (ExerciseAnalysisBean dataBean : beanArrayList) {
                            if (null != dataBean && !TextUtils.isEmpty(dataBean.getReId()) && Integer.valueOf(dataBean.getReId()) >= 0)
                                continue;
                            removeList.add(dataBean);
                        }
                        beanArrayList.removeAll(removeList);

                        // nextInt(3) gives 0..2, so the index is 2..4, the 3rd to 5th slot. When
                        // the filtered list has no more items than that index, for example 3 items
                        // and index 4, the ad is appended at the end.
                        int randomIndex = new Random().nextInt(3) + 2;//place ad in 3rd,4th,5th location
                        int listSize = beanArrayList.size();
                        ExerciseAnalysisBean adBean = new ExerciseAnalysisBean();
                        // The id holds the page counter, e.g. "ad1" for the first page, so each
                        // page's ad item has a distinct id.
                        adBean.setId("ad" + analysisPage);
                        if (randomIndex < listSize) {
                            beanArrayList.add(randomIndex, adBean);
                        } else {
                            beanArrayList.add(adBean);
                        }

                        // "last" starts the list afresh; numbered pages append to it.
                        if ("last".equals(pageName)) {
                            analysisAdapter.replaceExerciseList(beanArrayList);
                        } else {
                            analysisAdapter.addExerciseList(beanArrayList);
                        }
                        // More remain after "last" when pageCount exceeds 2, and after page n when
                        // n exceeds 1. For example, pageCount 2 ends at "last", and page "1"
                        // always ends paging.
                        if (analysisMainBean != null && ("last".equals(pageName) && analysisMainBean.getPageCount() - 2 > 0
                                || (!"last".equals(pageName) && StringUtils.toInt(pageName) - 1 > 0))) {
                            // more pages can be loaded
                            analysisAdapter.setLoadState(2);
                        } else {
                            analysisAdapter.setLoadState(3);
                        }
                    } else {
                        analysisAdapter.setLoadState(3);
                    }
                } else {
                    analysisAdapter.setLoadState(3);
                }
            }
        });
    }

    /**
     * The collect state is saved or reset through ExamDao first, then the in-memory flag is
     * updated with setCollect.
     */
    public void toggleCollect(boolean isCheck) {
        if (questionInfo == null) return;
        if (isCheck) {
            ExamDao.getInstance().saveCollect(questionInfo);
        } else {
            ExamDao.getInstance().resetCollect(questionInfo);
        }
        questionInfo.setCollect();
    }

    public boolean isCollected() {
        if (questionInfo != null)
            return questionInfo.isCollect();
        else
            return false;
    }

    /**
     * False until the question adapter exists, which needs questionInfo.
     */
    public boolean isQuestionAdapterActive() {
        if (questionAdapter != null) {//whether it's to show ans and expl
            return questionAdapter.isAnswerShown();
        } else {
            return false;
        }
    }
}
