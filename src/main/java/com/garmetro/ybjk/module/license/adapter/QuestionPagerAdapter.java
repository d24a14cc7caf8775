/*
 * Builds the pages of a pager that steps through exam questions, one page per id in baseIds. Each
 * page is a list view: header rows show the question, options, image or animation, answer and
 * first analysis tip, and the list body holds analysis entries fetched from the server. getExam
 * turns a position into a question from ExamDatabase and restores the user's earlier answer,
 * caching one exam per slot of position modulo 3. instantiateItem inflates a page,
 * createViewHolder adds its header views, and bindExamView fills them and installs a load-more
 * handler. loadAnalysisPage and requestAnalysisPage then fill per-exam lists kept in this
 * adapter's maps, starting from the last server page and moving backwards.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.image.ImageResourceResolver;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.activity.GifVideoActivity;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisBean;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisMainBean;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ptr.ExerciseAnalysisLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class QuestionPagerAdapter extends PagerAdapter {

    // one cached exam per slot (position % 3)
    private Map<Integer, AppExam> examCache;
    /**
     * Answers keyed by baseId. getExam reads this map only in WRONG mode when savedExams is null,
     * and only a non-empty answer is copied onto the exam.
     */
    private Map<String, String> userAnswers;
    private Context context;
    /**
     * Page objects already reported as POSITION_NONE during a pending refresh, so each object is
     * reported as changed once.
     */
    private List<Object> refreshedItems;
    /**
     * While true, getItemPosition reports each distinct page object as removed once; it turns
     * false once the number of reported objects equals getCount().
     */
    private boolean pendingRefresh = false;
    /**
     * Read only inside createViewHolder, so it must be set before pages are instantiated to affect
     * their banner header.
     */
    private boolean adEnabled;
    /**
     * Number of analysis page loads made so far for each baseId. A value of 0 or no entry means
     * the next loadAnalysisPage call requests the summary first.
     */
    private Map<String, Integer> analysisPageCounts = new HashMap<>();
    /**
     * Summary bean per baseId from the first request; its page count decides which page numbers
     * later loads ask for and whether more remain.
     */
    private Map<String, ExerciseAnalysisMainBean> analysisMainBeans = new HashMap<>();
    /**
     * Backing lists handed to each new AnalysisListAdapter, keyed by baseId; requestAnalysisPage
     * appends to these lists and then notifies the adapter.
     */
    private Map<String, List<ExerciseAnalysisBean>> analysisBeans = new HashMap<>();
    /**
     * Chooses how getExam restores answers and whether getItemPosition looks objects up in
     * baseIds.
     */
    private ExerciseType exerciseType;
    /**
     * Question ids in page order: page i shows the question for baseIds.get(i).
     */
    private List<String> baseIds;
    private CarType carType;
    private SubjectType subjectType;
    /**
     * Passed to each AnalysisListAdapter that bindExamView creates, but only when the ad type is
     * also set.
     */
    private BaseNativeAd nativeAd;
    private ADType nativeAdType;
    /**
     * When non-null, getExam copies answer and status from this map instead of reading the
     * Exercise table or userAnswers.
     */
    private Map<String, AppExam> savedExams;
    /**
     * Decides, together with adEnabled, whether createViewHolder adds a banner header; NONE
     * suppresses it.
     */
    private ADType adStyle = ADType.NONE;

    /**
     * Needs a usable context, because initAdStyle reads the ad type from it before the constructor
     * returns. Null car or subject types are replaced by the global values in Variable, and
     * getExam uses those for its Exercise lookups.
     */
    public QuestionPagerAdapter(Context context, List<String> baseIds, ExerciseType exerciseType, CarType carType, SubjectType subjectType) {
        this.context = context;
        this.baseIds = baseIds;
        this.exerciseType = exerciseType;
        this.carType = carType;
        this.subjectType = subjectType;
        examCache = new HashMap<>();
        userAnswers = new HashMap<>();
        refreshedItems = new ArrayList<>();
        new HashMap<>();
        initAdStyle();
        if (this.carType == null) {
            this.carType = Variable.carType;
        }
        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }
    }

    /**
     * instantiateItem returns the page view itself as the key, so a plain identity comparison
     * matches each key to its view.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object obj) {
        return arg0 == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view; the exam cached for this position's slot stays in examCache until
        // another position with the same slot replaces it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null id list counts as zero pages instead of throwing.
        return ((baseIds == null) ? 0 : baseIds.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // Example with getCount() 3 and pendingRefresh true: the first three distinct objects each
        // return POSITION_NONE, and the third one turns the flag off. Objects already seen fall
        // through to the checks below.
        if (pendingRefresh && !refreshedItems.contains(object)) {
            refreshedItems.add(object);
            if (refreshedItems.size() == getCount()) {
                pendingRefresh = false;
            }
            return POSITION_NONE;
        }
        // In WRONG mode the object's index in baseIds becomes its new position. When indexOf finds
        // nothing, POSITION_NONE makes the pager drop and rebuild that page.
        if (exerciseType == ExerciseType.WRONG) {
            int index = baseIds.indexOf(object);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }
        // Every other mode keeps the PagerAdapter default, which treats each page as unchanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new layout is inflated for each page and never recycled. The "tag" + position tag lets
        // findViewWithTag locate the page, and a position whose question is missing from the
        // database still gets an empty, unbound page.
        AppExam exam = getExam(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.exercise_item_list_layout, null);
        itemView.setTag("tag" + position);
        final ExerciseViewHolder holder = createViewHolder(itemView);
        if (exam != null) {
            bindExamView(holder, exam, position);
        }
        container.addView(itemView);
        return itemView;
    }

    private void initAdStyle() {
        // Argument 2 selects which configured ad slot is read; the result is stored in adStyle for
        // the banner check in createViewHolder.
        adStyle = AppUtils.getAdType(context, 2);
    }

    private void showAnalysis(final ExerciseViewHolder holder) {
        // Reports a result that is not empty and has more to load, so reaching the end of the list
        // can fire the load-more handler again.
        holder.analysisContainer.setVisibility(View.VISIBLE);
        holder.loadMoreContainer.loadMoreFinish(false, true);
    }

    public void setAdEnabled(boolean adEnabled) {
        // Pages that already exist keep their headers; only pages built after this call see the
        // new value.
        this.adEnabled = adEnabled;
    }

    public ADType getAdType() {
        return nativeAdType;
    }

    /**
     * Only AnalysisListAdapters created after this call receive the ad; adapters bound earlier
     * keep their old state.
     */
    public void setNativeAd(BaseNativeAd ad, ADType adType) {
        nativeAd = ad;
        nativeAdType = adType;
    }

    public AppExam getExam(int position) {
        // Slot key is position % 3. Example: positions 4 and 7 both map to slot 1, so asking for 7
        // after 4 finds a cached exam whose baseId differs, reloads from the database and
        // overwrites slot 1.
        int key = position % 3;
        AppExam item = null;
        // Positions outside baseIds return null and leave the cache untouched.
        if (position >= 0 && position < baseIds.size()) {
            item = examCache.get(key);
            String baseId = baseIds.get(position);
            // A cached exam is reused only when it belongs to the same baseId as the requested
            // position.
            if (null == item || !TextUtils.equals(baseId, item.getBaseID())) {
                item = null;
            }
            if (null == item) {
                AppExamBase examBase = ExamDatabase.getInstance().getExamBase(baseId);
                if (null != examBase) {
                    item = new AppExam(examBase);
                    // Answer sources, in order: the saved map when present; otherwise the Exercise
                    // table in every mode except WRONG; otherwise, in WRONG mode, only the answer
                    // text from userAnswers, with the status left at AppExam's default.
                    if (savedExams != null) {
                        AppExam savedExam = savedExams.get(item.getBaseID());
                        item.setAnswer2User(savedExam.getAnswer2User());
                        item.setStatus(savedExam.getStatus());
                    } else if (exerciseType != ExerciseType.WRONG) {
                        Exercise exercise = ExamDatabase.getInstance().findExercise(carType, subjectType, item.getBaseID());
                        if (null != exercise) {
                            item.setAnswer2User(exercise.getUserDa());
                            // TextUtils.equals treats two nulls as equal, so a record with neither
                            // a correct nor a user answer is also marked RIGHT.
                            if (TextUtils.equals(exercise.getBaseDa(), exercise.getUserDa())) {
                                item.setStatus(AnswerStatus.RIGHT);
                            } else {
                                item.setStatus(AnswerStatus.ERROR);
                            }
                        }
                    } else {
                        String userDa = userAnswers.get(item.getBaseID());
                        if (!StringUtils.isEmpty(userDa)) {
                            item.setAnswer2User(userDa);
                        }
                    }
                } else {
                    // Posts bus event 10032 when the id has no row; null is then cached for the
                    // slot, so the next call queries the database again.
                    RxBus.getDefault().post(RxBean.instance(10032));
                }
                examCache.put(key, item);
            }
        }
        return item;
    }

    /**
     * Restarts analysis loading for the question at position on a list whose adapter is a
     * HeaderViewListAdapter wrapping an AnalysisListAdapter. Resetting the counter to 0 makes the
     * next load fetch the summary and then the "last" page, which clears and refills the backing
     * list.
     */
    public void updateExerciseAnalysis(ListView analysisList, int position) {
        if (null == analysisList) {
            return;
        }
        final ListAdapter listAdapter = analysisList.getAdapter();
        if (null == listAdapter) {
            RLog.e("updateExerciseAnalysis error");
            return;
        }
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
            if (headerViewListAdapter.getWrappedAdapter() != null) {
                if (headerViewListAdapter.getWrappedAdapter() instanceof AnalysisListAdapter) {
                    AnalysisListAdapter adapter = (AnalysisListAdapter) headerViewListAdapter.getWrappedAdapter();
                    final AppExam exam = getExam(position);
                    if (null == exam) {
                        return;
                    }
                    analysisPageCounts.put(exam.getBaseID(), 0);
                    // The holder comes from a freshly inflated layout that is never attached, so
                    // load-more state and no-data changes land on those detached views, while list
                    // data reaches the visible list through the shared adapter.
                    View rootView = LayoutInflater.from(context).inflate(R.layout.exercise_item_list_layout, null);
                    ExerciseViewHolder holder = createViewHolder(rootView);
                    loadAnalysisPage(exam, holder, adapter);
                    List<Analysis> analyses = adapter.getAnalyses();
                    if (null != analyses) {
                        // The request above runs asynchronously, so the selected row uses the
                        // adapter's analyses count as it was before new data arrives.
                        analysisList.setSelection(analyses.size());
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter's analyses with the local database rows after the first one, which
     * bindExamView already shows as the tip. Example: four rows give rows 1 to 3; a single row or
     * null gives an empty list.
     */
    private void appendAnalysisData(ExerciseViewHolder holder, String exerciseId, AnalysisListAdapter adapter, List<Analysis> analyses) {
        List<Analysis> list = new ArrayList<>();
        if (null != analyses && analyses.size() > 1) {
            list.addAll(analyses.subList(1, analyses.size()));
        }
        // Resets the server page counter, so the next load-more starts again with the summary
        // request.
        analysisPageCounts.put(exerciseId, 0);
        adapter.setAnalyses(list);
        showAnalysis(holder);

        // When the adapter still counts no rows, simulating a tap on the load-more footer lets the
        // container start the first server load without waiting for a scroll.
        if (0 == adapter.getCount()) {
            holder.loadMoreFooter.performClick();
        }
    }

    private void hideAnalysis(final ExerciseViewHolder holder) {
        holder.analysisContainer.setVisibility(View.GONE);
        // Marks the result as empty with nothing more to load, which stops automatic load-more for
        // this page.
        holder.loadMoreContainer.loadMoreFinish(true, false);
    }

    private void bindExamView(final ExerciseViewHolder holder, final AppExam exam, final int position) {
        // Precondition: the context must be a BaseExerciseActivity, otherwise this cast throws
        // before anything is bound.
        BaseExerciseActivity exerciseActivity = (BaseExerciseActivity) context;
        AnalysisListAdapter adapter;
        if (holder.exerciseList.getAdapter() == null) {
            // A new backing list is registered under this baseId, replacing any earlier list for
            // the same question, so later page responses append to the list this adapter shows.
            ArrayList<ExerciseAnalysisBean> beanList = new ArrayList<>();
            analysisBeans.put(exam.getBaseID(), beanList);
            adapter = new AnalysisListAdapter(context, beanList);
            adapter.setTopicId(exam.getBaseID());
            adapter.setExerciseId(StringUtils.toStr(exam.getThemeId()));
            if (nativeAd != null && nativeAdType != null) {
                adapter.setNativeAd(nativeAd, nativeAdType);
            }
            holder.exerciseList.setAdapter(adapter);
        } else {
            adapter = (AnalysisListAdapter) holder.exerciseList.getAdapter();
        }
        // A new footer is created on each bind and stored in the holder, so appendAnalysisData and
        // the error handlers can reach the footer that is currently shown.
        ExerciseAnalysisLoadMoreFooterView loadMoreFooterView = new ExerciseAnalysisLoadMoreFooterView(context);
        loadMoreFooterView.setTag("foot_view");
        holder.loadMoreFooter = loadMoreFooterView;
        holder.loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        holder.loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
        // Starts in a not-empty, has-more state with auto-load on, so scrolling to the bottom
        // calls the handler below.
        holder.loadMoreContainer.loadMoreFinish(false, true);
        holder.loadMoreContainer.setAutoLoadMore(true);
        final AnalysisListAdapter analysisListAdapter = adapter;
        // Each load-more event advances this exam's counter in analysisPageCounts and requests the
        // matching page.
        LoadMoreHandler loadMoreHandler = new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadAnalysisPage(exam, holder, analysisListAdapter);
            }
        };
        holder.loadMoreContainer.setLoadMoreHandler(loadMoreHandler);
        AppUtils.applyThemeAlpha(holder.imageView);
        AppUtils.applyThemeAlpha(holder.gifView);
        AppUtils.applyThemeAlpha(holder.difficultyRating);
        AppUtils.applyThemeAlpha(holder.noDataImage);
        holder.gifView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resolves the exam's video file to a URI and opens GifVideoActivity. The URI
                // string is stored as "uri" in a Bundle, and that Bundle is put in the intent
                // under the same key.
                ImageResourceResolver resourceResolver = new ImageResourceResolver();
                resourceResolver.setContext(context);
                Uri videoUri = resourceResolver.getResourceUri(exam.getVideoFile());
                Intent iv = new Intent(context, GifVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("uri", videoUri.toString());
                iv.putExtra("uri", bundle);

                ((BaseExerciseActivity) context).startAnimActivity(iv);
            }
        });
        // Background and text colours are resource ids looked up by key from the activity's
        // current theme, so a theme change only shows on pages bound again.
        holder.loadMoreContainer.setBackgroundResource(exerciseActivity.getThemeColor("exercise_bg"));
        holder.answerLayout.setBackgroundResource(exerciseActivity.getThemeColor("sheet_bg"));
        holder.analysisContainer.setBackgroundResource(exerciseActivity.getThemeColor("sheet_bg"));
        holder.noDataLayout.setBackgroundResource(exerciseActivity.getThemeColor("sheet_bg"));
        holder.analysisLeftLine.setBackgroundResource(exerciseActivity.getThemeColor("analysis_hint"));
        holder.analysisRightLine.setBackgroundResource(exerciseActivity.getThemeColor("analysis_hint"));
        holder.analysisHintView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("analysis_hint")));
        holder.answerNameView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("answer_title")));
        holder.answerView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("answer_title")));
        holder.analysisTipView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("answer_content")));
        holder.difficultyView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("answer_title")));
        // Divider colour follows the global theme: DAY, EYE, and a third colour for any other
        // theme.
        if (Variable.themeType == ThemeType.DAY) {
            holder.lineView.setBackgroundResource(R.color.baseLine);
        } else if (Variable.themeType == ThemeType.EYE) {
            holder.lineView.setBackgroundResource(R.color.grey_D9D9D9);
        } else {
            holder.lineView.setBackgroundResource(R.color.text_color_666666);
        }

        // A stored size of 0 counts as unset and keeps the layout's sizes. Otherwise the size is
        // applied in sp, and the tip text is 2 smaller; a setting of 18 gives 16 for the tip.
        int fontSize = SharedUtil.getInt(context, "font_size");
        if (fontSize != 0) {
            holder.questionView.setTextSize(fontSize);
            holder.optionACheck.setTextSize(fontSize);
            holder.optionBCheck.setTextSize(fontSize);
            holder.optionCCheck.setTextSize(fontSize);
            holder.optionDCheck.setTextSize(fontSize);
            holder.optionECheck.setTextSize(fontSize);
            holder.optionFCheck.setTextSize(fontSize);
            holder.analysisTipView.setTextSize(fontSize - 2);
        }

        holder.questionView.setText(exam.getQuestion());
        holder.answerView.setText("  " + exam.getAnswer());
        int easyRank = exam.getEasyRank();
        // The integer ease rank is used directly as the number of filled stars.
        holder.difficultyRating.setRating(easyRank);

        // When the ad type for slot 3 is SELF, the first configured ad image replaces the analysis
        // title row. AppUtils.onAdClose(3, SELF) runs on bind and AppUtils.onAdShow(3, SELF) runs
        // on tap.
        if (AppUtils.getAdType(context, 3) == ADType.SELF) {
            holder.analysisLayout.setVisibility(View.GONE);
            holder.analysisAdImage.setVisibility(View.VISIBLE);
            AppUtils.applyThemeAlpha(holder.analysisAdImage);
            List<AppControlBeanNew.DataBean.EraAnalysisSelfBean.AdsBean> adList = AppControlHolder.AppConfig.getData().getEraAnalysisSelf().getAds();
            if (adList != null && adList.size() > 0) {
                final AppControlBeanNew.DataBean.EraAnalysisSelfBean.AdsBean bean = adList.get(0);
                if (bean != null) {
                    String height = AppControlHolder.AppConfig.getData().getEraAnalysisSelf().getHeight();
                    // The configured height is applied in pixels only when it parses as a positive
                    // integer; for example, "120" sets 120, while "0" or text keeps the layout
                    // height.
                    if (StringUtils.isInt(height)) {
                        int h = StringUtils.toInt(height);
                        if (h > 0) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.analysisAdImage.getLayoutParams();
                            params.height = h;
                            holder.analysisAdImage.setLayoutParams(params);
                        }
                    }
                    ImageUtils.loadImage(context, bean.getImg(), holder.analysisAdImage);
                    holder.analysisAdImage.setTag(0);
                    AppUtils.onAdClose(3, ADType.SELF);
                    holder.analysisAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService.onEvent(context, "analysis_click", "pass", 1);
                            AppUtils.onAdShow(3, ADType.SELF);
                            // An ad with an empty URL only records the tap statistics and opens
                            // nothing.
                            if (!StringUtils.isEmpty(bean.getUrl())) {
                                Intent intent = new Intent(context, LinkWebActivity.class);
                                intent.putExtra("_URL", bean.getUrl());
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            }
                        }
                    });
                }

            }
            // Runs on every bind in SELF mode, even when the ad list is empty or its first entry
            // is null.
            AppUtils.submitData(AppControlHolder.AppConfig.getData().getEraAnalysisSelf().getRurl());
        } else {
            holder.analysisAdImage.setVisibility(View.GONE);
            holder.analysisLayout.setVisibility(View.VISIBLE);

        }

        // Hidden on each bind; the summary request's error handler shows it when the list is
        // empty, and tapping it posts bus event 10027.
        holder.noDataLayout.setVisibility(View.GONE);
        holder.noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(RxBean.instance(10027));
            }
        });
        holder.optionACheck.setBackgroundDrawable(null);
        holder.optionBCheck.setBackgroundDrawable(null);
        holder.optionCCheck.setBackgroundDrawable(null);
        holder.optionDCheck.setBackgroundDrawable(null);
        holder.optionECheck.setBackgroundDrawable(null);
        holder.optionFCheck.setBackgroundDrawable(null);
        // Type 1 questions always show only A and B, with fixed labels. Other types show each
        // option whose text is non-empty, with its letter prefix, and hide the rest. All shown
        // options start unchecked.
        if (exam.getType() == 1) {
            holder.optionACheck.setText("A、正确");
            holder.optionACheck.setChecked(false);
            holder.optionBCheck.setText("B、错误");
            holder.optionBCheck.setChecked(false);
            holder.optionCCheck.setVisibility(View.GONE);
            holder.optionDCheck.setVisibility(View.GONE);
            holder.optionECheck.setVisibility(View.GONE);
            holder.optionFCheck.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(exam.getOptionA())) {
                holder.optionACheck.setText("A、" + exam.getOptionA());
                holder.optionACheck.setChecked(false);
            } else {
                holder.optionACheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionB())) {
                holder.optionBCheck.setText("B、" + exam.getOptionB());
                holder.optionBCheck.setChecked(false);
            } else {
                holder.optionBCheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionC())) {
                holder.optionCCheck.setText("C、" + exam.getOptionC());
                holder.optionCCheck.setChecked(false);
            } else {
                holder.optionCCheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionD())) {
                holder.optionDCheck.setText("D、" + exam.getOptionD());
                holder.optionDCheck.setChecked(false);
            } else {
                holder.optionDCheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionE())) {
                holder.optionECheck.setText("E、" + exam.getOptionE());
                holder.optionECheck.setChecked(false);
            } else {
                holder.optionECheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionF())) {
                holder.optionFCheck.setText("F、" + exam.getOptionF());
                holder.optionFCheck.setChecked(false);
            } else {
                holder.optionFCheck.setVisibility(View.GONE);
            }
        }
        // Image lookup order: a cached bitmap keyed by city name plus file name, then the asset
        // under imageDir, then a file under FILE_PATH/images/. If none is found, the image is
        // hidden and the miss is logged to file.
        String imageName = exam.getImageFile();
        if (!TextUtils.isEmpty(imageName)) {
            String imagePath = Variable.imageDir + imageName;
            holder.imageView.setVisibility(View.VISIBLE);
            String imageKey = Variable.cityName + imageName;
            Bitmap bitmap = ImageUtils.getFilesImage(imageKey);
            if (bitmap == null) {
                // When the asset is missing, both .jpg and .png extensions are swapped for .webp;
                // for example, "a.png" becomes "a.webp" before decoding.
                if (!FileHelper.isAssetsFileExists(context, imagePath)) {
                    imagePath = imagePath.replace(".jpg", ".webp").replace(".png", ".webp");
                }
                bitmap = ImageUtils.getAssetsImage(context, imagePath,
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_height),
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_margin));
            }
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
                // A decoded bitmap with zero width or height is still shown, but its position,
                // baseId and path are logged to file.
                if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + exam.getBaseID() +
                            " image path:" + imagePath + " image width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                }
            } else {
                String picPath = BaseVariable.FILE_PATH + "images/" + exam.getImageFile();
                File picFile = new File(picPath);
                if (picFile.exists()) {
                    ImageUtils.loadImage(context, "file://" + picPath, holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + exam.getBaseID() +
                            " image path:" + imagePath + " image is null");
                }

            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // A tap within CLICK_INTERVAL of the previous tap is ignored and restarts the
                // interval, so a fast series of taps stays ignored until the user pauses.
                if (System.currentTimeMillis() - lastClickTime < BaseVariable.CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String fullPath = AppUtils.getImageServerPath() + exam.getClearPicture();
                String imageName = exam.getImageFile();
                String imagePath = Variable.imageDir + imageName;
                // The clear server picture opens only when the exam names one and Wi-Fi is
                // connected; otherwise the image detail opens from the asset path.
                if (TextUtils.isEmpty(exam.getClearPicture())) {
                    AppUtils.openImageDetail(context, "file:///android_asset/" + imagePath, imageName);
                } else {
                    if (DeviceUtils.isWifiConnected(context)) {
                        AppUtils.openImageDetail(context, fullPath, imageName);
                    } else {
                        AppUtils.openImageDetail(context, "file:///android_asset/" + imagePath, imageName);
                    }
                }
            }
        });

        // Tracks whether a cached GIF was shown. Any decoding failure leaves it false, so the code
        // falls back to playing the video resolved from the same file name.
        boolean gifResourceSet = false;
        String videoFile = exam.getVideoFile();
        if (!TextUtils.isEmpty(videoFile)) {
            if (FileHelper.isCanUseSD()) {
                // Cached GIFs live under FILE_PATH/gif/ and are named by cacheFileName of the
                // video file, so a name is looked up by its hash, not its original text.
                File gifFile = new File(BaseVariable.FILE_PATH + "gif/" + cacheFileName(videoFile));
                if (gifFile.exists()) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(gifFile);
                        holder.gifView.setVisibility(View.VISIBLE);
                        holder.gifView.setImageDrawable(gifDrawable);
                        gifResourceSet = true;
                        // GifDrawable implements MediaPlayerControl, which lets a MediaController
                        // drive the animation.
                        MediaController mediaController = new MediaController(context);
                        mediaController.setMediaPlayer(((GifDrawable) holder.gifView.getDrawable()));
                        mediaController.show();
                    } catch (Exception e) {
                        gifResourceSet = false;
                        RLog.e(e);
                    }
                }
            }
            if (!gifResourceSet) {
                holder.gifView.setVisibility(View.GONE);
                ImageResourceResolver resourceResolver = new ImageResourceResolver();
                resourceResolver.setContext(context);
                Uri videoUri = resourceResolver.getResourceUri(exam.getVideoFile());
                if (videoUri != null) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and the page stays as it is.
                    holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer arg0, int arg1,
                                               int arg2) {
                            return true;
                        }
                    });
                    // Playback loops once prepared; a null URI leaves the video view untouched.
                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mp != null) {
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
                    holder.videoView.setVideoURI(videoUri);
                    holder.videoView.start();
                    holder.videoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
        }
        // The first local analysis row is the tip in the header. Its content is rendered as HTML
        // at half the screen width when Variable.showGuide is set, and as plain text otherwise;
        // empty content or no rows hide the tip.
        List<Analysis> analysisList = ExamDatabase.getInstance().getAnalysis(exam.getBaseID());
        if (null != analysisList && analysisList.size() > 0) {
            Analysis tip = analysisList.get(0);
            holder.analysisTipLayout.setVisibility(View.VISIBLE);
            String content = tip.getContent();
            if (!StringUtils.isEmpty(content)) {
                if (Variable.showGuide) {
                    AppUtils.setHtmlText(context, holder.analysisTipView, content, BaseVariable.WIDTH / 2);
                } else {
                    holder.analysisTipView.setText(content);
                }
            } else {
                holder.analysisTipLayout.setVisibility(View.GONE);
            }
        } else {
            holder.analysisTipLayout.setVisibility(View.GONE);
        }
        holder.explainLayout.setVisibility(View.VISIBLE);
        // Records an analysis-shown statistics event on every bind, whichever branch ran above.
        StatService.onEvent(context, "analysis_show", "pass", 1);
        setupAnalysis(holder, exam, analysisList);
    }

    /**
     * With Variable.autoUpdate off, analysis is hidden and loading stops. With it on, an
     * AnalysisListAdapter with no rows is filled from the local rows by appendAnalysisData; any
     * other adapter state just shows the block. A null adapter only logs and leaves the block as
     * it was.
     */
    private void setupAnalysis(ExerciseViewHolder holder, AppExam exam, List<Analysis> analysisList) {
        if (Variable.autoUpdate) {
            ListAdapter listAdapter = holder.exerciseList.getAdapter();
            if (null == listAdapter) {
                RLog.e("setAnalysis error");
                return;
            }
            // Once createViewHolder has added headers, ListView wraps its adapter in a
            // HeaderViewListAdapter, so the wrapped adapter must be unwrapped here.
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
                if (headerViewListAdapter.getWrappedAdapter() != null) {
                    if (headerViewListAdapter.getWrappedAdapter() instanceof AnalysisListAdapter) {
                        AnalysisListAdapter adapter = (AnalysisListAdapter) headerViewListAdapter.getWrappedAdapter();
                        if (adapter.getCount() == 0) {
                            appendAnalysisData(holder, exam.getBaseID(), adapter, analysisList);
                            RLog.d("getAnalysisData");
                        } else {
                            showAnalysis(holder);
                        }
                    } else {
                        showAnalysis(holder);
                    }
                } else {
                    showAnalysis(holder);
                }
            } else {
                showAnalysis(holder);
            }
        } else {
            hideAnalysis(holder);
        }
    }

    /**
     * Header order is the banner when enabled, then the question block, then the analysis title
     * block. ListView lists headers in the order they are added, and all of them are added before
     * bindExamView sets the adapter.
     */
    public ExerciseViewHolder createViewHolder(View convertView) {
        ExerciseViewHolder holder = new ExerciseViewHolder();
        holder.loadMoreContainer = (LoadMoreListViewContainer) convertView.findViewById(R.id.load_more_container);
        holder.exerciseList = (ListView) convertView.findViewById(R.id.exercise_lv);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View adView = layoutInflater.inflate(R.layout.copy_baidu_ad_layout, null);
        View topView = layoutInflater.inflate(R.layout.question_top_layout, null);
        View analysisTopView = layoutInflater.inflate(R.layout.exercise_analyze_top_layout, null);
        if (adEnabled && adStyle != ADType.NONE) {
            AppUtils.applyThemeAlpha(adView);
            adView.setTag("adView");
            holder.adLayout = (RelativeLayout) adView.findViewById(R.id.copy_baidu_layout);// 百度广告
            // The banner height is the screen width times the scale plus a fixed dimension.
            // Example: width 1080 and the default scale 0.15 give 162 plus that dimension,
            // truncated to an int.
            float scale = 0.15f;
            // The configured scale string replaces the 0.15 default only when every level of the
            // config chain is non-null and the string is non-empty.
            if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null && AppControlHolder.AppConfig.getData().getEraBanner() != null
                    && !StringUtils.isEmpty(AppControlHolder.AppConfig.getData().getEraBanner().getScale())) {
                scale = Float.valueOf(AppControlHolder.AppConfig.getData().getEraBanner().getScale());
            }
            int width = BaseVariable.WIDTH;
            int height = (int) (width * scale + context.getResources().getDimension(R.dimen.baseId_height));
            AbsListView.LayoutParams adParams = new AbsListView.LayoutParams(width, height);
            holder.adLayout.setLayoutParams(adParams);
            holder.exerciseList.addHeaderView(adView);
        }
        holder.analysisContainer = analysisTopView.findViewById(R.id.lyAnalysis);
        holder.questionView = (TextView) topView.findViewById(R.id.tmView);
        holder.imageView = (ImageView) topView.findViewById(R.id.tpView);
        holder.gifView = (GifImageView) topView.findViewById(R.id.gifView);
        holder.videoView = (VideoView) topView.findViewById(R.id.spView);
        holder.optionACheck = (CheckBox) topView.findViewById(R.id.aView);
        holder.optionBCheck = (CheckBox) topView.findViewById(R.id.bView);
        holder.optionCCheck = (CheckBox) topView.findViewById(R.id.cView);
        holder.optionDCheck = (CheckBox) topView.findViewById(R.id.dView);
        holder.optionECheck = (CheckBox) topView.findViewById(R.id.eView);
        holder.optionFCheck = (CheckBox) topView.findViewById(R.id.fView);
        holder.explainLayout = (LinearLayout) topView.findViewById(R.id.explainLayout);
        holder.answerView = (TextView) topView.findViewById(R.id.daView);
        holder.analysisTipLayout = (RelativeLayout) topView.findViewById(R.id.fxLayout);
        holder.analysisTipView = (TextView) topView.findViewById(R.id.fxView);
        holder.answerLayout = (LinearLayout) topView.findViewById(R.id.answer_layout);
        holder.difficultyRating = (RatingBar) topView.findViewById(R.id.nanduRating);
        holder.analysisLayout = (LinearLayout) topView.findViewById(R.id.analysis_layout);
        holder.analysisHintView = (TextView) topView.findViewById(R.id.analysis_hint_tv);
        holder.analysisAdImage = (ImageView) topView.findViewById(R.id.analysis_ad_iv);
        holder.analysisLeftLine = topView.findViewById(R.id.analysis_left_line);
        holder.analysisRightLine = topView.findViewById(R.id.analysis_right_line);
        holder.answerNameView = (TextView) topView.findViewById(R.id.daNameView);
        holder.difficultyView = (TextView) topView.findViewById(R.id.difficulty);
        TextView commentTitle = (TextView) analysisTopView.findViewById(R.id.commentTitle);
        holder.noDataLayout = (RelativeLayout) analysisTopView.findViewById(R.id.analysis_no_data_layout);
        holder.lineView = analysisTopView.findViewById(R.id.lineView);
        holder.noDataImage = analysisTopView.findViewById(R.id.no_data_iv);
        // This tag lets findViewWithTag locate the no-data block; the load-more footer is tagged
        // the same way in bindExamView.
        holder.noDataLayout.setTag("analysis_no_data");

        holder.exerciseList.addHeaderView(topView);
        holder.exerciseList.addHeaderView(analysisTopView);
        // Question and option colours are set here only when the context is a
        // BaseExerciseActivity; bindExamView casts the context without this check.
        if (null != context && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity exerciseActivity = (BaseExerciseActivity) context;
            holder.questionView.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("question_content")));
            holder.optionACheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
            holder.optionBCheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
            holder.optionCCheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
            holder.optionDCheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
            holder.optionECheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
            holder.optionFCheck.setTextColor(context.getResources().getColor(exerciseActivity.getThemeColor("option_text")));
        }
        return holder;
    }

    /**
     * Loads one more page of server analysis for the exam. A themeId of 0 hides analysis and
     * requests nothing, while other ids first have their load counter advanced by one.
     */
    private void loadAnalysisPage(final AppExam exam, final ExerciseViewHolder holder, final AnalysisListAdapter adapter) {
        if (exam.getThemeId() == 0) {
            hideAnalysis(holder);
            return;
        }
        int pageIndex = 0;
        if (analysisPageCounts.get(exam.getBaseID()) != null) {
            pageIndex = analysisPageCounts.get(exam.getBaseID());
        }
        pageIndex++;
        analysisPageCounts.put(exam.getBaseID(), pageIndex);

        // The first load asks for the summary. When the result is "success" with a page count
        // above 0, it requests the "last" page; any other outcome marks loading as finished with
        // nothing more.
        if (pageIndex == 1) {
            VipApi.fetchByCode(exam.getThemeId(), new IHttpResponse<JsonObject>() {

                @Override
                public void onNext(JsonObject t) {
                    String result = t.get("result").getAsString();
                    if ("success".equals(result)) {
                        ExerciseAnalysisMainBean mainBean = DeviceUtils.parseJson(t.get("data").toString(), ExerciseAnalysisMainBean.class);
                        analysisMainBeans.put(exam.getBaseID(), mainBean);
                        if (mainBean != null && mainBean.getPageCount() > 0) {
                            requestAnalysisPage(exam, "last", holder, adapter);
                        } else {
                            holder.loadMoreContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        holder.loadMoreContainer.loadMoreFinish(false, false);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // On a summary error, the no-data block appears only if the list is still
                    // empty. The counter goes back to 0 so the next load retries the summary, and
                    // the footer is hidden.
                    if (adapter.getCount() == 0) {
                        holder.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    holder.loadMoreContainer.loadMoreFinish(false, true);
                    analysisPageCounts.put(exam.getBaseID(), 0);
                    if (holder.loadMoreFooter != null) {
                        holder.loadMoreFooter.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            ExerciseAnalysisMainBean mainBean = analysisMainBeans.get(exam.getBaseID());
            if (mainBean != null) {
                int totalPageIndex = mainBean.getPageCount();
                if (pageIndex > 1) {
                    // pages are requested from the last one backwards
                    int revertPageIndex = totalPageIndex - pageIndex;
                    if (revertPageIndex > 0) {
                        requestAnalysisPage(exam, StringUtils.toStr(revertPageIndex), holder, adapter);
                    }
                }
            }
        }
    }

    /**
     * index is either "last" or a decimal page number. A successful, non-empty response is
     * reversed before it is appended, and "last" clears the list first, so a restarted load
     * replaces entries instead of adding them twice.
     */
    private void requestAnalysisPage(final AppExam exam, final String index, final ExerciseViewHolder holder, final AnalysisListAdapter analysisListAdapter) {
        VipApi.fetchByCodeAndName(exam.getThemeId(), index, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject t) {
                String result = t.get("result").getAsString();
                if ("success".equals(result)) {
                    List<ExerciseAnalysisBean> list = DeviceUtils.parseJsonList(t.get("data").toString(), new TypeToken<ArrayList<ExerciseAnalysisBean>>() {
                    });
                    List<ExerciseAnalysisBean> analysisList = analysisBeans.get(exam.getBaseID());
                    if (list != null && list.size() > 0) {
                        Collections.reverse(list);
                        if ("last".equals(index)) {
                            analysisList.clear();
                        }
                        analysisList.addAll(list);
                        analysisListAdapter.notifyDataSetChanged();
                        ExerciseAnalysisMainBean mainBean = analysisMainBeans.get(exam.getBaseID());
                        // More pages remain after "last" when the page count is at least 3, and
                        // after a numbered page when its number is at least 2. For example, a
                        // count of 2 finishes after "last", and page 1 always finishes.
                        boolean isFinish = !(mainBean != null && (("last".equals(index) && mainBean.getPageCount() - 2 > 0) ||
                                (!"last".equals(index) && StringUtils.toInt(index) - 1 > 0)));
                        holder.loadMoreContainer.loadMoreFinish(false, !isFinish);
                    } else {
                        holder.loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    holder.loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onError(Throwable t) {
                RLog.e(t);
                // On error the counter steps back by one, so the next load-more requests the same
                // page again; has-more stays true to keep load-more active.
                Integer pageCount = analysisPageCounts.get(exam.getBaseID());
                if (pageCount != null && pageCount > 0) {
                    analysisPageCounts.put(exam.getBaseID(), pageCount - 1);
                }
                holder.loadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private String cacheFileName(String url) {
        // Names the GIF cache file by the MD5 of the URL. When SecretUtils returns an empty value,
        // it falls back to the URL plus ".ybjk".
        String encode = SecretUtils.MD5(url);
        if (StringUtils.isEmpty(encode)) {
            encode = url + ".ybjk";
        }
        return encode;
    }

    /**
     * Holds a page's header views, looked up once by createViewHolder; loadMoreFooter is set later
     * by bindExamView, and bindExamView and the load methods read the rest to update the page.
     */
    public static class ExerciseViewHolder {
        View lineView;
        View analysisLeftLine;
        View analysisRightLine;
        LinearLayout answerLayout;
        TextView answerNameView;
        RatingBar difficultyRating;
        TextView difficultyView;
        LoadMoreListViewContainer loadMoreContainer;
        LinearLayout analysisLayout;
        ExerciseAnalysisLoadMoreFooterView loadMoreFooter;
        RelativeLayout adLayout;
        RelativeLayout analysisTipLayout;
        RelativeLayout noDataLayout;
        TextView questionView;
        CheckBox optionACheck;
        CheckBox optionBCheck;
        CheckBox optionCCheck;
        CheckBox optionDCheck;
        CheckBox optionECheck;
        CheckBox optionFCheck;
        LinearLayout explainLayout;
        TextView answerView;
        ImageView imageView;
        ListView exerciseList;
        View analysisContainer;
        GifImageView gifView;
        VideoView videoView;
        TextView analysisTipView;
        TextView analysisHintView;
        ImageView analysisAdImage;
        View noDataImage;


    }

}
