/*
 * Shows the chapters of the current question bank as cards that open exam practice, and flips each
 * card's order label between sequential and random. Every row but the last is a chapter keyed by
 * its sort id; the last row stands for the whole bank and gets its own progress count and launch
 * extras. Progress comes from ExamDatabase for the car and subject types held in Variable.
 * setSortMode stores the order flag and an animating flag and rebinds all rows; while animating is
 * set, each bind runs a 3D flip on the two labels and sets Variable.pushOn when the outgoing
 * label's animation ends.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;

import java.util.List;

public class NewChapterSelectAdapter extends RecyclerView.Adapter<NewChapterSelectAdapter.ChapterViewHolder> {
    private Context context;
    private List<ReportBean> reports;
    /**
     * Shared fields, but reloaded at the start of every bind, so each bind replaces the references
     * left by the previous one.
     */
    private AnimatorSet frontAnimator;
    private AnimatorSet backAnimator;
    /**
     * Stays as set until the next setSortMode call, so every bind while it is true, including
     * binds from scrolling, replays the flip.
     */
    private boolean animating = false;
    /**
     * Camera distance in dp, converted to px with the screen density in the constructor; e.g.
     * density 2.0 gives 32000 px.
     */
    int cameraDistanceDp;
    float cameraDistancePx;
    /**
     * True means random order, false sequential; it picks the visible label and is passed on to
     * the chapter exam screen.
     */
    private boolean sortType;

    public NewChapterSelectAdapter(Context context,List<ReportBean> reports) {
        this.context = context;
        this.reports = reports;
        cameraDistanceDp = 16000;
        cameraDistancePx = cameraDistanceDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemCount() {
        return reports!=null?reports.size():0;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_list_item_layout_new, parent, false);
        return new ChapterViewHolder(view);
    }

    /**
     * Rebinds every row so the labels, and any flip, reflect the new flags at once.
     */
    public void setSortMode(boolean animating,boolean sortType){
        this.animating = animating;
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    /**
     * Ten background drawables used in turn by row position, e.g. row 12 gets index 12 % 10 = 2.
     */
    private static int backgroundResIds[] = {
            com.garmetro.csjad.R.drawable.bg_0995ff,R.drawable.bg_32c45d,R.drawable.bg_7f8afd,R.drawable.bg_ff5005,R.drawable.bg_fed701,
            R.drawable.bg_3cd851,R.drawable.bg_26c6da,R.drawable.bg_f57c00,R.drawable.bg_8e24aa,R.drawable.bg_5549db
    };

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {
        loadAnimators();
        final ReportBean report = reports.get(position);
        if(report!=null) {
            holder.chapterIdView.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
            int doneCount;
            // The last row counts answered exams over the whole bank and shows the all-chapters
            // mark instead of a number; other rows count answered exercises for their sort id and
            // show position + 1.
            if (position == reports.size()-1) {
                doneCount = ExamDatabase.getInstance().countAnsweredExams(Variable.carType, Variable.subjectType);
                holder.chapterIdView.setText("全");
            } else {
                doneCount = ExamDatabase.getInstance().countAnsweredExercises(Variable.carType, Variable.subjectType,report.getSortId());
                holder.chapterIdView.setText("" + (position + 1));
            }
            holder.titleView.setText(report.getReportName());
            holder.numberView.setText(report.getReportCount()+"题");
            if(doneCount==0) {
                holder.progressView.setText("尚未学习");
                holder.progressView.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                // Progress is done over total questions, floored; any result from 0 up to 1 shows
                // 1% and 100 or more shows completed. Example: 1 done of 250 gives 0.4, floored to
                // 0, shown as 1%; 125 of 250 gives 50%.
                double process = ((double)doneCount)*100/((double)report.getReportCount());
                int percent = (int)Math.floor(process);
                if(percent<=1) {
                    holder.progressView.setText("已做 1%");
                } else if(percent>=100) {
                    holder.progressView.setText("已完成");
                }  else
                    holder.progressView.setText("已做 " + percent + "%");

                holder.progressView.setTextColor(Color.parseColor("#666666"));
            }


            // The last row starts sequential practice over the bank with only the exam type and
            // bank name; chapter rows add their position, sort id, title and the order flag. The
            // context must be an Activity for the transition call.
            holder.chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExamActivity.class);

                    Bundle bundle = new Bundle();
                    if(position==reports.size()-1) {
                        bundle.putSerializable("exam_type",ExamType.EXAM_TYPE_SXLX);
                        bundle.putString("tiku_id", Variable.subjectType.name);
                        intent.putExtras(bundle);
                    } else {
                        bundle.putSerializable("exam_type",ExamType.EXAM_TYPE_ZJLX);
                        intent.putExtra("key_group_position",2);
                        intent.putExtra("key_child_position",position);
                        bundle.putString("tiku_id", Variable.subjectType.name);
                        intent.putExtra("sort_id",report.getSortId());
                        intent.putExtra("exam_title",report.getReportName());
                        intent.putExtra("sort_type",sortType);
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });

            // Without animation only the label for the current order is visible; the other is
            // INVISIBLE and keeps its space.
            if(sortType){
                holder.randomLabel.setVisibility(View.VISIBLE);
                holder.sequentialLabel.setVisibility(View.INVISIBLE);
            }else {
                holder.sequentialLabel.setVisibility(View.VISIBLE);
                holder.randomLabel.setVisibility(View.INVISIBLE);
            }

            // Switching to random: the random label is the target of the incoming rotation and the
            // sequential label of the outgoing one, and both labels end up VISIBLE so each
            // animator can draw its label during the flip.
            if(animating && sortType){
                // 改变视角距离, 解决3D动画中的在某一时刻的动画不可见的问题
                holder.sequentialLabel.setCameraDistance(cameraDistancePx);
                holder.randomLabel.setCameraDistance(cameraDistancePx);

                frontAnimator.setTarget(holder.randomLabel);
                backAnimator.setTarget(holder.sequentialLabel);

                frontAnimator.start();
                holder.sequentialLabel.setVisibility(View.VISIBLE);
                holder.randomLabel.setVisibility(View.INVISIBLE);
                // The listener is added to the set loaded for this bind and sets the shared
                // Variable.pushOn flag once that set's animation ends.
                backAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Variable.pushOn = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                backAnimator.start();
                holder.randomLabel.setVisibility(View.VISIBLE);
            }

            // Mirror of the branch above for switching back to sequential order, with the two
            // labels' roles swapped.
            if(animating && !sortType){
                // 改变视角距离, 解决3D动画中的在某一时刻的动画不可见的问题
                holder.sequentialLabel.setCameraDistance(cameraDistancePx);
                holder.randomLabel.setCameraDistance(cameraDistancePx);

                frontAnimator.setTarget(holder.sequentialLabel);
                backAnimator.setTarget(holder.randomLabel);

                frontAnimator.start();
                holder.randomLabel.setVisibility(View.VISIBLE);
                holder.sequentialLabel.setVisibility(View.INVISIBLE);
                backAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Variable.pushOn = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                backAnimator.start();
                holder.sequentialLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the two flip animator sets from resources; since it runs on every bind, each bind
     * gets its own new pair.
     */
    private void loadAnimators() {
        frontAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.rotate_up_in);
        backAnimator  = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.rotate_down_out);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout chapterLayout;
        TextView chapterIdView,numberView,progressView,titleView,sequentialLabel,randomLabel;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            chapterLayout = itemView.findViewById(R.id.rl_chapter);
            chapterIdView = itemView.findViewById(R.id.tv_chapter_id);
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            numberView = itemView.findViewById(R.id.tv_question_number);
            progressView = itemView.findViewById(R.id.tv_study_process);
            sequentialLabel = itemView.findViewById(R.id.tv_sxll);
            randomLabel = itemView.findViewById(R.id.tv_sjll);

        }
    }
}
