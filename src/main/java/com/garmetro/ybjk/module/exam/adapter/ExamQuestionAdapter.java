/*
 * Shows one question as a single-row section of a vlayout DelegateAdapter, laid out by the
 * LayoutHelper the caller passes in. The ExamQuestionView is built once in the constructor from
 * questionInfo and config. Every view holder wraps that same view, so resetPadding, isAnswerShown
 * and refreshView act on the view that is displayed.
 */
package com.garmetro.ybjk.module.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.exam.widget.ExamQuestionView;

public class ExamQuestionAdapter extends DelegateAdapter.Adapter<ExamQuestionAdapter.ExamQuestionViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private ExamQuestionInfo questionInfo;
    private ExamQuestionView questionView;
    private ExamConfig config;

    public ExamQuestionAdapter(Context context, LayoutHelper layoutHelper, ExamQuestionInfo questionInfo, ExamConfig config) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.questionInfo = questionInfo;
        this.config = config;
        this.questionView = new ExamQuestionView(context, questionInfo, config);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void resetPadding() {
        if (questionView != null) {
            questionView.setPadding(0, 0, 0, 0);
        }
    }

    public boolean isAnswerShown() {
        // Returns whatever submitAnswer on the shared view reports.
        return questionView.submitAnswer();
    }

    public void refreshView() {
        if (questionView != null) {
            questionView.releaseResources();
        }
    }

    @Override
    public ExamQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call wraps the same pre-built view instead of inflating a new one.
        return new ExamQuestionViewHolder(questionView);
    }

    @Override
    public void onBindViewHolder(ExamQuestionViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count of one matches the single shared question view.
        return 1;
    }

    static class ExamQuestionViewHolder extends RecyclerView.ViewHolder {

        public ExamQuestionViewHolder(ExamQuestionView itemView) {
            super(itemView);
        }
    }

}
