/*
 * A bottom panel for the exam screen that shows an answer-sheet grid of chapter items, right and
 * wrong counts, a progress bar, a collect or submit button, a clear-records dialog and a comment
 * strip that slides in and out. User actions are not handled here; each is posted as an ExamEvent
 * on RxBus under examConfig.EXAM_CODE, and the host pushes state back through setCollectStatus,
 * updateCounts, updateHeaderProgress and setExpanded. setExamConfig must run before the other
 * public methods, because it creates chapterInfoList and the adapter, and the click listeners read
 * examConfig. applyTheme reads the same config to colour every child view.
 */
package com.garmetro.ybjk.module.exam.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.adapter.ExamAnswerSheetAdapter;
import com.garmetro.ybjk.module.exam.adapter.ExamStickyAnswerSheetAdapter;
import com.garmetro.ybjk.module.exam.bean.ExamChapterInfo;
import com.garmetro.ybjk.module.exam.bean.ExamCommentDto;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersGridView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExamBottomView extends FrameLayout {
    private Context context;
    // adapter
    private BaseAdapter adapter;
    private ExamConfig examConfig;
    /**
     * The adapter holds this same list instance, so later updates change it in place with
     * clear/addAll/remove rather than replacing it. setExamConfig creates a fresh list and a fresh
     * adapter together.
     */
    private List<ExamChapterInfo> chapterInfoList;
    private TextView countInstructText;
    /**
     * Last wrong count passed to updateCounts. updateWrongTextColor reads it to decide whether the
     * wrong-count text gets its own colour.
     */
    private int wrongCount;
    private StickyGridHeadersGridView gridView;
    private ProgressBar progressBar;
    private TextView rightCountText;
    private TextView wrongCountText;
    private TextView rightCountPanelText;
    private TextView wrongCountPanelText;
    /**
     * Built lazily on the first clearRecord call and reused afterwards, so its message text is the
     * one picked on that first call.
     */
    private AlertBuilder clearDialog;
    private ImageView collectIcon;
    private TextView collectText;
    private RelativeLayout headerLayout;
    private AnimatorSet animatorSet;
    /**
     * True while the comment strip is shown. It is sent with every comment-click event and makes
     * setExpanded ignore repeated calls.
     */
    private boolean expanded;
    private RelativeLayout commentLayout;
    private View bottomView;
    private RelativeLayout bottomSheetLayout;
    private TextView answerCardTitle;
    private TextView clearRecordText;
    private ImageView rightCountIcon;
    private ImageView wrongCountIcon;
    private LinearLayout collectLayout;
    private LinearLayout answerSheetLayout;
    private ImageView answerSheetIcon;
    private TextView commentText;
    private View answerCardTitleLayout;
    private View answerCardContentLayout;
    private View dividerLine;
    private ImageView rightIcon;
    private ImageView errorIcon;
    /**
     * initView picks one of these prompts at random as the comment strip text.
     */
    private final String[] commentTexts = {"这道题目让我来吐槽下~", "我的神呐！快来说出真相~", "答错了？不吐不快，来吧！", "快来分享你的看法，帮大家解答吧", "这个解释不服！我有更好的解释~", "这样理解就对了，你来说说吧~", "晕菜了，快来提出你的疑惑~"};

    /**
     * All three constructors call initView, so the layout is inflated and the views are looked up
     * the same way whichever one Android uses.
     */
    public ExamBottomView(Context context) {
        super(context);
        initView(context);
    }

    public ExamBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExamBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The update is posted to collectIcon, so it runs on the UI thread after pending layout work
     * and can be called from any thread. In MNKS and FZKS the collect slot has been turned into a
     * submit button by setExamConfig. Only the selected state changes there, and the label set in
     * setExamConfig stays.
     */
    public void setCollectStatus(final boolean collected) {
        if (collectIcon != null) {
            collectIcon.post(new Runnable() {
                @Override
                public void run() {
                    collectIcon.setSelected(collected);
                    if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                        return;
                    }
                    if (collected) {
                        collectText.setText("已收藏");
                    } else {
                        collectText.setText("收藏");
                    }
                }
            });
        }
    }

    /**
     * A null list is ignored completely. Otherwise the non-empty base ids are joined as a quoted,
     * comma-separated string: ids a and b give "'a','b'". That string is passed once to getPcaMap,
     * and each chapter's pca is set from the returned map. If no id is non-empty, no query runs,
     * but the list is still replaced and the grid refreshed.
     */
    public void setExamChapterInfoList(final List<ExamChapterInfo> newChapterInfoList) {
        if (newChapterInfoList != null) {
            StringBuilder baseIdsString = new StringBuilder();
            for (ExamChapterInfo chapterInfo : newChapterInfoList) {
                if (chapterInfo != null) {
                    String baseId = chapterInfo.getBaseId();
                    if (!TextUtils.isEmpty(baseId)) {
                        baseIdsString.append("'").append(baseId).append("',");
                    }
                }
            }
            if (baseIdsString.length() > 0) {
                // Removes the comma left after the last quoted id.
                baseIdsString.deleteCharAt(baseIdsString.length() - 1);
                Map<String, Integer> pcaMap = ExamDatabase.getInstance().getPcaMap(baseIdsString.toString());
                if (pcaMap != null) {
                    for (ExamChapterInfo chapterInfo : newChapterInfoList) {
                        if (chapterInfo != null) {
                            String baseId = chapterInfo.getBaseId();
                            if (!TextUtils.isEmpty(baseId)) {
                                Integer count = pcaMap.get(baseId);
                                // An id missing from the map gets a pca of 0 rather than keeping
                                // its previous value.
                                chapterInfo.setPca(count == null ? 0 : count);
                            }
                        }
                    }
                }
            }
            // Throws if setExamConfig has not run yet, because chapterInfoList is still null at
            // that point.
            chapterInfoList.clear();
            chapterInfoList.addAll(newChapterInfoList);
            refresh();
        }
    }

    /**
     * SXLX gets the sticky adapter with no top padding on the grid. Every other type gets the
     * plain adapter with 16dp top and bottom padding. Calling this again discards the old list, so
     * any chapters set earlier must be set again.
     */
    public void setExamConfig(final ExamConfig examConfig) {
        this.examConfig = examConfig;
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SXLX) {
            chapterInfoList = new ArrayList<>();
            adapter = new ExamStickyAnswerSheetAdapter(context, chapterInfoList, examConfig);
            gridView.setPadding(0, 0, 0, ScreenUtils.dip2px(context, 16));
        } else {
            chapterInfoList = new ArrayList<>();
            adapter = new ExamAnswerSheetAdapter(context, chapterInfoList, examConfig);
            gridView.setPadding(0, ScreenUtils.dip2px(context, 16), 0, ScreenUtils.dip2px(context, 16));
        }
        // In MNKS, FZKS, CTHG and SJHG the clear-records button is hidden. In MNKS and FZKS the
        // collect slot becomes a submit button: initView's toggleCollect listener is replaced by
        // one that posts EXAM_10010. In CTHG the wrong-count text and right-count icon are hidden.
        // SJHG only loses the clear button.
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG) {
            clearRecordText.setVisibility(GONE);
            if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                wrongCountText.setVisibility(GONE);
                rightCountIcon.setVisibility(GONE);
                collectText.setText("交卷");
                collectIcon.setImageResource(R.drawable.cell_icon_submit);
                collectLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10010"));
                    }
                });
            } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG) {
                wrongCountText.setVisibility(GONE);
                rightCountIcon.setVisibility(GONE);
            }
        }
        // The adapter is attached last, after the per-type views have been set up.
        gridView.setAdapter(adapter);
    }

    /**
     * In the layout editor, the method stops right after inflation, so every field stays null
     * there. Both the bottom strip and the comment strip post EXAM_10001 with the current expanded
     * flag and prompt text, so a tap on either one sends the same event. A grid item tap posts
     * EXAM_10002 with the adapter position.
     */
    private void initView(Context context) {
        inflate(context, R.layout.widget_exam_bottom_view, this);
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        bottomView = findViewById(R.id.rl_bottom);
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamCommentDto examCommentDto = new ExamCommentDto(expanded, commentText.getText().toString());
                RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10001", examCommentDto));
            }
        });
        gridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10002", position));
            }
        });
        headerLayout = (RelativeLayout) findViewById(R.id.rl_bottom_header);
        headerLayout.setVisibility(VISIBLE);
        countInstructText = (TextView) findViewById(R.id.tv_count_instruct);
        rightCountIcon = (ImageView) findViewById(R.id.iv_right_count);
        wrongCountIcon = (ImageView) findViewById(R.id.iv_wrong_count);
        rightCountText = (TextView) findViewById(R.id.tv_right_count);
        wrongCountText = (TextView) findViewById(R.id.tv_wrong_count);
        rightCountPanelText = (TextView) findViewById(R.id.tv_right_count_panel);
        wrongCountPanelText = (TextView) findViewById(R.id.tv_wrong_count_panel);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        clearRecordText = (TextView) findViewById(R.id.tv_clear_record);
        clearRecordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecord();
            }
        });
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectText = (TextView) findViewById(R.id.tv_collect);
        collectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        bottomSheetLayout = (RelativeLayout) findViewById(R.id.rl_bottom_sheet);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        // The sheet height is 72% of BaseVariable.HEIGHT minus 120dp, truncated to int. For
        // example, with a HEIGHT of 2000 and dip2px(120) returning 360, the height is 1440 - 360 =
        // 1080.
        params.height = (int) (BaseVariable.HEIGHT * 0.72 - ScreenUtils.dip2px(context, 120));
        bottomSheetLayout.setLayoutParams(params);
        answerCardTitle = (TextView) findViewById(R.id.tv_answer_card_title);
        answerCardTitleLayout = findViewById(R.id.rl_answer_card_title);
        answerCardContentLayout = findViewById(R.id.rl_answer_card_content);
        dividerLine = findViewById(R.id.line);
        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        answerSheetLayout = (LinearLayout) findViewById(R.id.ll_answer_sheet);
        answerSheetIcon = (ImageView) findViewById(R.id.iv_answer_sheet);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        // A new random prompt is chosen each time the view is built.
        commentText.setText(commentTexts[new Random().nextInt(commentTexts.length)]);
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamCommentDto examCommentDto = new ExamCommentDto(expanded, commentText.getText().toString());
                RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10001", examCommentDto));
            }
        });
    }

    /**
     * Called from every updateCounts. For CTHG and SJHG the widths are read inside a post, so they
     * are measured after the new count text has been laid out. The left margin is the sum of the
     * neighbouring widths plus 30dp or 51dp. Other types add the CENTER_IN_PARENT rule to the
     * answer-sheet layout instead.
     */
    private void updateAnswerSheetMargin() {
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG) {
            wrongCountIcon.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerSheetLayout.getLayoutParams();
                    params.leftMargin = wrongCountText.getWidth() + wrongCountIcon.getWidth() + ScreenUtils.dip2px(context, 30);
                    answerSheetLayout.setLayoutParams(params);
                }
            });
        } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG) {
            rightCountIcon.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerSheetLayout.getLayoutParams();
                    params.leftMargin = rightCountIcon.getWidth() + rightCountText.getWidth() + wrongCountText.getWidth() + wrongCountIcon.getWidth() + ScreenUtils.dip2px(context, 51);
                    answerSheetLayout.setLayoutParams(params);
                }
            });
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerSheetLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_comment);
            answerSheetLayout.setLayoutParams(params);
        }
    }

    /**
     * For MNKS, FZKS, CTHG and SJHG, the wrong count gets a fixed colour: one value at night, and
     * the same value in every day-skin branch. CTHG and SJHG skip this while wrongCount is 0 or
     * less, which leaves whatever colour applyTheme set. MNKS and FZKS always apply it. Every
     * other type uses the theme's global text colour when it is non-empty.
     */
    private void updateWrongTextColor() {
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG) {
            if (wrongCount <= 0 && examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_MNKS && examConfig.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                return;
            }
            String color;
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                color = "#8B393C";
            } else if (ExamThemeType.STANDARD.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN) || ExamThemeType.PROTECT_EYE.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN) || ExamThemeType.CLASSICAL.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)) {
                color = "#FF595B";
            } else if (ExamThemeType.WOMEN.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)) {
                color = "#FF595B";
            } else {
                color = "#FF595B";
            }
            wrongCountText.setTextColor(Color.parseColor(color));
        } else {
            ExamThemeBean.KYBThemeModeDayStandardBean themeModeDayStandard = examConfig.getThemeBean();
            if (themeModeDayStandard != null) {
                String globalTextColor = themeModeDayStandard.getGlobalTextColor();
                if (!TextUtils.isEmpty(globalTextColor)) {
                    wrongCountText.setTextColor(Color.parseColor(globalTextColor));
                }
            }
        }
    }

    /**
     * VIP_500 uses its own message, and every other type uses the string resource. All deletion
     * work runs in the dialog callback's onDismiss, which returns early if examConfig is null. The
     * deletion chosen depends on EXAM_TYPE, and EXAM_10004 is then posted so the host can reload.
     */
    private void clearRecord() {
        String defaultText = getResources().getString(R.string.is_clear_record);
        String message;
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_VIP_500) {
            message = "您确定要清空本课程做题记录吗？";
        } else {
            message = defaultText;
        }
        if (clearDialog == null) {
            AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
            config.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alert) {
                    alert.dismiss();
                }

                @Override
                public void onDismiss(AlertView alert) {
                    alert.dismiss();
                    if (examConfig == null) {
                        return;
                    }
                    // SXLX deletes records by tiku type, drive type and VIP flag, plus the normal
                    // key-value entry for Variable.lastPhone.
                    if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SXLX) {
                        ExamDao.getInstance().deleteRecords(examConfig.EXAM_CONFIG_TIKU_TYPE, examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_IS_VIP);
                        ExamDao.getInstance().deleteNormalKv(Variable.lastPhone);
                    }
                    // SJLX deletes records only for the chapters whose status is non-zero. When
                    // none qualify, the DAO is not called.
                    if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJLX) {
                        List<String> baseIds = new ArrayList<>();
                        for (ExamChapterInfo chapterInfo : chapterInfoList) {
                            if (chapterInfo.getStatus() != 0) {
                                baseIds.add(chapterInfo.getBaseId());
                            }
                        }
                        if (baseIds.size() > 0) {
                            ExamDao.getInstance().deleteRecordsByIds(examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_TIKU_TYPE, baseIds);
                        }
                    }
                    // These types delete the same status-based records, and also the key-value
                    // entries matching EXAM_CONFIG_EXERCISE_KV. The key-value entries are removed
                    // only when at least one record id was found.
                    if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_WZTLX || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_YZTLX || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_QHLX || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZXLX || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZSD || examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_STXQ) {
                        List<String> baseIds = new ArrayList<>();
                        for (ExamChapterInfo chapterInfo : chapterInfoList) {
                            if (chapterInfo.getStatus() != 0) {
                                baseIds.add(chapterInfo.getBaseId());
                            }
                        }
                        if (baseIds.size() > 0) {
                            ExamDao.getInstance().deleteRecordsByIds(examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_TIKU_TYPE, baseIds);
                            ExamDao.getInstance().deleteKvContaining(examConfig.EXAM_CONFIG_EXERCISE_KV);
                        }
                    }
                    // ZJLX clears by sort id and also removes the exercise key-value entries.
                    // VIP_500 clears the user answers for its base id and VIP mode.
                    if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_ZJLX) {
                        ExamDao.getInstance().deleteRecordsBySort(examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_CONFIG_TIKU_TYPE, examConfig.EXAM_CONFIG_SORT_ID);
                        ExamDao.getInstance().deleteKvContaining(examConfig.EXAM_CONFIG_EXERCISE_KV);
                    } else if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_VIP_500) {
                        ExamDao.getInstance().clearUserAnswers(examConfig.EXAM_CONFIG_TIKU_TYPE, examConfig.EXAM_CONFIG_DRIVE_TYPE, examConfig.EXAM_BASE_ID, examConfig.EXAM_VIP_MODE);
                    }
                    // Posted for every type, including those that matched no deletion branch
                    // above.
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10004"));
                }
            });
            config.setCancelable(true);
            clearDialog = config.buildWithFourTexts(context, context.getString(R.string.warm_prompt), message, context.getString(R.string.cancel), "清空");
        }
        // The dialog is shown only when its alert view exists and is not already added, so rapid
        // taps do not stack two dialogs.
        if (clearDialog != null && clearDialog.getAlertView() != null && !clearDialog.getAlertView().isAdded()) {
            clearDialog.show();
        }
    }

    /**
     * The icon is not flipped here. The event carries the opposite of the current selected state,
     * and the icon only changes when setCollectStatus is called.
     */
    private void toggleCollect() {
        if (collectIcon.isSelected()) {
            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10005", false));
        } else {
            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10005", true));
        }
    }

    /**
     * Undoes the hiding done by scrollToPosition.
     */
    public void showHeader() {
        headerLayout.setVisibility(VISIBLE);
    }

    /**
     * Positions below 6 are selected directly. From 6 upwards, the selection lands 6 items
     * earlier. With the sticky adapter, the chapter's header id times 6 is also added: position 20
     * with headerId 2 gives 20 + 12 - 6 = 26, while the plain adapter gives 14. The list lookup
     * throws when the position is out of range.
     */
    public void scrollToPosition(int position) {
        headerLayout.setVisibility(GONE);
        if (position >= 6) {
            ExamChapterInfo info = chapterInfoList.get(position);
            if (info != null) {
                if (this.adapter instanceof ExamStickyAnswerSheetAdapter) {
                    gridView.setSelection(position + info.getHeaderId() * 6 - 6);
                } else {
                    gridView.setSelection(position - 6);
                }
            } else {
                gridView.setSelection(position - 6);
            }
        } else {
            gridView.setSelection(position);
        }
    }

    /**
     * Removes the item from the list shared with the adapter and redraws the grid. An out-of-range
     * position throws.
     */
    public void removeChapter(int position) {
        chapterInfoList.remove(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * wrongCount is stored before updateWrongTextColor runs, because that method reads the field.
     * The header texts and the panel texts always show the same two numbers.
     */
    public void updateCounts(int rightCount, int wrongCount) {
        this.wrongCount = wrongCount;
        rightCountText.setText(String.valueOf(rightCount));
        wrongCountText.setText(String.valueOf(wrongCount));
        rightCountPanelText.setText(String.valueOf(rightCount));
        wrongCountPanelText.setText(String.valueOf(wrongCount));
        updateProgress(rightCount, wrongCount);
        updateWrongTextColor();
        updateAnswerSheetMargin();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Percentages use integer division by the adapter's item count, and any non-zero count is
     * raised to at least 1. With 3 right and 1 wrong out of 500, both come out as 0, then become
     * 1, giving progress 1 and secondary progress 2. The secondary bar shows right plus wrong,
     * capped at 100: 60 plus 50 out of 100 gives 100. An empty adapter leaves both values at 0,
     * unless a count is positive, in which case it becomes 1.
     */
    private void updateProgress(int rightCount, int wrongCount) {
        if (adapter == null) {
            return;
        }
        int rightProgress = 0;
        int wrongProgress = 0;
        if (adapter.getCount() != 0) {
            rightProgress = rightCount * 100 / adapter.getCount();
            wrongProgress = wrongCount * 100 / adapter.getCount();
        }
        if (rightProgress < 1 && rightCount > 0) {
            rightProgress = 1;
        }
        if (wrongProgress < 1 && wrongCount > 0) {
            wrongProgress = 1;
        }
        progressBar.setProgress(rightProgress);
        if (rightProgress + wrongProgress <= 100) {
            progressBar.setSecondaryProgress(rightProgress + wrongProgress);
        } else {
            progressBar.setSecondaryProgress(100);
        }
    }

    /**
     * Repeating the current state returns early. Any running animator set is cancelled and
     * replaced by a new one before new animations are added.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Expanding moves the bottom strip up from 0 to -50dp while the comment strip rises from
        // +50dp to 0, so the comment strip takes the bottom strip's place. Collapsing plays the
        // reverse.
        int offset = ScreenUtils.dip2px(context, 50);
        if (expanded) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomView, "translationY", new float[]{0f, -offset});
            animator1.setInterpolator(new LinearInterpolator());
            animator1.setDuration(500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(commentLayout, "translationY", new float[]{offset, 0f});
            animator2.setInterpolator(new LinearInterpolator());
            animator2.setDuration(500);
            animatorSet.playTogether(animator1, animator2);
        } else {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomView, "translationY", new float[]{-offset, 0f});
            animator1.setInterpolator(new LinearInterpolator());
            animator1.setDuration(500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(commentLayout, "translationY", new float[]{0f, offset});
            animator2.setInterpolator(new LinearInterpolator());
            animator2.setDuration(500);
            animatorSet.playTogether(animator1, animator2);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // This applies the same 500 ms duration to both child animators in the set.
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * current is 1-based: updating to 5 of 100 shows "5/100" and selects adapter index 4. When the
     * adapter is null, nothing changes, not even the text.
     */
    @SuppressLint("SetTextI18n")
    public void updateHeaderProgress(final int current, final int total) {
        if (countInstructText != null && adapter != null) {
            countInstructText.post(new Runnable() {
                @Override
                public void run() {
                    countInstructText.setText(current + "/" + total);
                }
            });
            if (adapter instanceof ExamAnswerSheetAdapter) {
                ((ExamAnswerSheetAdapter) adapter).setSelectedPosition(current - 1);
            } else if (adapter instanceof ExamStickyAnswerSheetAdapter) {
                ((ExamStickyAnswerSheetAdapter) adapter).setSelectedPosition(current - 1);
            }
        }
    }

    /**
     * Reads the shared list directly, so an out-of-range position throws.
     */
    public ExamChapterInfo getChapterInfo(int position) {
        return chapterInfoList.get(position);
    }

    /**
     * Does nothing without a config. The theme-bean block dims the icons at night and colours
     * backgrounds and texts from the bean. The progress-bar drawable and the divider colour depend
     * only on the night flag and the skin name, so they are applied even when the bean is null.
     */
    public void applyTheme() {
        if (examConfig != null) {
            ExamThemeBean.KYBThemeModeDayStandardBean themeModeDayStandard = examConfig.getThemeBean();
            if (themeModeDayStandard != null) {
                AppUtils.setDimmedAlpha(clearRecordText, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(collectIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(rightCountIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(wrongCountIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(answerSheetIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(rightIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                AppUtils.setDimmedAlpha(errorIcon, examConfig.EXAM_CONFIG_THEME_NIGHT);
                String globalBackgroundColor = themeModeDayStandard.getGlobalBackgroundColor();
                if (!TextUtils.isEmpty(globalBackgroundColor)) {
                    headerLayout.setBackgroundColor(Color.parseColor(globalBackgroundColor));
                    bottomView.setBackgroundColor(Color.parseColor(globalBackgroundColor));
                    commentLayout.setBackgroundColor(Color.parseColor(globalBackgroundColor));
                    answerCardContentLayout.setBackgroundColor(Color.parseColor(globalBackgroundColor));
                    float radius = ScreenUtils.dip2px(context, 10);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    // setCornerRadii takes x/y pairs in the order top-left, top-right,
                    // bottom-right and bottom-left. Only the top corners are rounded, by 10dp.
                    gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                    gradientDrawable.setColor(Color.parseColor(globalBackgroundColor));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        answerCardTitleLayout.setBackground(gradientDrawable);
                    } else {
                        answerCardTitleLayout.setBackgroundColor(Color.parseColor(globalBackgroundColor));
                    }
                }
                String globalTextColor = themeModeDayStandard.getGlobalTextColor();
                if (!TextUtils.isEmpty(globalTextColor)) {
                    rightCountText.setTextColor(Color.parseColor(globalTextColor));
                    wrongCountText.setTextColor(Color.parseColor(globalTextColor));
                    countInstructText.setTextColor(Color.parseColor(globalTextColor));
                    collectText.setTextColor(Color.parseColor(globalTextColor));
                    commentText.setTextColor(Color.parseColor(globalTextColor));
                    answerCardTitle.setTextColor(Color.parseColor(globalTextColor));
                    rightCountPanelText.setTextColor(Color.parseColor(globalTextColor));
                    wrongCountPanelText.setTextColor(Color.parseColor(globalTextColor));
                    clearRecordText.setTextColor(Color.parseColor(globalTextColor));
                    // Called after the global text colour is applied, so the wrong count can then
                    // switch to its own colour.
                    updateWrongTextColor();
                }
                String toolbarContainerColor = themeModeDayStandard.getToolbarContainerColor();
                if (!TextUtils.isEmpty(toolbarContainerColor)) {
                    gridView.setBackgroundColor(Color.parseColor(toolbarContainerColor));
                }
                // The comment prompt gets a pill-shaped background: a corner radius of 100 rounds
                // both ends at normal text heights. It is applied only from API 16 upwards.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(100);
                gradientDrawable.setColor(Color.parseColor(themeModeDayStandard.getPractiseReplyBackgroundColor()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    commentText.setBackground(gradientDrawable);
                }
                adapter.notifyDataSetChanged();
            }
            // setProgressDrawableTiled needs API 21, so older devices keep the layout's own
            // drawable. A skin name matching none of the branches also leaves the drawable
            // unchanged.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                    progressBar.setProgressDrawableTiled(context.getDrawable(R.drawable.progress_horizontal_night));
                }else if(examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)){
                    progressBar.setProgressDrawableTiled(context.getDrawable(R.drawable.progress_horizontal));
                } else if(examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)){
                    progressBar.setProgressDrawableTiled(context.getDrawable(R.drawable.progress_horizontal_eye));
                }else if(examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.CLASSICAL.name)){
                    progressBar.setProgressDrawableTiled(context.getDrawable(R.drawable.progress_horizontal_class));
                }else if(examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.WOMEN.name)){
                    progressBar.setProgressDrawableTiled(context.getDrawable(R.drawable.progress_horizontal_women));
                }
            }
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                dividerLine.setBackgroundColor(Color.parseColor("#333333"));
            } else {
                dividerLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
        }
    }
}
