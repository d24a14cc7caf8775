/*
 * Shows the answer panel for one exam question, including the answer, difficulty rating, analysis,
 * knowledge labels, skill tip and done/wrong counts, styled by the ExamConfig theme. The order of
 * construction matters: init inflates the layout, setData caches the config, the question and its
 * analysis rows from the local database, and only then does initViews bind views and fill them
 * from those fields. The skill area shows either the analysis text or a clickable banner, chosen
 * from today's counter in shared preferences, the global sound and vibrate flags, and module
 * authorisation. Sharing caches the question image to disk, renders a separate share layout
 * off-screen into a bitmap and opens a share dialog with both file paths.
 */
package com.garmetro.ybjk.module.exam.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.greendao.AppExamLxCount;
import com.garmetro.ybjk.image.ImageResourceResolver;
import com.garmetro.ybjk.module.exam.bean.ExamAnalysis;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.knowledge.dialog.KnowledgeTipsDialog;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.ScreenshotUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.widget.AutoLineSpacingTextView;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.view.CustomAnalyseAd;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 考试、练习答案展示
 */
public class ExamAnswerView extends LinearLayout {
    /**
     * Stored by init and used for preferences, toasts, dialogs and starting activities;
     * buildShareImage casts it to Activity.
     */
    private Context context;

    private RelativeLayout titleLayout;

    private View line1;
    private View line2;

    private View knowledgeLayout;
    private LabelsView knowledgeLabels;
    private TextView answerPrefix;
    private TextView answerText;
    private TextView jqText;
    private TextView analysisPrefix;
    private AutoLineSpacingTextView analysisText;
    private TextView feedBackText;
    private TextView testFriendText;

    private View lineJq;
    private View line5;

    private RatingBar ratingBar;
    private TextView ratingPrefix;

    private RelativeLayout skillLayout;
    private ImageView jqButton;
    private ImageView exchangeIcon;
    private AutoLineSpacingTextView skillContent;

    private TextView doneErrorCount;
    private CustomAnalyseAd analyseAd;//解析广告
    /**
     * Cleared on a banner click and set back after 1000 ms, so further taps within that second
     * post no second reward request.
     */
    private boolean clickEnabled = true;//是否可点击

    /**
     * The four fields config, questionInfo, examAnalyses and analysis are set together in setData,
     * and only when both the question and the config are non-null; otherwise all of them stay
     * null.
     */
    private ExamConfig config;
    private ExamQuestionInfo questionInfo;
    private List<ExamAnalysis> examAnalyses;
    private Analysis analysis;
    /**
     * Chosen once per instance; with three drawables the index is 0, 1 or 2. BANNER_IMAGES is
     * static, so it is already filled when this instance field is initialised.
     */
    private int bannerIndex = new Random().nextInt(BANNER_IMAGES.length);
    private static final int[] BANNER_IMAGES = new int[]{
            R.drawable.banner_watch_1,
            R.drawable.banner_watch_2,
            R.drawable.banner_watch_3,
    };

    /**
     * The only constructor that passes a question and config, so it is the only one that can fill
     * the panel with content.
     */
    public ExamAnswerView(Context context, ExamQuestionInfo questionInfo, ExamConfig config) {
        super(context);
        init(context, questionInfo, config);
    }

    /**
     * Used when inflated from XML; with null data, initViews binds views, hides the skill area and
     * then returns early.
     */
    public ExamAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null, null);
    }

    public ExamAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null, null);
    }

    /**
     * Inflates into this view first, so findViewById works in initViews. In the layout editor it
     * stops right after inflating, so no database access runs there.
     */
    private void init(Context context, ExamQuestionInfo questionInfo, ExamConfig config) {
        View.inflate(context, R.layout.widget_exam_answer_view, this);
        if (isInEditMode()) {
            return;
        }

        this.context = context;
        // Must run before initViews, which reads config, questionInfo, analysis and examAnalyses
        // to decide what to show.
        setData(questionInfo, config);
        initViews();
    }

    /**
     * Loads both analysis sources by the question's base ID: the list of ExamAnalysis entries from
     * ExamDao and the single Analysis row used for the skill text from ExamDatabase.
     */
    private void setData(ExamQuestionInfo questionInfo, ExamConfig config) {
        if (questionInfo == null || config == null) {
            return;
        }
        this.config = config;
        this.questionInfo = questionInfo;
        this.examAnalyses = ExamDao.getInstance().getAnalysisList(questionInfo.getBaseID());
        this.analysis = ExamDatabase.getInstance().getAnalysisByBaseId(questionInfo.getBaseID());
    }

    /**
     * Public and repeatable: every call looks the views up again and sets texts, visibility and
     * listeners again from the cached fields.
     */
    public void initViews() {
        analyseAd = findViewById(R.id.view_analyse_ad);
        answerPrefix = findViewById(R.id.tv_answer_prefix);
        answerText = findViewById(R.id.tv_answer);
        jqText = findViewById(R.id.tv_jq);
        analysisPrefix = findViewById(R.id.tv_analysis_prefix);
        titleLayout = findViewById(R.id.rl_title);
        analysisText = findViewById(R.id.tv_analysis);
        feedBackText = findViewById(R.id.tv_feed_back);
        ratingPrefix = findViewById(R.id.rating_bar_prefix);
        ratingBar = findViewById(R.id.rating_bar);

        knowledgeLayout = findViewById(R.id.ll_knowledge);
        knowledgeLabels = findViewById(R.id.knowledge_labels);

        doneErrorCount = findViewById(R.id.tv_done_error_count);
        testFriendText = findViewById(R.id.tv_test_friend);
        // The listener captures the question passed to init, so a view built without a question
        // passes null to shareQuestion.
        testFriendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQuestion(questionInfo);
            }
        });

        line1 = findViewById(com.garmetro.csjad.R.id.line1);
        line2 = findViewById(R.id.line2);

        lineJq = findViewById(R.id.linejq);
        line5 = findViewById(R.id.line5);

        skillLayout = findViewById(R.id.rl_answer_skill);
        exchangeIcon = findViewById(R.id.iv_exchange);
        // Shows the banner picked at construction; it stays the same for the life of this view.
        exchangeIcon.setImageResource(BANNER_IMAGES[bannerIndex]);
        jqButton = findViewById(R.id.iv_jq_btn);
        skillContent = findViewById(R.id.tv_skill_content);
        // Fixed at 16 sp; applyFontSize only resizes analysisText, so the configured font size
        // does not reach the skill text.
        skillContent.setTextSize(16);

        // The skill area's visibility depends only on whether an Analysis row was found for this
        // base ID.
        if (analysis != null) {
            skillLayout.setVisibility(VISIBLE);
        } else {
            skillLayout.setVisibility(GONE);
        }

        // The key joins a fixed prefix with today's date in yyyy-MM-dd form, so each day starts a
        // new counter at 0.
        String key = "daily_video_ad_count__" + TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd");
        int dailyVideoCount = SharedUtil.getInt(context, key, 0);
        // Without a config, none of the authorisation, theme or content setup below runs.
        if (config == null) {
            return;
        }
        // The module authorisation is checked for the config's drive type. When productPower is
        // set, the skill button is hidden.
        final YBVIPMoudleAuthModel authModel = AppUtils.checkModuleAuth("dtjq", config.EXAM_CONFIG_DRIVE_TYPE.name, false);
        if (authModel.productPower) {
            jqButton.setVisibility(GONE);
        } else {
            jqButton.setVisibility(VISIBLE);
        }

        // The first matching branch wins. The skill text is shown when the daily count is 5 or
        // more, when sound is off, when vibrate is on, or when allowUse is set. When overLimit is
        // set, the banner is shown and a click passes authModel to AppUtils.handleAuthModel.
        // Otherwise the banner is shown with no listener set here.
        if (dailyVideoCount >= 5) {
            //视频次数用完
            exchangeIcon.setVisibility(GONE);
            skillContent.setVisibility(VISIBLE);
            if (analysis != null) {
                // replaceErrorColor swaps the red marker for the theme's colour before
                // Html.fromHtml turns the markup into styled text.
                Spanned text = Html.fromHtml(replaceErrorColor(analysis.getContent()));
                skillContent.setText(text);
            }
        } else if (!Variable.soundOn) {
            exchangeIcon.setVisibility(GONE);
            skillContent.setVisibility(VISIBLE);
            if (analysis != null) {
                Spanned text = Html.fromHtml(replaceErrorColor(analysis.getContent()));
                skillContent.setText(text);
            }
        } else if (Variable.vibrateOn) {
            exchangeIcon.setVisibility(GONE);
            skillContent.setVisibility(VISIBLE);
            if (analysis != null) {
                Spanned text = Html.fromHtml(replaceErrorColor(analysis.getContent()));
                skillContent.setText(text);
            }
        } else if (authModel.allowUse) {
            //拥有技巧权限
            exchangeIcon.setVisibility(GONE);
            skillContent.setVisibility(VISIBLE);
            if (analysis != null) {
                Spanned text = Html.fromHtml(replaceErrorColor(analysis.getContent()));
                skillContent.setText(text);
            }
        } else if (authModel.overLimit) {
            //无权限
            exchangeIcon.setVisibility(VISIBLE);
            skillContent.setVisibility(GONE);
            // setOnClickListener replaces any earlier listener, so when questionInfo is non-null,
            // the banner listener set further down takes the place of this one.
            exchangeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.handleAuthModel(authModel);
                }
            });
        } else {
            exchangeIcon.setVisibility(VISIBLE);
            skillContent.setVisibility(GONE);
        }

        // Styling runs before the question check, so a view with a config but no question is still
        // themed.
        applyFontSize();
        applyTheme();

        // Everything below needs the question. Because setData stores both together, a non-null
        // questionInfo also means config is non-null.
        if (questionInfo == null) {
            return;
        }
        final ExamThemeBean.KYBThemeModeDayStandardBean themeBean = config.getThemeBean();
        answerText.setText(questionInfo.getAnswer());
        // intValue() drops any fraction from the rank, so for a decimal value such as 3.7 the bar
        // shows 3.
        ratingBar.setRating(questionInfo.getEasyRank().intValue());

        // Ignored while clickEnabled is false. With no network it shows a failure toast and posts
        // nothing; otherwise it posts an RxBus event carrying a code and a reward-video type
        // string, for subscribers elsewhere.
        exchangeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    clickEnabled = false;
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 1000L);
                    if (!AppToolUtils.isNetworkAvailable()) {
                        CustomToast.getInstance(context).showFailureText("打开失败，请检查网络后再试~");
                        return;
                    }
                    RxBus.getDefault().post(RxBean.instance(50010, "REWARD_VIDEO_TYPE_DTJQ"));
                }
            }
        });
        // The subject string defaults to the current SubjectType's name, with ONE and FOUR mapped
        // to "km1" and "km4". It is placed into an app-scheme address that AppUtils.showMessage
        // receives.
        jqButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String km = Variable.subjectType.name;
                if (Variable.subjectType == SubjectType.ONE) {
                    km = "km1";
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    km = "km4";
                }
                String url = "ybjkxc://vip?model=main&km=" + km;
                AppUtils.showMessage(context, url);
            }
        });

        // Only the first non-null entry of type 1 is used. The loop breaks there even if its
        // content is empty, and in that case the title and analysis visibility are left as the
        // layout had them. A null or empty list hides both.
        if (examAnalyses != null && examAnalyses.size() > 0) {
            for (ExamAnalysis examAnalysis : examAnalyses) {
                if (examAnalysis != null && examAnalysis.getType() == 1) {
                    String content = examAnalysis.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        String text = replaceErrorColor(content);
                        // Passes half of BaseVariable.WIDTH as the width argument, for example 540
                        // when WIDTH is 1080.
                        AppUtils.setHtmlText(context, analysisText, text, BaseVariable.WIDTH / 2);
                        titleLayout.setVisibility(VISIBLE);
                        analysisText.setVisibility(VISIBLE);
                    }
                    break;
                }
            }
        } else {
            titleLayout.setVisibility(GONE);
            analysisText.setVisibility(GONE);
        }

        // Opens the feedback screen with type 5 and the base ID as extra text. The slide
        // transition is applied only when the context is an Activity.
        feedBackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra(FeedBackActivity.EXTRA_TYPE, 5);
                intent.putExtra(FeedBackActivity.EXTRA, "BaseID:" + questionInfo.getBaseID());
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });

        // Looks up the knowledge entries named by the question's know IDs; with none found, the
        // knowledge row is hidden.
        final List<AppExamKnow> knows = ExamDao.getInstance().getKnowsByIds(questionInfo.getKnow());
        if (knows != null && knows.size() > 0) {
            knowledgeLayout.setVisibility(VISIBLE);
            knowledgeLabels.setLabels(knows, new LabelsView.LabelTextProvider<AppExamKnow>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, AppExamKnow appExamKnow) {
                    // Each label is styled only when the theme bean exists: grey text at night and
                    // darker text by day, on a rounded background (radius 100) in the theme's
                    // knowledge colour.
                    if (themeBean != null) {
                        if (config.EXAM_CONFIG_THEME_NIGHT) {
                            label.setTextColor(Color.parseColor("#999999"));
                        } else {
                            label.setTextColor(Color.parseColor("#5A5A5A"));
                        }
                        GradientDrawable gd = new GradientDrawable();
                        gd.setCornerRadius(100);
                        gd.setColor(Color.parseColor(themeBean.getKnowledgeBackgroundColor()));
                        label.setBackgroundDrawable(gd);
                    }
                    return knows.get(position).getName();
                }
            });
            knowledgeLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // The dialog is forced into night mode for the ZSD exam type. Its knowledge
                    // button is hidden when the label matches the current config title or the exam
                    // type is MNKS or FZKS.
                    KnowledgeTipsDialog knowledgeTipsDialog = new KnowledgeTipsDialog(context, knows.get(position), config);
                    if (config.EXAM_TYPE == ExamType.EXAM_TYPE_ZSD) {
                        knowledgeTipsDialog.setNightMode(true);
                    }
                    knowledgeTipsDialog.setSkipExerciseResult(true);
                    knowledgeTipsDialog.applyThemeIfEnabled(true);
                    String examConfigTitle = config.EXAM_CONFIG_TITLE;
                    if ((examConfigTitle != null && examConfigTitle.equals(knows.get(position).getName()))
                            || config.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS
                            || config.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                        knowledgeTipsDialog.hideKnowledgeButton();
                    }
                    knowledgeTipsDialog.show();
                }
            });
        } else {
            knowledgeLayout.setVisibility(GONE);
        }

        // Runs last, after the question checks above, so its own questionInfo check passes and
        // config is set.
        refreshPractiseCount();
    }

    /**
     * Shows how often this question was answered and how often it was answered wrong. The text is
     * set only when a theme bean exists, so without one the view keeps its previous text.
     */
    private void refreshPractiseCount() {
        if (questionInfo == null) {
            return;
        }
        String baseId = questionInfo.getBaseID();
        ExamThemeBean.KYBThemeModeDayStandardBean themeBean = config.getThemeBean();

        //我做过X次,做错X次
        AppExamLxCount appExamLxCount = ExamDatabase.getInstance().getLxCount(baseId);
        int errCount = appExamLxCount.getErrCount();
        // The done count is right plus wrong; for example, 3 right and 2 wrong give 5 done and 2
        // wrong.
        String doneCount = String.valueOf(appExamLxCount.getRightCount() + errCount);
        String errorCount = String.valueOf(errCount);

        if (themeBean != null) {
            doneErrorCount.setTextColor(Color.parseColor(themeBean.getGlobalTextColor()));
            SpannableStringBuilder style = new SpannableStringBuilder("我做过 " + doneCount + " 次,做错 " + errorCount + " 次。");
            // Span offsets follow the built text. With the example above, the first span covers
            // index 4 to 5, which is the "5" after the four-character prefix. The second span
            // starts at the length of the text up to and including "做错 " (11) and ends at 12,
            // covering the "2".
            style.setSpan(new ForegroundColorSpan(Color.parseColor(themeBean.getPractiseTotalCountColor())), 4, ("我做过 " + doneCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(themeBean.getPractiseErrorCountColor())), ("我做过 " + doneCount + " 次,做错 ").length(), ("我做过 " + doneCount + " 次,做错 " + errorCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            doneErrorCount.setText(style);
        }
    }

    /**
     * Reads config without a null check; its caller reaches it only after checking config.
     */
    private void applyFontSize() {
        int fontSize = config.EXAM_CONFIG_FONT_SIZE;
        analysisText.setTextSize(fontSize);
    }

    /**
     * Public, so theme changes can be reapplied. It does nothing without a config. Each theme
     * colour is applied only when its string is non-empty, and the separators, rating bar and
     * banner are dimmed through AppUtils.setDimmedAlpha according to night mode.
     */
    public void applyTheme() {
        if (config == null) {
            return;
        }
        ExamThemeBean.KYBThemeModeDayStandardBean themeBean = config.getThemeBean();
        if (themeBean != null) {
            AppUtils.setDimmedAlpha(lineJq, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(line5, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(ratingBar, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(exchangeIcon, config.EXAM_CONFIG_THEME_NIGHT);

            String textColor = themeBean.getGlobalTextColor();
            if (!TextUtils.isEmpty(textColor)) {
                skillContent.setTextColor(Color.parseColor(textColor));
                analysisText.setTextColor(Color.parseColor(textColor));
                ratingPrefix.setTextColor(Color.parseColor(textColor));
                testFriendText.setTextColor(Color.parseColor(textColor));
            }
            String seperatorColor = themeBean.getGlobalSeperatorAreaColor();
            if (!TextUtils.isEmpty(seperatorColor)) {
                line1.setBackgroundColor(Color.parseColor(seperatorColor));
                line2.setBackgroundColor(Color.parseColor(seperatorColor));
            }
            String globalAnalysisTitleTextColor = themeBean.getAnalysisTitleTextColor();
            if (!TextUtils.isEmpty(globalAnalysisTitleTextColor)) {
                jqText.setTextColor(Color.parseColor(globalAnalysisTitleTextColor));
                analysisPrefix.setTextColor(Color.parseColor(globalAnalysisTitleTextColor));
            }
        }
        // The skill icon is reset on every call, so switching out of night mode restores the day
        // icon.
        jqButton.setImageResource(R.drawable.icon_skill);
        // Night mode is checked first. Each of the four named day skins gets the same answer and
        // feedback colours, and any other skin leaves those colours unchanged.
        if (config.EXAM_CONFIG_THEME_NIGHT) {
            answerPrefix.setTextColor(Color.parseColor("#999999"));
            answerText.setTextColor(Color.parseColor("#999999"));
            feedBackText.setTextColor(Color.parseColor("#4A4A4A"));
            jqButton.setImageResource(R.drawable.icon_skill1);
        } else if (ExamThemeType.STANDARD.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
            answerPrefix.setTextColor(Color.parseColor("#4A4A4A"));
            answerText.setTextColor(Color.parseColor("#4A4A4A"));
            feedBackText.setTextColor(Color.parseColor("#999999"));
        } else if (ExamThemeType.PROTECT_EYE.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
            answerPrefix.setTextColor(Color.parseColor("#4A4A4A"));
            answerText.setTextColor(Color.parseColor("#4A4A4A"));
            feedBackText.setTextColor(Color.parseColor("#999999"));
        } else if (ExamThemeType.CLASSICAL.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
            answerPrefix.setTextColor(Color.parseColor("#4A4A4A"));
            answerText.setTextColor(Color.parseColor("#4A4A4A"));
            feedBackText.setTextColor(Color.parseColor("#999999"));
        } else if (ExamThemeType.WOMEN.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
            answerPrefix.setTextColor(Color.parseColor("#4A4A4A"));
            answerText.setTextColor(Color.parseColor("#4A4A4A"));
            feedBackText.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * Replaces every exact "#FF0000" in the HTML with the current error colour: a darker red at
     * night and the same brighter red for every day skin. The match is case-sensitive, so other
     * spellings of red are left alone.
     */
    private String replaceErrorColor(String analysisText) {
        String errorColor = "#FF595B";
        if (config.EXAM_CONFIG_THEME_NIGHT) {
            errorColor = "#8B393C";
        } else {
            if (ExamThemeType.STANDARD.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                errorColor = "#FF595B";
            } else if (ExamThemeType.PROTECT_EYE.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                errorColor = "#FF595B";
            } else if (ExamThemeType.CLASSICAL.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                errorColor = "#FF595B";
            } else if (ExamThemeType.WOMEN.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                errorColor = "#FF595B";
            }
        }
        String text = analysisText.replace("#FF0000", errorColor);
        return text;
    }

    /**
     * 构造分享大图
     */
    public Bitmap buildShareImage(ExamQuestionInfo tikuQuestion) {
        // Builds the share image off-screen from a separate layout filled with the question, its
        // options and its picture or video frame. The context must be an Activity because of the
        // cast below.
        LayoutInflater inflaterDl = LayoutInflater.from(context);

        // The screen's width and height, read from the default display, size the off-screen layout
        // below.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        @SuppressLint("InflateParams")
        View layout = inflaterDl.inflate(R.layout.layout_we_chat_mini_project, null);
        TextView question = layout.findViewById(R.id.tv_question);
        LinearLayout A_option_panel = layout.findViewById(R.id.ly_answer_a);
        TextView A_option = layout.findViewById(R.id.tv_answer_a);
        LinearLayout B_option_panel = layout.findViewById(R.id.ly_answer_b);
        TextView B_option = layout.findViewById(R.id.tv_answer_b);
        LinearLayout C_option_panel = layout.findViewById(R.id.ly_answer_c);
        TextView C_option = layout.findViewById(R.id.tv_answer_c);
        LinearLayout D_option_panel = layout.findViewById(R.id.ly_answer_d);
        TextView D_option = layout.findViewById(R.id.tv_answer_d);
        LinearLayout E_option_panel = layout.findViewById(R.id.ly_answer_e);
        TextView E_option = layout.findViewById(R.id.tv_answer_e);
        LinearLayout F_option_panel = layout.findViewById(R.id.ly_answer_f);
        TextView F_option = layout.findViewById(R.id.tv_answer_f);
        ImageView questionImageView = layout.findViewById(R.id.tpView);

        question.setText(tikuQuestion.getQuestion());
        // Type 1 is laid out with two fixed choices in A and B, and panels C to F hidden. Other
        // types hide each option panel whose text is empty.
        if (tikuQuestion.getType() == 1) {
            A_option.setText("正确");
            B_option.setText("错误");
            C_option_panel.setVisibility(View.GONE);
            D_option_panel.setVisibility(View.GONE);
            E_option_panel.setVisibility(View.GONE);
            F_option_panel.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(tikuQuestion.getOptionA())) {
                A_option.setText(tikuQuestion.getOptionA());
            } else {
                A_option_panel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tikuQuestion.getOptionB())) {
                B_option.setText(tikuQuestion.getOptionB());
            } else {
                B_option_panel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tikuQuestion.getOptionC())) {
                C_option.setText(tikuQuestion.getOptionC());
            } else {
                C_option_panel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tikuQuestion.getOptionD())) {
                D_option.setText(tikuQuestion.getOptionD());
            } else {
                D_option_panel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tikuQuestion.getOptionE())) {
                E_option.setText(tikuQuestion.getOptionE());
            } else {
                E_option_panel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tikuQuestion.getOptionF())) {
                F_option.setText(tikuQuestion.getOptionF());
            } else {
                F_option_panel.setVisibility(View.GONE);
            }
        }
        // The image is searched in order: a file image keyed by city name plus this view's own
        // questionInfo image name, then an asset under imageDir, then a file under
        // FILE_PATH/images. If all of them fail, the image view is hidden and the failure is
        // logged to file.
        if (!TextUtils.isEmpty(tikuQuestion.getImageFile())) {
            String imagePath = Variable.imageDir + tikuQuestion.getImageFile();
            questionImageView.setVisibility(View.VISIBLE);
            Bitmap cityImage = ImageUtils.getFilesImage(Variable.cityName + questionInfo.getImageFile());
            Bitmap defImage = cityImage;
            if (cityImage == null) {
                boolean isAssetsFileExists = FileHelper.isAssetsFileExists(context, imagePath);
                if (!isAssetsFileExists) {
                    // Used when the asset is missing: every ".jpg" or ".png" in the path becomes
                    // ".webp", so "a.jpg" is looked up as "a.webp".
                    imagePath = imagePath.replace(".jpg", ".webp");
                    imagePath = imagePath.replace(".png", ".webp");
                }
                defImage = ImageUtils.getAssetsImage(context, imagePath,
                        context.getResources().getDimension(R.dimen.exam_image_height),
                        context.getResources().getDimension(R.dimen.exam_image_margin));
            }
            if (defImage != null) {
                questionImageView.setImageBitmap(defImage);
                // A bitmap with zero width or height is still set, but its path and size are
                // written to the log file.
                if (defImage.getWidth() <= 0 || defImage.getHeight() <= 0) {
                    FileHelper.saveInfo2File("试题图片展示错误 baseId:" + tikuQuestion.getBaseID() + " image path:" + imagePath + " image width:" + defImage.getWidth() + " height:" + defImage.getHeight());
                }
            } else {
                String targetPath = BaseVariable.FILE_PATH + "images/" + tikuQuestion.getImageFile();
                File file = new File(targetPath);
                if (file.exists()) {
                    ImageUtils.loadImage(context, "file://" + targetPath, questionImageView);
                } else {
                    questionImageView.setVisibility(View.GONE);
                    FileHelper.saveInfo2File("试题图片展示错误 baseId:" + tikuQuestion.getBaseID() + " image path:" + imagePath + " image is null");
                }
            }
        } else if (!TextUtils.isEmpty(tikuQuestion.getVideoFile())) {
            questionImageView.setVisibility(View.VISIBLE);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                ImageResourceResolver resolver = new ImageResourceResolver();
                resolver.setContext(context);
                Uri uri = resolver.getResourceUri(tikuQuestion.getVideoFile());
                if (uri != null) {
                    mmr.setDataSource(context, uri);
                    questionImageView.setImageBitmap(mmr.getFrameAtTime());
                }
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            questionImageView.setVisibility(View.GONE);
        }
        // The detached layout is measured and laid out at full screen size before it is drawn, so
        // the bitmap has that layout's size.
        ScreenshotUtils.layoutView(layout, screenWidth, screenHeight);
        Bitmap bitmap = ScreenshotUtils.getViewBitmap(layout);
        return bitmap;
    }

    /**
     * Puts together the share data: a URL ending in the base ID, the question text, the cached
     * question image path (empty when no file could be cached) and a freshly written share bitmap.
     */
    private void shareQuestion(ExamQuestionInfo question) {
        String shareUrl = "https://m.driving-exam.example/stfx_" + question.getBaseID();
        String shareContent = buildQuestionText(question);
        // The app version code is part of the name, so a build with a different version code
        // writes its own cached copy instead of reusing an older one.
        String imageName = "examshare_" + BaseVariable.APP_VERSION_CODE + "_" + question.getImageFile();
        String cacheDir = BaseVariable.FILE_PATH + "images/";
        File imageFile = new File(cacheDir, imageName);
        cacheImageFile(imageFile, question);
        String snapshotImagePath = "";
        if (FileHelper.isFileExist(imageFile)) {
            snapshotImagePath = imageFile.getAbsolutePath();
        }

        //生成分享大图
        Bitmap bitmap = buildShareImage(question);
        String bitmapPath = AppDirUtils.getCacheDirPath(context) + "/share_mini_project_image.png";
        File file = new File(bitmapPath);
        // The old share bitmap is deleted first, so the file written next holds only this
        // question. It is compressed at quality 70.
        if (file.exists()) {
            file.delete();
        }
        FileHelper.writeBitmapToSDWithCompress(bitmapPath, bitmap, true, 70);
        Map<String, String> shareInfo = new HashMap<>();
        shareInfo.put("dialog_stitle", "考考朋友");
        shareInfo.put("share_title", "我在考驾照，这道题有点难，快来帮我看看~");
        shareInfo.put("share_text", shareContent);
        shareInfo.put("share_url", shareUrl);
        shareInfo.put("share_image_url", snapshotImagePath);
        shareInfo.put("share_big_image_url", bitmapPath);
        MoreDialog moreDialog = new MoreDialog(context, shareInfo, null);
        moreDialog.show();
    }

    /**
     * Returns an empty string for null. Type 1 appends the two fixed choices right after the
     * question with no separator. Other types append each non-empty option as letter, dot and
     * text, with a trailing space after A to E but none after F.
     */
    private String buildQuestionText(ExamQuestionInfo question) {
        if (question == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(question.getQuestion());
        if (question.getType() == 1) {
            sb.append("A.正确 ");
            sb.append("B.错误");
        } else {
            if (!StringUtils.isEmpty(question.getOptionA())) {
                sb.append("A.");
                sb.append(question.getOptionA());
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(question.getOptionB())) {
                sb.append("B.");
                sb.append(question.getOptionB());
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(question.getOptionC())) {
                sb.append("C.");
                sb.append(question.getOptionC());
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(question.getOptionD())) {
                sb.append("D.");
                sb.append(question.getOptionD());
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(question.getOptionE())) {
                sb.append("E.");
                sb.append(question.getOptionE());
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(question.getOptionF())) {
                sb.append("F.");
                sb.append(question.getOptionF());
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing when the target file already exists. Otherwise it uses the same city-file and
     * asset lookup as buildShareImage, without the FILE_PATH fallback, and takes the name from
     * this view's own questionInfo.
     */
    private void cacheImageFile(File targetFile, ExamQuestionInfo questionInfo) {
        if (FileHelper.isFileExist(targetFile)) {
            return;
        }
        String imagePath = Variable.imageDir + questionInfo.getImageFile();
        Bitmap cityBitmap = ImageUtils.getFilesImage(Variable.cityName + this.questionInfo.getImageFile());
        Bitmap defBitmap = cityBitmap;
        if (cityBitmap == null) {
            boolean isAssetsFileExists = FileHelper.isAssetsFileExists(context, imagePath);
            if (!isAssetsFileExists) {
                imagePath = imagePath.replace(".jpg", ".webp");
                imagePath = imagePath.replace(".png", ".webp");
            }
            defBitmap = ImageUtils.getAssetsImage(context, imagePath,
                    context.getResources().getDimension(R.dimen.exam_image_height),
                    context.getResources().getDimension(R.dimen.exam_image_margin));
        }
        // When no bitmap is found, nothing is written, and shareQuestion then passes an empty
        // image path.
        if (defBitmap != null) {
            try {
                File parentFile = targetFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileHelper.saveBitmap(defBitmap, targetFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the ad view was never looked up, as happens in the layout editor, where
     * initViews is skipped.
     */
    public void releaseAd() {
        if (analyseAd != null) {
            analyseAd.release();
        }
    }
}
