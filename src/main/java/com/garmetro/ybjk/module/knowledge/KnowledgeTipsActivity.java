/*
 * Shows one knowledge point's name and HTML intro, counts the questions linked to it, and offers a
 * button that opens ExamActivity with those question ids. onCreate binds views, reads the
 * AppExamKnow from the app_exam_know extra, and then initData fills the views. relatedQuestionIds
 * is built in initData and read when the button is clicked. onViewClick receives both the button
 * and the back icon through KnowledgeTipsActivity_ViewBinding.
 */
package com.garmetro.ybjk.module.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * Description  知识点详情
 */
public class KnowledgeTipsActivity extends BaseExerciseActivity {

    TextView mTitleTv;
    TextView mKnowledgeNameTv;
    TextView mKnowledgeContentTv;
    TextView mKnowledgeBtn;
    private AppExamKnow knowledge;
    /**
     * The linked question ids joined with commas; it stays null when none are found.
     */
    private String relatedQuestionIds;

    /**
     * Hides the button row and its divider, but only when the button field was bound.
     */
    public void initThemeResources() {
        if (mKnowledgeBtn != null) {
            findViewById(R.id.rl_btn_knowledge).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Without the extra, nothing is filled in and the views keep their layout defaults.
        if (knowledge == null) {
            return;
        }
        if (!StringUtils.isEmpty(knowledge.getIntro())) {
            // Only the exact text "rgb(255, 0, 0)" is swapped for the hex colour before HTML
            // conversion; other spellings of red pass through unchanged.
            String intro = knowledge.getIntro().replace("rgb(255, 0, 0)", "#FF595B");
            mKnowledgeContentTv.setText(AppUtils.htmlToSpannedWithView(mContext, intro, 0, mKnowledgeContentTv));
        }
        int knowId = knowledge.getId().intValue();
        mKnowledgeNameTv.setText(knowledge.getName());
        mTitleTv.setText(knowledge.getName());
        List<String> baseIds = ExamDatabase.getInstance().getBaseIdsByKnow(null, null, knowId);
        if (baseIds != null && baseIds.size() > 0) {
            // For example, three ids give the label "相关试题（3道）".
            mKnowledgeBtn.setText(String.format("相关试题（%d道）", baseIds.size()));
            StringBuilder baseIdSB = new StringBuilder();
            for (String baseId : baseIds) {
                baseIdSB.append(baseId).append(",");
            }
            relatedQuestionIds = baseIdSB.toString();
            // Drops the trailing comma: ids "12" and "34" build "12,34," and end as "12,34".
            if (relatedQuestionIds.length() - 1 > 0) {
                relatedQuestionIds = relatedQuestionIds.substring(0, relatedQuestionIds.length() - 1);
            }
        } else {
            // With no linked questions, the button is hidden, so a null relatedQuestionIds is
            // never sent.
            CustomToast.getInstance(this).showToast("暂无数据");
            initThemeResources();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_tips);
        mUnbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            // The point must be read before initData, which returns early if it is null.
            knowledge = (AppExamKnow) getIntent().getSerializableExtra("app_exam_know");
        }
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_knowledge:
                Intent intentExam = new Intent(mContext, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZSD);
                // The question bank id comes from the app-wide subject, not from the point being
                // shown.
                bundle.putString("tiku_id", Variable.subjectType.name);
                bundle.putString("exam_title", knowledge.getName());
                bundle.putString("base_id", relatedQuestionIds);
                intentExam.putExtras(bundle);
                mContext.startActivity(intentExam);
                break;
            case R.id.iv_left_1:
                finish();
                break;
        }
    }
}
