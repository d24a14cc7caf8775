/*
 * Supplies the pages of a question-practice ViewPager. Each page is a ListView whose header views
 * hold the question, its options and the answer area, and whose rows are analysis entries fetched
 * page by page from VipApi. instantiateItem gets the question from loadExam, which is a three-slot
 * cache over ExamDatabase that also restores any earlier answer. It then builds a ViewHolder with
 * createViewHolder and fills it in bindExerciseItem. Option listeners lead into submitAnswer,
 * which builds the answer string, colours the options through showAnswerResult, updates the
 * counters and posts RxBus events. Analysis paging state is kept per question BaseID in three maps
 * shared by loadMoreAnalysis, requestAnalysisPage and updateExerciseAnalysis.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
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

public class ExercisePagerAdapter extends PagerAdapter {

    /**
     * Must be a BaseExerciseActivity: bindExerciseItem and highlightOption cast it to read theme
     * resources, and it is also used to start activities.
     */
    private Context context;

    /**
     * 练习类型
     */
    private ExerciseType exerciseType;

    /**
     * 车型
     */
    private CarType carType;

    /**
     * 科目
     */
    private SubjectType subjectType;

    /**
     * 试题
     */
    private List<String> examIds;

    /**
     * 外部传入的试题Map
     */
    private Map<String, AppExam> examMap;

    /**
     * Holds at most three loaded questions, keyed by position % 3. An entry counts only if its
     * BaseID matches the id at the requested position, so a slot left over from another position
     * is reloaded rather than reused.
     */
    private Map<Integer, AppExam> examCache;

    /**
     * 保存用户答案
     */
    private Map<String, String> userAnswers;

    /**
     * The page objects that have already answered POSITION_NONE during the current refresh. This
     * keeps each page from being recreated more than once per refresh.
     */
    private List<Object> refreshedItems;
    /**
     * When true, submitAnswer records each answer in userAnswers and can post the auto-remove
     * event for right answers. It also suppresses the subject-typed event that is otherwise posted
     * for a wrong answer.
     */
    private boolean keepAnswers = false;
    /**
     * Set by the refresh setters and cleared inside getItemPosition once every page has been
     * reported as changed.
     */
    private boolean needsRefresh = false;
    /**
     * Mode 1 shows the correct answer and the analysis at once and hides the multi-choice confirm
     * button. Any other value shows the normal answering controls.
     */
    private int displayMode = 0;
    /**
     * submitAnswer adds one to each of these counters per right or wrong submission, and
     * resetStats sets both back to zero.
     */
    private int rightCount = 0;
    private int wrongCount = 0;
    /**
     * The number of ticked multi-choice boxes per page position. It is reset to 0 when an
     * unanswered page is bound and deleted after a successful confirm.
     */
    private SparseIntArray checkedCounts = new SparseIntArray();
    /**
     * Filled once in the constructor. createViewHolder adds the ad header only when this is not
     * ADType.NONE.
     */
    private ADType bannerAdType = ADType.NONE;
    /**
     * The ad set by setNativeAd is passed to each AnalysisListAdapter created after the call.
     */
    private ADType adType;
    /**
     * Read only in createViewHolder, so it has to be set before pages are instantiated to affect
     * them.
     */
    private boolean showAdHeader = false;
    private BaseNativeAd nativeAd;

    /**
     * 试题Id及其解读页数
     */
    private Map<String, Integer> analysisPageCounts = new HashMap<>();
    /**
     * The summary returned by the first analysis request for each BaseID. Its page count decides
     * which page numbers later requests ask for.
     */
    private Map<String, ExerciseAnalysisMainBean> analysisMainBeans = new HashMap<>();
    /**
     * The backing list handed to each page's AnalysisListAdapter, keyed by BaseID.
     * requestAnalysisPage writes into this same list, so new rows reach the adapter without the
     * adapter being passed the data.
     */
    private Map<String, List<ExerciseAnalysisBean>> analysisLists = new HashMap<>();

    /**
     * 保存多选Exam ID 和 选中项
     */
    private Map<String, List<String>> multiAnswers;

    /**
     * Compares by identity, which works because instantiateItem returns the inflated page view
     * itself as the key object.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * 实例化View
     *
     * @param container 当前的viewpager
     * @param position  当前的试题的位置
     * @return 试题
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // When loadExam returns null, because the position is out of range or the base table lacks
        // the record, the page is still inflated and added but left unbound.
        AppExam appExam = loadExam(position);

        // A new layout and ViewHolder are built for every page and no page view is recycled, so
        // each bind starts from the XML defaults.
        View exerciseItemView = LayoutInflater.from(context).inflate(R.layout.exercise_item_list_layout, null);
        // Tags the page with "tag" plus its position, for example "tag4" for position 4, so the
        // page can be found with findViewWithTag.
        exerciseItemView.setTag("tag" + position);

        ViewHolder viewHolder = createViewHolder(exerciseItemView);
        if (appExam != null) {
            bindExerciseItem(viewHolder, appExam, position);
        }

        // PagerAdapter expects instantiateItem to attach the view itself. destroyItem later
        // removes this same object.
        container.addView(exerciseItemView);

        return exerciseItemView;
    }

    /**
     * Affects only pages created after the call, because the flag is read in createViewHolder.
     */
    public void setShowAdHeader(boolean checked) {
        this.showAdHeader = checked;
    }

    /**
     * Marks every page for recreation and stores the new mode. Nothing is redrawn until the caller
     * calls notifyDataSetChanged, which makes the pager ask getItemPosition for each page.
     */
    public void setDisplayMode(int displayMode) {
        needsRefresh = true;
        refreshedItems.clear();
        this.displayMode = displayMode;
    }

    public boolean isShowAdHeader() {
        return showAdHeader;
    }

    /**
     * Besides forcing recreation, this empties examCache so each question is read again from the
     * database with its stored answer, and it zeroes both counters.
     */
    public void resetStats() {
        needsRefresh = true;
        refreshedItems.clear();
        examCache.clear();
        rightCount = 0;
        wrongCount = 0;
    }

    /**
     * Forces every page to be rebuilt on the next notifyDataSetChanged without clearing cached
     * questions or counters.
     */
    public void requestRefresh() {
        needsRefresh = true;
        refreshedItems.clear();
    }

    /**
     * Returns the live map, not a copy. Entries a caller changes are what the multi-choice restore
     * step in bindExerciseItem will tick.
     */
    public Map<String, List<String>> getMultiAnswers() {
        return multiAnswers;
    }

    /**
     * Replaces the map that the option click listeners write into. Listeners attached earlier
     * capture the field at click time, so they use the new map.
     */
    public void setMultiAnswers(Map<String, List<String>> multiAnswers) {
        this.multiAnswers = multiAnswers;
    }

    public ADType getAdType() {
        return adType;
    }

    /**
     * Has an effect only in wrong-question mode. It resets the question's wrong record in the
     * database, drops it from examIds, renumbers the cache and notifies the pager.
     */
    public void removeWrongExam(int position) {
        if (exerciseType == ExerciseType.WRONG) {
            AppExam appExam = loadExam(position);
            ExamDatabase.getInstance().resetWrongCollection(appExam);
            // Cache keys below the removed position keep their key and keys above it move down by
            // one, while the removed key is dropped. For example, keys {0,1,2} with position 1
            // become {0: old 0, 1: old 2}.
            Map<Integer, AppExam> newMap = new HashMap<>();
            for (Integer key : examCache.keySet()) {
                if (key < position) {
                    newMap.put(key, examCache.get(key));
                } else if (key > position) {
                    newMap.put(key - 1, examCache.get(key));
                }
            }
            examCache.clear();
            examCache.putAll(newMap);
            examIds.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Only adapters built after this call receive the ad. Pages already bound keep whatever they
     * were given.
     */
    public void setNativeAd(BaseNativeAd nativeAd, ADType adType) {
        this.nativeAd = nativeAd;
        this.adType = adType;
    }

    /**
     * When non-null, loadExam takes the user answer and status from this map by BaseID instead of
     * from the exercise table.
     */
    public void setExamMap(Map<String, AppExam> examMap) {
        this.examMap = examMap;
    }

    /**
     * Must be set before answers are submitted, since submitAnswer reads it at each submission.
     */
    public void setKeepAnswers(boolean keepAnswers) {
        this.keepAnswers = keepAnswers;
    }

    /**
     * @param context      上下文
     * @param examIds      试题ID
     * @param exerciseType 练习方式
     * @param carType      车型
     * @param subjectType  科目
     */
    public ExercisePagerAdapter(final Context context, List<String> examIds,
                                ExerciseType exerciseType, CarType carType,
                                SubjectType subjectType, TextToSpeech textToSpeech) {
        // All collections are created here, so the public setters can be called right after
        // construction without null checks.
        this.context = context;
        this.examIds = examIds;
        this.exerciseType = exerciseType;
        this.carType = carType;
        this.subjectType = subjectType;
        this.examCache = new HashMap<>();
        userAnswers = new HashMap<>();
        refreshedItems = new ArrayList<>();
        multiAnswers = new HashMap<>();
        loadBannerAdType();
        // A null car type or subject falls back to the global values in Variable. loadExam later
        // passes these to AppExam and to the exercise lookup.
        if (this.carType == null) {
            this.carType = Variable.carType;
        }
        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }
    }

    /**
     * Stores AppUtils.getAdType for argument 2. It is read once, so later changes to that setting
     * do not reach this adapter.
     */
    private void loadBannerAdType() {
        this.bannerAdType = AppUtils.getAdType(context, 2);
    }

    /**
     * Detaches the page view that instantiateItem attached. The cached question for that position
     * stays in examCache.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取内容项的数目
     *
     * @return 返回内容项的数目
     */
    @Override
    public int getCount() {
        // Returns 0 for a null id list. The other methods index examIds directly, so they still
        // need a non-null list.
        return null == examIds ? 0 : examIds.size();
    }

    /**
     * Refresh pass: each page object not yet seen returns POSITION_NONE once and is recorded. With
     * 3 pages, the third distinct object makes refreshedItems.size() equal getCount(), which
     * clears needsRefresh so later calls use the normal rules.
     */
    @Override
    public int getItemPosition(Object object) {
        //刷新时每个页面都重新创建一次
        if (needsRefresh && !refreshedItems.contains(object)) {
            refreshedItems.add(object);
            if (refreshedItems.size() == getCount()) {
                needsRefresh = false;
            }
            return POSITION_NONE;
        }
        if (exerciseType == ExerciseType.WRONG) {
            int index = examIds.indexOf(object);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }
        // Outside the refresh pass and wrong-question mode, pages keep their place, since
        // PagerAdapter's default is POSITION_UNCHANGED.
        return super.getItemPosition(object);
    }

    /**
     * Returns the question at a position with the user's earlier answer restored, or null when the
     * position is out of range or the base table has no record.
     */
    public AppExam loadExam(int position) {
        // Positions that differ by a multiple of 3 share a slot; 2 and 5 both use slot 2. The
        // BaseID check below tells them apart.
        int cacheKey = position % 3; //只缓存三页数据
        AppExam appExam = null;
        // An out-of-range position returns null without touching the cache.
        if (position >= 0 && position < examIds.size()) {
            //填充当前View的数据
            AppExam saved = examCache.get(cacheKey); //缓存
            String baseId = examIds.get(position);
            // A slot is reused only when its question has the same BaseID as the id now at this
            // position. Otherwise the question is rebuilt from the database.
            if (null != saved && TextUtils.equals(baseId, saved.getBaseID())) {
                appExam = saved;
            }
            if (null == appExam) {
                AppExamBase examBase = ExamDatabase.getInstance().getExamBase(baseId);
                if (null != examBase) {
                    appExam = new AppExam(examBase, this.carType, this.subjectType);
                    // Mock-exam path: the answer and status come from the supplied map entry for
                    // the same BaseID.
                    if (null != examMap) {
                        //模拟考试
                        AppExam mockExam = examMap.get(appExam.getBaseID());
                        appExam.setAnswer2User(mockExam.getAnswer2User());
                        appExam.setStatus(mockExam.getStatus());
                    } else {
                        // Normal practice: a stored exercise record supplies the user answer. Its
                        // status is RIGHT only when the stored correct answer and the user answer
                        // are exactly equal strings, for example "AB" vs "AB".
                        if (exerciseType != ExerciseType.WRONG) {
                            Exercise exercise = ExamDatabase.getInstance().findExercise(this.carType, this.subjectType, appExam.getBaseID());
                            if (null != exercise) {
                                appExam.setAnswer2User(exercise.getUserDa());
                                if (TextUtils.equals(exercise.getBaseDa(), exercise.getUserDa())) {
                                    appExam.setStatus(AnswerStatus.RIGHT);
                                } else {
                                    appExam.setStatus(AnswerStatus.ERROR);
                                }
                            }
                        } else {
                            // Wrong-question mode reads only the in-memory answers that
                            // submitAnswer saves when keepAnswers is true. Status is left as the
                            // AppExam constructor set it.
                            String answer = userAnswers.get(appExam.getBaseID());
                            if (!StringUtils.isEmpty(answer)) {
                                appExam.setAnswer2User(answer);
                            }
                        }
                    }
                } else {
                    RLog.e("Base表中查不到指定题目 BaseID：" + baseId);
                }
                // Also stores null when the record is missing. A null slot never matches, so the
                // next call queries the database again.
                examCache.put(cacheKey, appExam);
            }
        }
        return appExam;
    }

    /**
     * Shows the analysis rows. loadMoreFinish(false, true) reports a non-empty result with more
     * available, so load-more stays active.
     */
    private void showAnalysisPanel(ViewHolder viewHolder) {
        viewHolder.analysisPanel.setVisibility(View.VISIBLE);
        viewHolder.loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * The true/false keys map onto the A and B widgets because true/false questions reuse the
     * first two option rows. Any other key returns null.
     */
    private ImageView getOptionImageView(ViewHolder viewHolder, String optionKey) {
        if ("A".equals(optionKey)) {
            return viewHolder.optionAImage;
        } else if ("B".equals(optionKey)) {
            return viewHolder.optionBImage;
        } else if ("C".equals(optionKey)) {
            return viewHolder.optionCImage;
        } else if ("D".equals(optionKey)) {
            return viewHolder.optionDImage;
        } else if ("E".equals(optionKey)) {
            return viewHolder.optionEImage;
        } else if ("F".equals(optionKey)) {
            return viewHolder.optionFImage;
        } else if ("正确".equals(optionKey)) {
            return viewHolder.optionAImage;
        } else if ("错误".equals(optionKey)) {
            return viewHolder.optionBImage;
        }
        return null;
    }

    /**
     * Reloads the analysis list of an already shown page from its first page. Only a ListView
     * whose adapter is a header wrapper around an AnalysisListAdapter is handled; anything else
     * ends the call.
     */
    public void updateExerciseAnalysis(ListView lvContent, int position) {
        if (lvContent != null) {
            ListAdapter listAdapter = lvContent.getAdapter();
            if (listAdapter == null) {
                RLog.e("updateExerciseAnalysis error");
                return;
            }
            AnalysisListAdapter analysisListAdapter = null;
            // ListView wraps its adapter in a HeaderViewListAdapter once header views exist.
            // createViewHolder always adds at least two headers, so the real adapter has to be
            // unwrapped here.
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter viewListAdapter = (HeaderViewListAdapter) listAdapter;
                if (viewListAdapter.getWrappedAdapter() != null) {
                    if (viewListAdapter.getWrappedAdapter() instanceof AnalysisListAdapter) {
                        analysisListAdapter = (AnalysisListAdapter) viewListAdapter.getWrappedAdapter();
                    }
                }
            }
            if (analysisListAdapter == null) {
                return;
            }
            AppExam appExam = loadExam(position);
            if (appExam == null) {
                return;
            }
            // Setting the counter to 0 makes the next loadMoreAnalysis call count as the first
            // page. It fetches the summary again and then the "last" page, which clears the list
            // before adding rows.
            analysisPageCounts.put(appExam.getBaseID(), 0);
            // A freshly inflated holder receives the load-more and no-data view calls. The fetched
            // rows still reach the visible list through the passed adapter and analysisLists.
            final ViewHolder viewHolder = createViewHolder(LayoutInflater.from(context).inflate(R.layout.exercise_item_list_layout, null));
            loadMoreAnalysis(appExam, viewHolder, analysisListAdapter);
            List<Analysis> analyses = analysisListAdapter.getAnalyses();
            if (analyses != null) {
                // Selects the row whose index equals the size of getAnalyses() at call time. The
                // fetch above runs asynchronously, so rows it adds later do not change this index.
                lvContent.setSelection(analyses.size());
            }
        }
    }

    /**
     * Skips the first local record because bindExerciseItem already shows analysisList.get(0) in
     * the answer area. Three records give two rows, while null or a single record gives an empty
     * list.
     */
    private void fillAnalysisList(ViewHolder viewHolder, String baseId, AnalysisListAdapter analysisListAdapter, List<Analysis> analysis) {
        List<Analysis> analyzeList = new ArrayList<>();
        if (analysis != null) {
            if (analysis.size() > 1) {
                analyzeList.addAll(analysis.subList(1, analysis.size()));
            }
        }
        // Resets the remote page counter for this question, so the next load-more starts again
        // with the summary request.
        analysisPageCounts.put(baseId, 0);
        analysisListAdapter.setAnalyses(analyzeList);
        showAnalysisPanel(viewHolder);
        // With no rows to show, a click on the load-more footer is simulated.
        if (analysisListAdapter.getCount() == 0) {
            viewHolder.footerView.performClick();
        }
    }

    /**
     * loadMoreFinish(true, false) reports an empty result with nothing more to load, which stops
     * automatic loading for this page.
     */
    private void hideAnalysisPanel(ViewHolder viewHolder) {
        viewHolder.analysisPanel.setVisibility(View.GONE);
        viewHolder.loadMoreContainer.loadMoreFinish(true, false);
    }

    /**
     * Fills one page in a fixed order: analysis adapter and load-more wiring, theme colours, font
     * scaling, question and options by type, image and media, the first local analysis, and then
     * either the answered state or the unanswered state with its listeners.
     */
    private void bindExerciseItem(final ViewHolder viewHolder, final AppExam appExam, final int position) {
        final BaseExerciseActivity activity = (BaseExerciseActivity) context;
        AnalysisListAdapter analysisListAdapter;
        // A new holder has no adapter yet, so a new adapter is created over a list stored in
        // analysisLists under this BaseID. Any earlier list for the same id is replaced, and
        // requestAnalysisPage writes into the new list.
        if (viewHolder.listView.getAdapter() == null) {
            List<ExerciseAnalysisBean> analysisList = new ArrayList<>();
            analysisLists.put(appExam.getBaseID(), analysisList);
            analysisListAdapter = new AnalysisListAdapter(context, analysisList);
            analysisListAdapter.setTopicId(appExam.getBaseID());
            analysisListAdapter.setExerciseId(StringUtils.toStr(appExam.getThemeId()));
            if (nativeAd != null && adType != null) {
                analysisListAdapter.setNativeAd(nativeAd, adType);
            }
            viewHolder.listView.setAdapter(analysisListAdapter);
        } else {
            analysisListAdapter = (AnalysisListAdapter) viewHolder.listView.getAdapter();
        }
        // A new footer is made on every bind and kept in the holder, so fillAnalysisList and the
        // error callback can reach it.
        final ExerciseAnalysisLoadMoreFooterView footerView = new ExerciseAnalysisLoadMoreFooterView(context);
        footerView.setTag("foot_view");
        viewHolder.footerView = footerView;
        viewHolder.loadMoreContainer.setLoadMoreView(footerView);
        viewHolder.loadMoreContainer.setLoadMoreUIHandler(footerView);
        // Starts in the "not empty, more available" state so scrolling to the end can trigger
        // loadMoreAnalysis.
        viewHolder.loadMoreContainer.loadMoreFinish(false, true);
        viewHolder.loadMoreContainer.setAutoLoadMore(true);
        final AnalysisListAdapter adapter = analysisListAdapter;
        // Each load-more request calls loadMoreAnalysis, which advances this question's page
        // counter by one.
        viewHolder.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreAnalysis(appExam, viewHolder, adapter);
            }
        });
        // Applies the theme alpha to the image-like views, which are the ones with no themed
        // colour set below.
        AppUtils.applyThemeAlpha(viewHolder.questionImage);
        AppUtils.applyThemeAlpha(viewHolder.gifView);
        AppUtils.applyThemeAlpha(viewHolder.difficultyBar);
        AppUtils.applyThemeAlpha(viewHolder.noDataImage);
        //动画
        viewHolder.gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the GIF opens GifVideoActivity. The resolved resource URI is put in a
                // Bundle under "uri", and that Bundle is put in the Intent under the same key.
                ImageResourceResolver imageLoaderService = new ImageResourceResolver();
                imageLoaderService.setContext(context);
                Uri imageUrl = imageLoaderService.getResourceUri(appExam.getVideoFile());
                Intent mIntent = new Intent(context, GifVideoActivity.class);

                // 用Bundle携带数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("uri", imageUrl.toString());
                mIntent.putExtra("uri", bundle);
                context.startActivity(mIntent);
                ((BaseExerciseActivity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

            }
        });

        // getThemeColor takes a resource key name and returns a resource id. The id is used
        // directly for backgrounds and through getColor for text colours.
        viewHolder.loadMoreContainer.setBackgroundResource(activity.getThemeColor("exercise_bg"));
        viewHolder.answerLayout.setBackgroundResource(activity.getThemeColor("sheet_bg"));
        viewHolder.analysisPanel.setBackgroundResource(activity.getThemeColor("sheet_bg"));
        viewHolder.analysisNoDataLayout.setBackgroundResource(activity.getThemeColor("sheet_bg"));
        viewHolder.analysisLeftLine.setBackgroundResource(activity.getThemeColor("analysis_hint"));
        viewHolder.analysisRightLine.setBackgroundResource(activity.getThemeColor("analysis_hint"));
        viewHolder.analysisHintView.setTextColor(context.getResources().getColor(activity.getThemeColor("analysis_hint")));
        viewHolder.daNameView.setTextColor(context.getResources().getColor(activity.getThemeColor("answer_title")));
        viewHolder.answerView.setTextColor(context.getResources().getColor(activity.getThemeColor("answer_title")));
        viewHolder.analysisContentView.setTextColor(context.getResources().getColor(activity.getThemeColor("answer_content")));
        viewHolder.difficultyView.setTextColor(context.getResources().getColor(activity.getThemeColor("answer_title")));
        viewHolder.confirmButton.setTextColor(context.getResources().getColor(activity.getThemeColor("multiple_choice_text")));
        viewHolder.confirmButton.setBackgroundResource(activity.getThemeColor("btn_confirm_disable_bg"));

        //分割线
        if (Variable.themeType == ThemeType.DAY) {
            // The divider colour depends on the global theme: one colour for DAY, one for EYE and
            // one for any other theme.
            viewHolder.lineView.setBackgroundResource(R.color.baseLine);
        } else if (Variable.themeType == ThemeType.EYE) {
            viewHolder.lineView.setBackgroundResource(R.color.grey_D9D9D9);
        } else {
            viewHolder.lineView.setBackgroundResource(R.color.text_color_666666);
        }

        //改变字体
        String fontSizeStr = SharedUtil.getInt(context, "font_size") + "";
        // A stored size of 0 means none was chosen, and the layout's sizes stay. Otherwise
        // question and options use that size in sp and the analysis text is 2 smaller, so 18 gives
        // 16.
        if (!"0".equals(fontSizeStr)) {
            viewHolder.questionView.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionACheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionBCheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionCCheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionDCheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionECheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.optionFCheck.setTextSize(Integer.parseInt(fontSizeStr));
            viewHolder.analysisContentView.setTextSize(Integer.parseInt(fontSizeStr) - 2);

            //按照比例缩放ICON
            float iconSize = context.getResources().getDimension(R.dimen.answer_image_size) / 14f * Integer.parseInt(fontSizeStr);
            // Icons scale with the font from a base of 14. With answer_image_size at 42px and font
            // 18, iconSize is 42 / 14 * 18 = 54, and def is 54.
            int def = (int) iconSize;
            //选择框
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) viewHolder.optionAImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionAImage.setLayoutParams(ivParams);
            ivParams = (RelativeLayout.LayoutParams) viewHolder.optionBImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionBImage.setLayoutParams(ivParams);
            ivParams = (RelativeLayout.LayoutParams) viewHolder.optionCImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionCImage.setLayoutParams(ivParams);
            ivParams = (RelativeLayout.LayoutParams) viewHolder.optionDImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionDImage.setLayoutParams(ivParams);
            ivParams = (RelativeLayout.LayoutParams) viewHolder.optionEImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionEImage.setLayoutParams(ivParams);
            ivParams = (RelativeLayout.LayoutParams) viewHolder.optionFImage.getLayoutParams();
            ivParams.width = def;
            ivParams.height = def;
            ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.optionFImage.setLayoutParams(ivParams);

            // Text is shifted right by the icon's growth. iconSize / font * (font - 14) with 54px
            // and font 18 adds 3 * 4 = 12px to the existing left padding; at font 14 nothing is
            // added.
            int x = (int) (viewHolder.optionACheck.getPaddingLeft() + iconSize / Integer.parseInt(fontSizeStr) * (Integer.parseInt(fontSizeStr) - 14));
            int y = viewHolder.optionACheck.getPaddingTop();
            int r = viewHolder.optionACheck.getPaddingRight();
            int b = viewHolder.optionACheck.getPaddingBottom();
            viewHolder.optionACheck.setPadding(x, y, r, b);
            viewHolder.optionBCheck.setPadding(x, y, r, b);
            viewHolder.optionCCheck.setPadding(x, y, r, b);
            viewHolder.optionDCheck.setPadding(x, y, r, b);
            viewHolder.optionECheck.setPadding(x, y, r, b);
            viewHolder.optionFCheck.setPadding(x, y, r, b);

        }

        //问题
        viewHolder.questionView.setText(position + 1 + "." + appExam.getQuestion());

        // The correct answer text is shown with two leading spaces after its label.
        viewHolder.answerView.setText("  " + appExam.getAnswer());
        // A rank of 0 or below is shown as one star, so the bar never appears empty.
        int rankLevel = appExam.getEasyRank();
        if (rankLevel <= 0) {
            rankLevel = 1;
        }
        viewHolder.difficultyBar.setRating(rankLevel);

        // When the ad type for argument 3 is SELF, the analysis layout is replaced by an image ad
        // taken from the app control data. Otherwise the analysis layout is shown and the ad image
        // hidden.
        if (AppUtils.getAdType(context, 3) == ADType.SELF) {
            viewHolder.analysisLayout.setVisibility(View.GONE);
            viewHolder.analysisAdImage.setVisibility(View.VISIBLE);
            AppUtils.applyThemeAlpha(viewHolder.analysisAdImage);
            List<AppControlBeanNew.DataBean.EraAnalysisSelfBean.AdsBean> list = AppControlHolder.appControl.getData().getEraAnalysisSelf().getAds();
            // Only the first ad entry is used. A tap records an event and opens its URL in
            // LinkWebActivity only when the URL is non-empty.
            if (null != list && list.size() > 0) {
                final AppControlBeanNew.DataBean.EraAnalysisSelfBean.AdsBean bean = list.get(0);
                if (null != bean) {
                    ImageUtils.loadImage(context, bean.getImg(), viewHolder.analysisAdImage);
                    viewHolder.analysisAdImage.setTag(0);
                    AppUtils.onAdClose(3, ADType.SELF);
                    viewHolder.analysisAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //事件统计
                            StatService.onEvent(context, "analysis_click", "pass", 1);
                            AppUtils.onAdShow(3, ADType.SELF);
                            if (!StringUtils.isEmpty(bean.getUrl())) {
                                Intent mIntent = new Intent(context, LinkWebActivity.class);
                                mIntent.putExtra("_URL", bean.getUrl());
                                context.startActivity(mIntent);
                                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            }
                        }
                    });
                }
            }
            // The report URL is submitted on every bind of a page that shows the SELF ad.
            AppUtils.submitData(AppControlHolder.appControl.getData().getEraAnalysisSelf().getRurl());
        } else {
            viewHolder.analysisAdImage.setVisibility(View.GONE);
            viewHolder.analysisLayout.setVisibility(View.VISIBLE);
        }

        // Hidden at bind time. The first-page error path in loadMoreAnalysis shows it when no rows
        // were loaded, and tapping it posts RxBean 10027.
        viewHolder.analysisNoDataLayout.setVisibility(View.GONE);
        viewHolder.analysisNoDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post(RxBean.instance(10027));
            }
        });
        // Type 1 is true/false and type 2 is single choice. Every other value is handled as
        // multiple choice, and highlightOption uses value 3 for its multi-choice icons.
        int type = appExam.getType();
        // True/false labels are set here rather than taken from the question. Rows C to F and the
        // confirm button are hidden because a single tap answers.
        if (type == 1) {//判断
            viewHolder.optionACheck.setText("正确");
            viewHolder.optionACheck.setChecked(false);
            viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_a"));
            viewHolder.optionBCheck.setText("错误");
            viewHolder.optionBCheck.setChecked(false);
            viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_b"));
            viewHolder.optionCCheck.setVisibility(View.GONE);
            viewHolder.optionCImage.setVisibility(View.GONE);
            viewHolder.optionDCheck.setVisibility(View.GONE);
            viewHolder.optionDImage.setVisibility(View.GONE);
            viewHolder.optionECheck.setVisibility(View.GONE);
            viewHolder.optionEImage.setVisibility(View.GONE);
            viewHolder.optionFCheck.setVisibility(View.GONE);
            viewHolder.optionFImage.setVisibility(View.GONE);
            viewHolder.confirmButton.setVisibility(View.GONE);

        } else if (type == 2) {//单选
            // An option with empty text hides both its check box and icon. A non-empty option is
            // reset to unchecked with its plain letter icon. Single choice needs no confirm
            // button.
            if (TextUtils.isEmpty(appExam.getOptionA())) {
                viewHolder.optionACheck.setVisibility(View.GONE);
                viewHolder.optionAImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionACheck.setText(appExam.getOptionA());
                viewHolder.optionACheck.setChecked(false);
                viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_a"));
            }
            if (TextUtils.isEmpty(appExam.getOptionB())) {
                viewHolder.optionBCheck.setVisibility(View.GONE);
                viewHolder.optionBImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionBCheck.setText(appExam.getOptionB());
                viewHolder.optionBCheck.setChecked(false);
                viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_b"));
            }
            if (TextUtils.isEmpty(appExam.getOptionC())) {
                viewHolder.optionCCheck.setVisibility(View.GONE);
                viewHolder.optionCImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionCCheck.setText(appExam.getOptionC());
                viewHolder.optionCCheck.setChecked(false);
                viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_c"));
            }
            if (TextUtils.isEmpty(appExam.getOptionD())) {
                viewHolder.optionDCheck.setVisibility(View.GONE);
                viewHolder.optionDImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionDCheck.setText(appExam.getOptionD());
                viewHolder.optionDCheck.setChecked(false);
                viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_d"));
            }

            //E选项
            if (TextUtils.isEmpty(appExam.getOptionE())) {
                viewHolder.optionECheck.setVisibility(View.GONE);
                viewHolder.optionEImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionECheck.setText(appExam.getOptionE());
                viewHolder.optionECheck.setChecked(false);
                viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_e"));
            }
            //F选项
            if (TextUtils.isEmpty(appExam.getOptionF())) {
                viewHolder.optionFCheck.setVisibility(View.GONE);
                viewHolder.optionFImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionFCheck.setText(appExam.getOptionF());
                viewHolder.optionFCheck.setChecked(false);
                viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_f"));
            }
            viewHolder.confirmButton.setVisibility(View.GONE);

        } else {//多选
            // Same option setup as single choice. The confirm button is the difference, since
            // several ticks have to be submitted together.
            if (TextUtils.isEmpty(appExam.getOptionA())) {
                viewHolder.optionACheck.setVisibility(View.GONE);
                viewHolder.optionAImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionACheck.setText(appExam.getOptionA());
                viewHolder.optionACheck.setChecked(false);
                viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_a"));
            }
            if (TextUtils.isEmpty(appExam.getOptionB())) {
                viewHolder.optionBCheck.setVisibility(View.GONE);
                viewHolder.optionBImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionBCheck.setText(appExam.getOptionB());
                viewHolder.optionBCheck.setChecked(false);
                viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_b"));
            }
            if (TextUtils.isEmpty(appExam.getOptionC())) {
                viewHolder.optionCCheck.setVisibility(View.GONE);
                viewHolder.optionCImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionCCheck.setText(appExam.getOptionC());
                viewHolder.optionCCheck.setChecked(false);
                viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_c"));
            }

            if (TextUtils.isEmpty(appExam.getOptionD())) {
                viewHolder.optionDCheck.setVisibility(View.GONE);
                viewHolder.optionDImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionDCheck.setText(appExam.getOptionD());
                viewHolder.optionDCheck.setChecked(false);
                viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_d"));
            }
            if (TextUtils.isEmpty(appExam.getOptionE())) {
                viewHolder.optionECheck.setVisibility(View.GONE);
                viewHolder.optionEImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionECheck.setText(appExam.getOptionE());
                viewHolder.optionECheck.setChecked(false);
                viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_e"));
            }
            if (TextUtils.isEmpty(appExam.getOptionF())) {
                viewHolder.optionFCheck.setVisibility(View.GONE);
                viewHolder.optionFImage.setVisibility(View.GONE);
            } else {
                viewHolder.optionFCheck.setText(appExam.getOptionF());
                viewHolder.optionFCheck.setChecked(false);
                viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_f"));
            }
            // In mode 1 the answer is already revealed, so there is nothing to confirm.
            if (displayMode == 1) {
                viewHolder.confirmButton.setVisibility(View.GONE);
            } else {
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
            }
        }

        //显示试题图片
        if (!TextUtils.isEmpty(appExam.getImageFile())) {
            // Looks for the image in three places: first a file under Variable.cityName, then the
            // asset under Variable.imageDir, then a file under BaseVariable.FILE_PATH + "images/".
            // If none is found, the image is hidden and the miss is logged to file.
            String imageName = Variable.imageDir + appExam.getImageFile();
            viewHolder.questionImage.setVisibility(View.VISIBLE);
            //加载本地图片
            Bitmap bitmap = ImageUtils.getFilesImage(Variable.cityName + appExam.getImageFile());
            if (bitmap == null) {
                if (!FileHelper.isAssetsFileExists(context, imageName)) {
                    // When the asset is missing under its own name, a .webp twin is tried, so
                    // "abc.jpg" becomes "abc.webp".
                    imageName = imageName.replace(".jpg", ".webp").replace(".png", ".webp");
                }
                bitmap = ImageUtils.getAssetsImage(context, imageName,
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_height),
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_margin));
            }
            if (bitmap != null) {
                viewHolder.questionImage.setImageBitmap(bitmap);
                // A bitmap with zero width or height is still set, but the case is logged with its
                // position, BaseID and path.
                if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + appExam.getBaseID() + " image path:" + imageName + " image width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                }
            } else {
                String path = BaseVariable.FILE_PATH + "images/" + appExam.getImageFile();
                File file = new File(path);
                if (file.exists()) {
                    ImageUtils.loadImage(context, "file://" + path, viewHolder.questionImage);
                } else {
                    viewHolder.questionImage.setVisibility(View.GONE);
                    FileHelper.saveInfo2File("试题图片展示错误 position:" + position + " baseId:" + appExam.getBaseID() + " image path:" + imageName + " image is null");
                }
            }
        } else {
            viewHolder.questionImage.setVisibility(View.GONE);
        }

        //题目图片放大
        viewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
            // The listener is built per page, so each page keeps its own last-tap time.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // A tap within CLICK_INTERVAL of the previous one is ignored and also restarts the
                // interval. Steady rapid tapping is therefore dropped until a pause longer than
                // the interval.
                if (System.currentTimeMillis() - lastClickTime < BaseVariable.CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String clearImage = AppUtils.getImageServerPath() + appExam.getClearPicture();
                String imageFile = appExam.getImageFile();
                String imageName = Variable.imageDir + imageFile;
                // The server's clear picture is opened only when one is set and Wi-Fi is
                // connected. Otherwise the bundled asset image is opened.
                if (TextUtils.isEmpty(appExam.getClearPicture())) {
                    AppUtils.openImageDetail(context, "file:///android_asset/" + imageName, imageFile);
                } else if (DeviceUtils.isWifiConnected(context)) {
                    AppUtils.openImageDetail(context, clearImage, imageFile);
                } else {
                    AppUtils.openImageDetail(context, "file:///android_asset/" + imageName, imageFile);
                }
            }
        });

        //视频文件
        if (!TextUtils.isEmpty(appExam.getVideoFile())) {
            // Tracks whether the cached GIF was shown. If it was not, the VideoView fallback runs.
            boolean isPlay = false;
            if (FileHelper.isCanUseSD()) {
                // The GIF cache file name is getCacheFileName applied to the video file name,
                // under FILE_PATH + "gif/", and is only looked up when the SD card is usable.
                File file = new File(BaseVariable.FILE_PATH + "gif/" + getCacheFileName(appExam.getVideoFile()));
                if (file.exists()) {
                    try {
                        GifDrawable mGifDrawable = new GifDrawable(file);
                        viewHolder.gifView.setVisibility(View.VISIBLE);
                        viewHolder.gifView.setImageDrawable(mGifDrawable);
                        // The controller drives the GifDrawable as its media player. Any failure
                        // while decoding the file is logged and leads to the VideoView fallback.
                        MediaController mediaController = new MediaController(context);
                        mediaController.setMediaPlayer((GifDrawable) viewHolder.gifView.getDrawable());
                        mediaController.show();
                        isPlay = true;
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            }
            // Fallback: the GIF view is hidden and the video is played from the URI given by
            // ImageResourceResolver. Nothing is shown when that URI is null.
            if (!isPlay) {
                viewHolder.gifView.setVisibility(View.GONE);
                ImageResourceResolver imageLoaderService = new ImageResourceResolver();
                imageLoaderService.setContext(context);
                Uri fileUri = imageLoaderService.getResourceUri(appExam.getVideoFile());
                if (null != fileUri) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and the page simply shows no video.
                    viewHolder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                    // Playback starts once prepared and loops, so the completion listener below
                    // has nothing to do.
                    viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (null != mp) {
                                mp.start();
                                mp.setLooping(true);
                            }
                        }
                    });
                    viewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                    viewHolder.videoView.setVideoURI(fileUri);
                    viewHolder.videoView.start();
                    viewHolder.videoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no video file, both media views are hidden.
            viewHolder.videoView.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);
        }
        //获取解读
        List<Analysis> analysisList = ExamDatabase.getInstance().getAnalysis(appExam.getBaseID());
        Analysis analysis = null;
        // Only the first local analysis record is shown here. fillAnalysisList puts the rest into
        // the list. A record with empty content hides the container as if there were none.
        if (analysisList != null && analysisList.size() > 0) {
            analysis = analysisList.get(0);
            viewHolder.analysisContainer.setVisibility(View.VISIBLE);
            String contentString = analysis.getContent();
            if (!StringUtils.isEmpty(contentString)) {
                // With Variable.showGuide set, the content is rendered as HTML through
                // AppUtils.setHtmlText; otherwise it is set as plain text.
                if (Variable.showGuide) {
                    AppUtils.setHtmlText(context, viewHolder.analysisContentView, contentString, BaseVariable.WIDTH / 2);
                } else {
                    viewHolder.analysisContentView.setText(contentString);
                }
            } else {
                viewHolder.analysisContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.analysisContainer.setVisibility(View.GONE);
        }

        // An existing user answer means the page is shown as already answered: explanation
        // visible, options locked, confirm hidden and the options coloured by comparing the
        // answers.
        if (!TextUtils.isEmpty(appExam.getAnswer2User())) {
            viewHolder.explainLayout.setVisibility(View.VISIBLE);
            //事件统计
            StatService.onEvent(context, "analysis_show", "pass", 1);
            bindAnalysis(appExam, viewHolder, analysisList);

            viewHolder.optionACheck.setEnabled(false);
            viewHolder.optionBCheck.setEnabled(false);
            viewHolder.optionCCheck.setEnabled(false);
            viewHolder.optionDCheck.setEnabled(false);
            viewHolder.optionECheck.setEnabled(false);
            viewHolder.optionFCheck.setEnabled(false);
            viewHolder.confirmButton.setVisibility(View.GONE);
            // The question type is passed so that missed correct options in multiple choice get
            // their letter-specific icon.
            showAnswerResult(viewHolder, appExam.getAnswer(), appExam.getAnswer2User(), type);

        } else {
            // Resets the tick count for this position so that restored multi-choice ticks below
            // count from zero.
            checkedCounts.put(position, 0);
            // Mode 1 shows the correct answer straight away. Option backgrounds are cleared, and
            // only the correct options are coloured, because there is no user answer to compare.
            if (displayMode == 1) {
                viewHolder.explainLayout.setVisibility(View.VISIBLE);
                //事件统计
                StatService.onEvent(context, "analysis_show", "pass", 1);
                bindAnalysis(appExam, viewHolder, analysisList);
                //背題模式
                viewHolder.optionACheck.setBackgroundDrawable(null);
                viewHolder.optionBCheck.setBackgroundDrawable(null);
                viewHolder.optionCCheck.setBackgroundDrawable(null);
                viewHolder.optionDCheck.setBackgroundDrawable(null);
                viewHolder.optionECheck.setBackgroundDrawable(null);
                viewHolder.optionFCheck.setBackgroundDrawable(null);
                // Multiple choice marks each letter that appears anywhere in the answer, so "ACD"
                // marks A, C and D. Single choice and true/false need the answer to equal the key
                // exactly.
                if (type != 1 && type != 2) {
                    //多选 正确答案判断
                    if (appExam.getAnswer().indexOf("A") > -1) {
                        viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                    if (appExam.getAnswer().indexOf("B") > -1) {
                        viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                    if (appExam.getAnswer().indexOf("C") > -1) {
                        viewHolder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                    if (appExam.getAnswer().indexOf("D") > -1) {
                        viewHolder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                    if (appExam.getAnswer().indexOf("E") > -1) {
                        viewHolder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                    if (appExam.getAnswer().indexOf("F") > -1) {
                        viewHolder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                        viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                    }
                } else {
                    //判断
                    if (type == 1) {
                        if ("正确".equals(appExam.getAnswer())) {
                            viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        }
                        if ("错误".equals(appExam.getAnswer())) {
                            viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        }
                    } else {
                        if ("A".equals(appExam.getAnswer())) {
                            viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        } else if ("B".equals(appExam.getAnswer())) {
                            viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        } else if ("C".equals(appExam.getAnswer())) {
                            viewHolder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        } else if ("D".equals(appExam.getAnswer())) {
                            viewHolder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        } else if ("E".equals(appExam.getAnswer())) {
                            viewHolder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        } else if ("F".equals(appExam.getAnswer())) {
                            viewHolder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_right_text")));
                            viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_right"));
                        }
                    }
                }
            } else {
                // Answering mode: the explanation is hidden, load-more is stopped and rows from an
                // earlier load are removed so they do not show before the user answers.
                viewHolder.explainLayout.setVisibility(View.GONE);
                //清空解读数据
                hideAnalysisPanel(viewHolder);
                if (analysisListAdapter.getCount() > 0) {
                    analysisListAdapter.clear();
                }

                // The boxes are unchecked before any change listener is attached, so this reset
                // cannot trigger submitAnswer or change the tick count.
                viewHolder.optionACheck.setChecked(false);
                viewHolder.optionBCheck.setChecked(false);
                viewHolder.optionCCheck.setChecked(false);
                viewHolder.optionDCheck.setChecked(false);
                viewHolder.optionECheck.setChecked(false);
                viewHolder.optionFCheck.setChecked(false);
                // Single choice and true/false submit on the first checked change. submitAnswer
                // then disables every option, which blocks further user changes.
                if (type == 2 || type == 1) {//单/判断
                    CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            submitAnswer(viewHolder, appExam, position, analysisList);
                        }
                    };
                    viewHolder.optionACheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionBCheck.setOnCheckedChangeListener(mChangeListener);
                    // True/false uses only rows A and B, so the hidden rows C to F get no
                    // listener.
                    if (type != 1) {
                        viewHolder.optionCCheck.setOnCheckedChangeListener(mChangeListener);
                        viewHolder.optionDCheck.setOnCheckedChangeListener(mChangeListener);
                        viewHolder.optionECheck.setOnCheckedChangeListener(mChangeListener);
                        viewHolder.optionFCheck.setOnCheckedChangeListener(mChangeListener);
                    }
                } else {//多选
                    // Multiple choice only tracks ticks here: it updates the count and the look of
                    // the ticked option. The answer is submitted through the confirm button.
                    CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // SparseIntArray.get returns 0 for a missing key, so a position
                            // deleted after a confirm starts from 0 again.
                            int checkedCount = checkedCounts.get(position);
                            if (isChecked) {
                                checkedCount++;
                            } else {
                                checkedCount--;
                            }
                            checkedCounts.put(position, checkedCount);
                            if (buttonView.getId() == R.id.aView) {
                                if (isChecked) {
                                    viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_a_selected"));
                                    viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionAImage.setBackgroundResource(activity.getThemeColor("ic_a"));
                                    viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.bView) {
                                if (isChecked) {
                                    viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_b_selected"));
                                    viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionBImage.setBackgroundResource(activity.getThemeColor("ic_b"));
                                    viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.cView) {
                                if (isChecked) {
                                    viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_c_selected"));
                                    viewHolder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionCImage.setBackgroundResource(activity.getThemeColor("ic_c"));
                                    viewHolder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.dView) {
                                if (isChecked) {
                                    viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_d_selected"));
                                    viewHolder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionDImage.setBackgroundResource(activity.getThemeColor("ic_d"));
                                    viewHolder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.eView) {
                                if (isChecked) {
                                    viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_e_selected"));
                                    viewHolder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionEImage.setBackgroundResource(activity.getThemeColor("ic_e"));
                                    viewHolder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.fView) {
                                if (isChecked) {
                                    viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_f_selected"));
                                    viewHolder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_focus_text")));
                                } else {
                                    viewHolder.optionFImage.setBackgroundResource(activity.getThemeColor("ic_f"));
                                    viewHolder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
                                }
                            }
                            // The confirm button looks enabled only from two ticks upward. The
                            // click handler below enforces the same rule.
                            if (checkedCount < 2) {
                                viewHolder.confirmButton.setBackgroundResource(activity.getThemeColor("btn_confirm_disable_bg"));
                            } else {
                                viewHolder.confirmButton.setBackgroundResource(activity.getThemeColor("btn_confirm_bg"));
                            }
                        }
                    };

                    viewHolder.optionACheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionBCheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionCCheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionDCheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionECheck.setOnCheckedChangeListener(mChangeListener);
                    viewHolder.optionFCheck.setOnCheckedChangeListener(mChangeListener);

                    // A CompoundButton toggles before it calls its click listener, so isChecked
                    // here is already the new state. The chosen letters are kept in multiAnswers
                    // under the BaseID.
                    View.OnClickListener mClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            List<String> list;
                            // Creates and stores the list the first time any option of this
                            // question is clicked.
                            if (multiAnswers.containsKey(appExam.getBaseID())) {
                                list = multiAnswers.get(appExam.getBaseID());
                            } else {
                                list = new ArrayList<String>();
                                multiAnswers.put(appExam.getBaseID(), list);
                            }
                            // List.remove drops only the first matching letter. setChecked calls
                            // made while restoring do not fire onClick, so restoring cannot add a
                            // letter twice.
                            switch (view.getId()) {
                                case R.id.aView:
                                    if (viewHolder.optionACheck.isChecked()) {
                                        list.add("A");
                                    } else {
                                        list.remove("A");
                                    }
                                    break;
                                case R.id.bView:
                                    if (viewHolder.optionBCheck.isChecked()) {
                                        list.add("B");
                                    } else {
                                        list.remove("B");
                                    }
                                    break;
                                case R.id.cView:
                                    if (viewHolder.optionCCheck.isChecked()) {
                                        list.add("C");
                                    } else {
                                        list.remove("C");
                                    }
                                    break;
                                case R.id.dView:
                                    if (viewHolder.optionDCheck.isChecked()) {
                                        list.add("D");
                                    } else {
                                        list.remove("D");
                                    }
                                    break;
                                case R.id.eView:
                                    if (viewHolder.optionECheck.isChecked()) {
                                        list.add("E");
                                    } else {
                                        list.remove("E");
                                    }
                                    break;
                                case R.id.fView:
                                    if (viewHolder.optionFCheck.isChecked()) {
                                        list.add("F");
                                    } else {
                                        list.remove("F");
                                    }
                                    break;
                            }

                        }
                    };
                    viewHolder.optionACheck.setOnClickListener(mClickListener);
                    viewHolder.optionBCheck.setOnClickListener(mClickListener);
                    viewHolder.optionCCheck.setOnClickListener(mClickListener);
                    viewHolder.optionDCheck.setOnClickListener(mClickListener);
                    viewHolder.optionECheck.setOnClickListener(mClickListener);
                    viewHolder.optionFCheck.setOnClickListener(mClickListener);
                    //恢复选择
                    if (multiAnswers.containsKey(appExam.getBaseID())) {
                        // Restoring runs after the change listeners are attached, so each
                        // setChecked(true) also updates the tick count and option styling. Two
                        // restored letters reach a count of 2 and an enabled-looking button.
                        List<String> userAnswers = multiAnswers.get(appExam.getBaseID());
                        for (String key : userAnswers) {
                            switch (key) {
                                case "A":
                                    viewHolder.optionACheck.setChecked(true);
                                    break;
                                case "B":
                                    viewHolder.optionBCheck.setChecked(true);
                                    break;
                                case "C":
                                    viewHolder.optionCCheck.setChecked(true);
                                    break;
                                case "D":
                                    viewHolder.optionDCheck.setChecked(true);
                                    break;
                                case "E":
                                    viewHolder.optionECheck.setChecked(true);
                                    break;
                                case "F":
                                    viewHolder.optionFCheck.setChecked(true);
                                    break;
                            }
                        }
                    }

                    // Submits only with at least two ticks. Zero ticks or one tick show a toast
                    // and leave the page unchanged.
                    viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否有选择项
                            int checkedCount = checkedCounts.get(position);
                            if (checkedCount == 0) {
                                CustomToast.getInstance(context).showToast("请选择答案");
                            } else if (checkedCount == 1) {
                                CustomToast.getInstance(context).showToast("至少选择两个答案");
                            } else {
                                submitAnswer(viewHolder, appExam, position, analysisList);
                                // 清空
                                checkedCounts.delete(position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 对试题的解读
     *
     * @param appExam
     * @param viewHolder
     * @param analysisList
     */
    private void bindAnalysis(AppExam appExam, ViewHolder viewHolder, List<Analysis> analysisList) {
        // When Variable.autoUpdate is off, no analysis rows are loaded and the panel is hidden.
        if (!Variable.autoUpdate) {
            hideAnalysisPanel(viewHolder);
            return;
        }
        // The same unwrapping as in updateExerciseAnalysis. If the wrapped adapter is not an
        // AnalysisListAdapter, the panel is simply shown.
        ListAdapter listAdapter = viewHolder.listView.getAdapter();
        if (listAdapter == null) {
            RLog.e("setAnalysis error");
            return;
        }
        AnalysisListAdapter analysisListAdapter = null;
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter viewListAdapter = (HeaderViewListAdapter) listAdapter;
            if (viewListAdapter.getWrappedAdapter() != null) {
                if (viewListAdapter.getWrappedAdapter() instanceof AnalysisListAdapter) {
                    analysisListAdapter = (AnalysisListAdapter) viewListAdapter.getWrappedAdapter();
                }
            }
        }
        // The list is filled only when it is empty. An already filled list is shown as it is, so
        // its loaded rows and paging state are kept.
        if (analysisListAdapter != null && analysisListAdapter.getCount() == 0) {
            fillAnalysisList(viewHolder, appExam.getBaseID(), analysisListAdapter, analysisList);
            RLog.d("getAnalysisData");
        } else {
            showAnalysisPanel(viewHolder);
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswer(ViewHolder viewHolder, AppExam appExam, int position, List<Analysis> analysis) {
        //判断对错,显示解读
        bindAnalysis(appExam, viewHolder, analysis);
        // Locks every option so that no further change can reach the listeners and submit a second
        // time.
        viewHolder.optionACheck.setEnabled(false);
        viewHolder.optionBCheck.setEnabled(false);
        viewHolder.optionCCheck.setEnabled(false);
        viewHolder.optionDCheck.setEnabled(false);
        viewHolder.optionECheck.setEnabled(false);
        viewHolder.optionFCheck.setEnabled(false);
        //隐藏提交按钮
        viewHolder.confirmButton.setVisibility(View.GONE);
        // Starts empty, so submitting with nothing checked gives "", which counts as wrong unless
        // the stored answer is also empty.
        String userDA = "";
        int type = appExam.getType();
        // True/false yields the same label text the question uses as its answer, with A taking
        // precedence if both are somehow checked.
        if (type == 1) { //正误
            if (viewHolder.optionACheck.isChecked()) {//对
                userDA += "正确";
            } else if (viewHolder.optionBCheck.isChecked()) {//错
                userDA += "错误";
            }
        } else {
            // Letters are appended in A to F order whatever the tick order, so ticking C then A
            // gives "AC". The stored answer is compared with exact string equality, so it must
            // list letters in the same order.
            if (viewHolder.optionACheck.isChecked()) {//A
                userDA += "A";
            }
            if (viewHolder.optionBCheck.isChecked()) {//B
                userDA += "B";
            }
            if (viewHolder.optionCCheck.isChecked()) {//C
                userDA += "C";
            }
            if (viewHolder.optionDCheck.isChecked()) {//D
                userDA += "D";
            }
            if (viewHolder.optionECheck.isChecked()) {//E
                userDA += "E";
            }
            if (viewHolder.optionFCheck.isChecked()) {//F
                userDA += "F";
            }
        }
        viewHolder.explainLayout.setVisibility(View.VISIBLE);
        //事件统计
        StatService.onEvent(context, "analysis_show", "pass", 1);
        // Colours are applied using the local string before the answer is stored on the question.
        // The stored answer lets loadExam and later rebinds show this page as answered.
        showAnswerResult(viewHolder, appExam.getAnswer(), userDA, type);
        appExam.setAnswer2User(userDA);
        // Only when keepAnswers is true is the answer also saved in userAnswers, which is where
        // loadExam looks in wrong-question mode.
        if (keepAnswers) {
            userAnswers.put(appExam.getBaseID(), userDA);
        }
        // Exact match gives RIGHT. The auto_next preference defaults to true when unset, and
        // decides whether 10010 is posted after 10021.
        if (TextUtils.equals(appExam.getAnswer(), userDA)) {
            appExam.setStatus(AnswerStatus.RIGHT);
            rightCount++;
            boolean autoNext = SharedUtil.getBoolean(context, "auto_next", true);
            if (keepAnswers) {
                // In keep-answers mode with right_remove on, only 10013 is posted, and neither
                // 10021 nor 10010 is sent.
                boolean autoRemove = SharedUtil.getBoolean(context, "right_remove", false);
                if (autoRemove) {
                    //自动移除正确答案
                    RxBus.getDefault().post(RxBean.instance(10013, ""));
                } else {
                    RxBus.getDefault().post(RxBean.instance(10021, ""));
                    if (autoNext) {
                        RxBus.getDefault().post(RxBean.instance(10010, ""));
                    }
                }
            } else {
                RxBus.getDefault().post(RxBean.instance(10021, ""));
                if (autoNext) {
                    RxBus.getDefault().post(RxBean.instance(10010, ""));
                }
            }
        } else {
            // A wrong answer posts 30004 with the subject type only when keepAnswers is false.
            // 10011 is posted in both modes.
            wrongCount++;
            appExam.setStatus(AnswerStatus.ERROR);
            if (!keepAnswers) {
                RxBus.getDefault().post(RxBean.instance(30004, this.subjectType));
            }

            RxBus.getDefault().post(RxBean.instance(10011, ""));
        }
        // Posted after every submission, right or wrong, once the status and counters are updated.
        RxBus.getDefault().post(RxBean.instance(10009, ""));
    }

    /**
     * Runs all six letter keys and both true/false keys. A key that appears in neither answer
     * leaves its option untouched, so each question type only affects its own rows.
     */
    public void showAnswerResult(ViewHolder viewHolder, String dbAnswer, String userAnswer,
                                 int type) {
        highlightOption(viewHolder, dbAnswer, userAnswer, "A", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "B", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "C", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "D", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "E", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "F", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "正确", type);
        highlightOption(viewHolder, dbAnswer, userAnswer, "错误", type);
    }

    /**
     * For correct answer "ABD" and user answer "AC" on a type 3 question: A is shown right, B and
     * D get their missed-option icons, and C is shown wrong. Matching uses contains, so letter
     * keys never match the true/false strings.
     */
    private void highlightOption(ViewHolder viewHolder, String dbAnswer, String userAnswer,
                                 String key, int type) {
        CheckBox checkBox = getOptionCheckBox(viewHolder, key);
        ImageView view = getOptionImageView(viewHolder, key);

        if (userAnswer.contains(key) && dbAnswer.contains(key)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_right_text")));
            view.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_right"));
        }

        if (!userAnswer.contains(key) && dbAnswer.contains(key)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_right_text")));
            // Only type 3 uses letter-specific icons for a correct option the user left out. Other
            // types use the plain right icon.
            if (type == 3) {
                // 多选题
                String imageName = null;
                if ("A".equals(key)) {
                    imageName = "ic_a_mul";
                } else if ("B".equals(key)) {
                    imageName = "ic_b_mul";
                } else if ("C".equals(key)) {
                    imageName = "ic_c_mul";
                } else if ("D".equals(key)) {
                    imageName = "ic_d_mul";
                } else if ("E".equals(key)) {
                    imageName = "ic_e_mul";
                } else if ("F".equals(key)) {
                    imageName = "ic_f_mul";
                }
                view.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor(imageName));
            } else {
                view.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_right"));
            }
        }

        if (userAnswer.contains(key) && !dbAnswer.contains(key)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("option_wrong_text")));
            view.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("ic_wrong"));
        }
    }

    /**
     * Mirrors getOptionImageView: letters map to their rows, the two true/false keys map to rows A
     * and B, and any other key returns null.
     */
    private CheckBox getOptionCheckBox(ViewHolder viewHolder, String key) {
        if ("A".equals(key)) {
            return viewHolder.optionACheck;
        } else if ("B".equals(key)) {
            return viewHolder.optionBCheck;
        } else if ("C".equals(key)) {
            return viewHolder.optionCCheck;
        } else if ("D".equals(key)) {
            return viewHolder.optionDCheck;
        } else if ("E".equals(key)) {
            return viewHolder.optionECheck;
        } else if ("F".equals(key)) {
            return viewHolder.optionFCheck;
        } else if ("正确".equals(key)) {
            return viewHolder.optionACheck;
        } else if ("错误".equals(key)) {
            return viewHolder.optionBCheck;
        }
        return null;
    }

    /**
     * Adds the header views before bindExerciseItem sets an adapter. Older Android versions allow
     * addHeaderView only before setAdapter, and the adapter is then wrapped in a
     * HeaderViewListAdapter.
     */
    public ViewHolder createViewHolder(View itemView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.loadMoreContainer = (LoadMoreListViewContainer) itemView.findViewById(R.id.load_more_container);
        viewHolder.listView = (ListView) itemView.findViewById(R.id.exercise_lv);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The ad header is always inflated but added to the list only when showAdHeader is true
        // and the banner type is not NONE.
        View baiduAdView = inflater.inflate(R.layout.copy_baidu_ad_layout, null);

        View topView = inflater.inflate(R.layout.exercise_top_layout, null);
        View analyzeTopView = inflater.inflate(R.layout.exercise_analyze_top_layout, null);
        if (showAdHeader && bannerAdType != ADType.NONE) {
            AppUtils.applyThemeAlpha(baiduAdView);
            baiduAdView.setTag("adView");
            viewHolder.copyBaiduLayout = (RelativeLayout) baiduAdView.findViewById(R.id.copy_baidu_layout);
            // The height ratio defaults to 0.15 unless the app control data supplies a non-empty
            // scale string. Float.valueOf throws NumberFormatException if that string is not a
            // number.
            float scale = 0.15f;
            if (null != AppControlHolder.appControl && null != AppControlHolder.appControl.getData() && null != AppControlHolder.appControl.getData().getEraBanner() &&
                    !StringUtils.isEmpty(AppControlHolder.appControl.getData().getEraBanner().getScale())) {
                scale = Float.valueOf(AppControlHolder.appControl.getData().getEraBanner().getScale());
            }
            // The header is full screen width and WIDTH * scale plus baseId_height tall. With
            // width 1080 and scale 0.15 the ad area is 162px plus that dimension.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    BaseVariable.WIDTH,
                    (int) (BaseVariable.WIDTH * scale + context.getResources().getDimension(R.dimen.baseId_height)));//根据广告尺寸设定

            viewHolder.copyBaiduLayout.setLayoutParams(params);
            viewHolder.listView.addHeaderView(baiduAdView);
        }
        // The analysis panel and no-data views live in the second header; the question and options
        // live in the first.
        viewHolder.analysisPanel = analyzeTopView.findViewById(R.id.lyAnalysis);
        viewHolder.questionView = (TextView) topView.findViewById(R.id.tmView);
        viewHolder.questionImage = (ImageView) topView.findViewById(R.id.tpView);
        viewHolder.gifView = (GifImageView) topView.findViewById(R.id.gifView);
        viewHolder.videoView = (VideoView) topView.findViewById(R.id.spView);
        viewHolder.optionACheck = (CheckBox) topView.findViewById(R.id.aView);
        viewHolder.optionAImage = (ImageView) topView.findViewById(R.id.aImageView);
        viewHolder.optionBCheck = (CheckBox) topView.findViewById(R.id.bView);
        viewHolder.optionBImage = (ImageView) topView.findViewById(R.id.bImageView);
        viewHolder.optionCCheck = (CheckBox) topView.findViewById(R.id.cView);
        viewHolder.optionCImage = (ImageView) topView.findViewById(R.id.cImageView);
        viewHolder.optionDCheck = (CheckBox) topView.findViewById(R.id.dView);
        viewHolder.optionDImage = (ImageView) topView.findViewById(R.id.dImageView);
        viewHolder.optionECheck = (CheckBox) topView.findViewById(R.id.eView);
        viewHolder.optionEImage = (ImageView) topView.findViewById(R.id.eImageView);
        viewHolder.optionFCheck = (CheckBox) topView.findViewById(R.id.fView);
        viewHolder.optionFImage = (ImageView) topView.findViewById(R.id.fImageView);
        viewHolder.confirmButton = (Button) topView.findViewById(R.id.dtBotton);
        viewHolder.explainLayout = (LinearLayout) topView.findViewById(R.id.explainLayout);
        viewHolder.answerView = (TextView) topView.findViewById(R.id.daView);
        viewHolder.analysisContainer = (RelativeLayout) topView.findViewById(R.id.fxLayout);
        viewHolder.analysisContentView = (TextView) topView.findViewById(R.id.fxView);
        viewHolder.answerLayout = (LinearLayout) topView.findViewById(R.id.answer_layout);
        viewHolder.difficultyBar = (RatingBar) topView.findViewById(R.id.nanduRating);
        viewHolder.analysisLayout = (LinearLayout) topView.findViewById(R.id.analysis_layout);
        viewHolder.analysisHintView = (TextView) topView.findViewById(R.id.analysis_hint_tv);
        viewHolder.analysisAdImage = (ImageView) topView.findViewById(R.id.analysis_ad_iv);
        viewHolder.analysisLeftLine = topView.findViewById(R.id.analysis_left_line);
        viewHolder.analysisRightLine = topView.findViewById(R.id.analysis_right_line);
        viewHolder.daNameView = (TextView) topView.findViewById(R.id.daNameView);
        viewHolder.difficultyView = (TextView) topView.findViewById(R.id.difficulty);

        TextView commentTitle = (TextView) analyzeTopView.findViewById(R.id.commentTitle);
        viewHolder.analysisNoDataLayout = (RelativeLayout) analyzeTopView.findViewById(R.id.analysis_no_data_layout);
        viewHolder.lineView = analyzeTopView.findViewById(R.id.lineView);
        viewHolder.noDataImage = analyzeTopView.findViewById(R.id.no_data_iv);
        // Tagged so the no-data layout can be found with findViewWithTag.
        viewHolder.analysisNoDataLayout.setTag("analysis_no_data");
        // Headers appear in the order added: optional ad, then the question block, then the
        // analysis top block, followed by the adapter's rows.
        viewHolder.listView.addHeaderView(topView);
        viewHolder.listView.addHeaderView(analyzeTopView);

        // The base option text colour is set only for a BaseExerciseActivity context. The
        // multi-choice listener later switches between this colour and the focus colour.
        if (null != context && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            viewHolder.questionView.setTextColor(context.getResources().getColor(activity.getThemeColor("question_content")));
            viewHolder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            viewHolder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            viewHolder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            viewHolder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            viewHolder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
            viewHolder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeColor("option_text")));
        }
        return viewHolder;
    }

    /**
     * Each call advances the page counter for the question's BaseID. Call 1 fetches the summary
     * and then the "last" page. Later calls compute a page number from the summary's page count.
     */
    private void loadMoreAnalysis(final AppExam exam, final ViewHolder viewHolder, final AnalysisListAdapter adapter) {
        // A theme id of 0 means the question has no remote analysis, so the panel is hidden and no
        // request is made.
        if (exam.getThemeId() == 0) {
            hideAnalysisPanel(viewHolder);
            return;
        }
        int pageIndex = 0;
        if (analysisPageCounts.get(exam.getBaseID()) != null) {
            pageIndex = analysisPageCounts.get(exam.getBaseID());
        }
        // The counter is advanced before the request, and the error callbacks step it back.
        pageIndex++;
        analysisPageCounts.put(exam.getBaseID(), pageIndex);
        // First call: the summary response is stored, and a page count above 0 leads to a request
        // for the "last" page.
        if (pageIndex == 1) {//首次请求数据
            VipApi.fetchByCode(exam.getThemeId(), new IHttpResponse<JsonObject>() {

                @Override
                public void onError(Throwable e) {
                    // The no-data layout appears only when the list has no rows. The footer is
                    // hidden, but load-more still reports more available.
                    if (adapter.getCount() == 0) {
                        viewHolder.analysisNoDataLayout.setVisibility(View.VISIBLE);
                    }
                    viewHolder.loadMoreContainer.loadMoreFinish(false, true);
                    // Resets the counter to 0, so the next attempt starts with the summary request
                    // again.
                    analysisPageCounts.put(exam.getBaseID(), 0);
                    if (viewHolder.footerView != null) {
                        viewHolder.footerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCompleted() {

                }


                @Override
                public void onNext(JsonObject jsonObject) {
                    // The response must hold a string "result" and a "data" element. Anything but
                    // "success" ends loading with nothing more to load.
                    String result = jsonObject.get("result").getAsString();
                    if ("success".equals(result)) {
                        ExerciseAnalysisMainBean mainBean = DeviceUtils.parseJson(jsonObject.get("data").toString(), ExerciseAnalysisMainBean.class);
                        analysisMainBeans.put(exam.getBaseID(), mainBean);
                        // A null summary or a page count of 0 ends loading with nothing more
                        // available.
                        if (mainBean != null && mainBean.getPageCount() > 0) {
                            requestAnalysisPage(exam, "last", viewHolder, adapter);
                        } else {
                            viewHolder.loadMoreContainer.loadMoreFinish(false, false);
                        }

                    } else {
                        viewHolder.loadMoreContainer.loadMoreFinish(false, false);
                    }
                }

            });
        } else {//不是首次请求数据
            // Later calls need the stored summary. Without it, such as after a failed first
            // request, nothing is requested.
            ExerciseAnalysisMainBean exerciseAnalysisMainBean = analysisMainBeans.get(exam.getBaseID());
            if (exerciseAnalysisMainBean != null) {
                int pageCount = exerciseAnalysisMainBean.getPageCount();
                if (pageIndex > 1) {//加载后续页
                    // The page asked for is pageCount - pageIndex. With 4 pages, call 2 asks for
                    // page 2, call 3 for page 1 and call 4 for 0, which requests nothing.
                    int errorPageIndex = pageCount - pageIndex;
                    if (errorPageIndex > 0) {
                        requestAnalysisPage(exam, StringUtils.toStr(errorPageIndex), viewHolder, adapter);
                    }
                }
            }
        }

    }

    /**
     * Fetches one analysis page, given as "last" or a page number, and appends its rows to the
     * question's list in analysisLists before refreshing the adapter.
     */
    private void requestAnalysisPage(final AppExam exam, final String page, final ViewHolder viewHolder, final AnalysisListAdapter adapter) {
        VipApi.fetchByCodeAndName(exam.getThemeId(), page, new IHttpResponse<JsonObject>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(JsonObject jsonObject) {
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    // Parses "data" as a list of ExerciseAnalysisBean. A null or empty list ends
                    // loading with nothing more available.
                    List<ExerciseAnalysisBean> analysisList = DeviceUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<ExerciseAnalysisBean>>() {
                    });
                    List<ExerciseAnalysisBean> mainList = analysisLists.get(exam.getBaseID());
                    if (analysisList != null && analysisList.size() > 0) {
                        // Each page's entries are reversed before they are appended.
                        Collections.reverse(analysisList);
                        // Fetching "last" restarts the list, so a reload from
                        // updateExerciseAnalysis replaces the rows instead of appending
                        // duplicates.
                        if ("last".equals(page)) {
                            mainList.clear();
                        }
                        mainList.addAll(analysisList);
                        adapter.notifyDataSetChanged();
                        ExerciseAnalysisMainBean exerciseAnalysisMainBean = analysisMainBeans.get(exam.getBaseID());
                        // More is reported after "last" only when pageCount - 2 > 0, so 3 or more
                        // pages. After a numbered page, more is reported when that number is 2 or
                        // higher.
                        if (exerciseAnalysisMainBean != null &&
                                (("last".equals(page) && exerciseAnalysisMainBean.getPageCount() - 2 > 0)
                                        || (!"last".equals(page) && StringUtils.toInt(page) - 1 > 0))) {
                            viewHolder.loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            viewHolder.loadMoreContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        viewHolder.loadMoreContainer.loadMoreFinish(false, false);
                    }

                } else {
                    viewHolder.loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // Steps the page counter back so the next load-more retries the same page. More is
                // still reported as available.
                Integer pageCount = analysisPageCounts.get(exam.getBaseID());
                if (pageCount != null && pageCount > 0) {
                    analysisPageCounts.put(exam.getBaseID(), pageCount - 1);
                }
                viewHolder.loadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCompleted() {

            }

        });

    }

    /**
     * Uses the MD5 of the file name as the cache name. If that comes back empty, the name is the
     * file name plus ".ybjk".
     */
    private String getCacheFileName(String filename) {
        String name = SecretUtils.MD5(filename);
        if (StringUtils.isEmpty(name)) {
            name = filename + ".ybjk";
        }
        return name;
    }

    /**
     * A plain set of view references filled by createViewHolder. Each page gets its own holder,
     * which is kept alive by the listeners bindExerciseItem attaches.
     */
    public static class ViewHolder {
        CheckBox optionBCheck;
        LoadMoreListViewContainer loadMoreContainer;
        ListView listView;
        /**
         * Set in bindExerciseItem, not in createViewHolder, so it is null on the holder that
         * updateExerciseAnalysis builds.
         */
        ExerciseAnalysisLoadMoreFooterView footerView;
        ImageView questionImage;
        CheckBox optionCCheck;
        CheckBox optionACheck;
        ImageView optionBImage;
        ImageView optionFImage;
        LinearLayout answerLayout;
        RatingBar difficultyBar;
        ImageView optionAImage;
        TextView answerView;
        CheckBox optionECheck;
        RelativeLayout copyBaiduLayout;
        CheckBox optionFCheck;
        TextView questionView;
        ImageView optionCImage;
        LinearLayout analysisLayout;
        RelativeLayout analysisNoDataLayout;
        LinearLayout explainLayout;
        View lineView;
        ImageView optionDImage;
        TextView daNameView;
        ImageView optionEImage;
        TextView difficultyView;
        GifImageView gifView;
        CheckBox optionDCheck;
        RelativeLayout analysisContainer;
        TextView analysisContentView;
        VideoView videoView;
        Button confirmButton;
        View noDataImage;
        TextView analysisHintView;
        ImageView analysisAdImage;
        View analysisLeftLine;
        View analysisRightLine;
        /**
         * The analysis panel from the second header. showAnalysisPanel and hideAnalysisPanel
         * toggle it together with the load-more state.
         */
        View analysisPanel;
    }
}
