/*
 * A bottom-anchored dialog that shows one knowledge point's name and HTML intro. It also offers a
 * button that opens the exam screen with the questions linked to that point. The constructor binds
 * views and calls loadData, which fills the text and queries the database for linked question ids,
 * hiding the button when there are none. When the caller enables it, the optional exam config
 * applies theme colors. Clicks arrive through onViewClick from the view binding.
 */
package com.garmetro.ybjk.module.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 功    能：知识点解析弹出框
 */

public class KnowledgeTipsDialog extends Dialog {

    TextView mKnowledgeNameTv;
    TextView mKnowledgeContentTv;
    TextView mKnowledgeBtn;
    View mItemView;
    View mDivider1;
    View mDivider;
    View mImg;
    private Context context;
    private AppExamKnow knowledge;
    private ExamConfig examConfig;
    /**
     * Passed to the exam screen as skip_exercise_result; it must be set before the button is
     * tapped.
     */
    private boolean skipExerciseResult = false;

    /**
     * Comma-joined linked question ids, or null when the query returned none. In that case the
     * button is hidden.
     */
    private String baseIds;

    public KnowledgeTipsDialog(@NonNull Context context, AppExamKnow knowledge) {
        this(context, knowledge, null);
    }

    public KnowledgeTipsDialog(@NonNull Context context, AppExamKnow knowledge, ExamConfig config) {
        super(context);
        this.context = context;
        // The title feature must be requested before setContentView. ButterKnife.bind must then
        // run after the content is set, because loadData reads the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_knowledge);
        ButterKnife.bind(this);
        //全屏属性
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window width to the stored screen width and pins the dialog to the bottom. The
        // fully transparent background lets the content's own rounded shape show.
        lp.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(lp);

        this.knowledge = knowledge;
        this.examConfig = config;

        // Runs last, because it needs both the bound views and the knowledge field set above.
        loadData();
    }

    public void setSkipExerciseResult(Boolean skipExerciseResult) {
        this.skipExerciseResult = skipExerciseResult;
    }

    public void setNightMode(boolean isNight) {}

    /**
     * The null check skips hiding when views were never bound. When the button is hidden, its row
     * and the divider above it are hidden together.
     */
    public void hideKnowledgeButton() {
        if (mKnowledgeBtn != null) {
            findViewById(R.id.rl_btn_knowledge).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    private void loadData() {
        if (!StringUtils.isEmpty(knowledge.getIntro())) {
            // Inline red written as rgb(255, 0, 0) in the intro HTML is swapped for the app's
            // softer red before the HTML is rendered.
            String content = knowledge.getIntro().replace("rgb(255, 0, 0)", "#FF595B");
            mKnowledgeContentTv.setText(AppUtils.fromHtml(context, content, 0, mKnowledgeContentTv));
        }
        // getId() is unboxed and narrowed to int, so a null id throws a NullPointerException here.
        int knowledgeId = knowledge.getId().intValue();
        mKnowledgeNameTv.setText(knowledge.getName());
        // The first two query arguments are null; only the knowledge id filters the linked
        // question ids.
        List<String> baseIdList = ExamDatabase.getInstance().getBaseIdsByKnow(null, null, knowledgeId);
        if (baseIdList != null && baseIdList.size() > 0) {
            baseIds = "";
            mKnowledgeBtn.setText(String.format("相关试题(%d道)", baseIdList.size()));
            // Each id gets a trailing comma, and the last comma is then cut off. For example, ids
            // 12 and 35 become "12,35", and the button reads 相关试题(2道).
            for (String baseId : baseIdList) {
                baseIds += baseId + ",";
            }
            baseIds = baseIds.substring(0, baseIds.length() - 1);
        } else {
            // With no linked questions, the user sees a toast and the button row is hidden.
            CustomToast.getInstance(context).showToast("暂无数据");
            hideKnowledgeButton();
        }
    }

    public void applyThemeIfEnabled(boolean isEnabled) {
        if (isEnabled) {
            applyThemeColors();
        }
    }

    /**
     * Does nothing without an exam config. In night theme the intro is re-rendered with red mapped
     * to the night red, and the button and image get the night alpha. When a theme bean exists,
     * its colors replace the background, text and divider colors. Color.parseColor throws
     * IllegalArgumentException on any theme string it cannot parse.
     */
    private void applyThemeColors() {
        if (examConfig != null) {
            ExamThemeBean.KYBThemeModeDayStandardBean themeBean = examConfig.getThemeBean();
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                String analyze = knowledge.getIntro();
                if (!StringUtils.isEmpty(analyze)) {
                    // The red is first normalized to #FF0000, the token that adjustRedTextColor
                    // searches for.
                    analyze = adjustRedTextColor(analyze.replace("rgb(255, 0, 0)", "#FF0000"));
                    mKnowledgeContentTv.setText(AppUtils.fromHtml(context, analyze, 0, mKnowledgeContentTv));
                }
            }
            AppUtils.applyNightModeAlpha(context, mKnowledgeBtn);
            AppUtils.applyNightModeAlpha(context, mImg);
            if (themeBean != null) {
                // 左上、右上角为圆角的背景
                float radius = ScreenUtils.dip2px(context, 15);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.RECTANGLE);
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top two corners are rounded, by 15dp.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                drawable.setColor(Color.parseColor(themeBean.getGlobalBackgroundColor()));
                // View.setBackground exists from API 16 on; older devices get a flat color without
                // rounded corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mItemView.setBackground(drawable);
                } else {
                    mItemView.setBackgroundColor(Color.parseColor(themeBean.getGlobalBackgroundColor()));
                }

                mKnowledgeBtn.setTextColor(Color.parseColor(themeBean.getKnowledgeButtonTextColor()));
                mKnowledgeNameTv.setTextColor(Color.parseColor(themeBean.getGlobalTextColor()));
                mKnowledgeContentTv.setTextColor(Color.parseColor(themeBean.getGlobalTextColor()));
                mDivider.setBackgroundColor(Color.parseColor(themeBean.getGlobalSeperatorLineColor()));
                mDivider1.setBackgroundColor(Color.parseColor(themeBean.getGlobalSeperatorLineColor()));
            }
        }
    }

    /**
     * Picks a replacement for the #FF0000 token: the night red in night theme, otherwise #FF595B.
     * For example, night mode turns color #FF0000 into color #8B393C. examConfig must be non-null
     * here.
     */
    private String adjustRedTextColor(String textWithTags) {
        String redHexColor = "#FF595B";
        if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
            //夜间模式下字体的颜色为#8B393C
            redHexColor = "#8B393C";
        } else if (ExamThemeType.STANDARD.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)
                || ExamThemeType.PROTECT_EYE.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)
                || ExamThemeType.CLASSICAL.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)) {
            //标准模式、护眼模式或经典模式下字体的颜色为#FF595B
            redHexColor = "#FF595B";
        } else if (ExamThemeType.WOMEN.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)) {
        }
        return textWithTags.replace("#FF0000", redHexColor);
    }

    /**
     * The knowledge button opens the exam screen in knowledge-point mode for the current subject,
     * titled with the point's name and limited to the ids in baseIds. It then closes the dialog.
     * The cancel image only closes the dialog.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_knowledge:
                Intent intent = new Intent(context, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZSD);
                bundle.putString("tiku_id", Variable.subjectType.name);
                bundle.putString("exam_title", knowledge.getName());
                bundle.putString("base_id", baseIds);
                bundle.putBoolean("skip_exercise_result", skipExerciseResult);
                // exam_code is added only when a config was supplied; otherwise the exam screen
                // reads it as absent.
                if (examConfig != null) {
                    bundle.putInt("exam_code", examConfig.EXAM_CODE);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.img_knowledge_cancel:
                dismiss();
                break;
        }
    }
}
