/*
 * Shows one exam answer view as a single-row vlayout section. The ExamAnswerView is built once in
 * the constructor from the question and config, and every created holder wraps that same instance.
 * Binding therefore has nothing to do. pause() and resume() are forwarded to the view.
 */
package com.garmetro.ybjk.module.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.exam.widget.ExamAnswerView;

public class ExamAnswerAdapter extends DelegateAdapter.Adapter<ExamAnswerAdapter.AnswerHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private ExamQuestionInfo questionInfo;
    private ExamConfig examConfig;
    private ExamAnswerView answerView;

    public ExamAnswerAdapter(Context context, LayoutHelper layoutHelper, ExamQuestionInfo questionInfo, ExamConfig examConfig) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.questionInfo = questionInfo;
        this.examConfig = examConfig;
        // The view is built before any holder exists. onCreateViewHolder reuses it, so it is
        // created only once per adapter.
        answerView = new ExamAnswerView(context, questionInfo, examConfig);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Forwards to the view's initViews(); resume() below forwards to releaseAd().
     */
    public void pause() {
        if (answerView != null) {
            answerView.initViews();
        }
    }

    public void resume() {
        if (answerView != null) {
            answerView.releaseAd();
        }
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns a new holder around the same view each time. A view can have only one parent,
        // and getItemCount is fixed at 1.
        return new AnswerHolder(answerView);
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        public AnswerHolder(ExamAnswerView itemView) {
            super(itemView);
        }
    }
}
