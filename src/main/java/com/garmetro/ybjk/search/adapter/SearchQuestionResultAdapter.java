/*
 * Renders the results of a question search. Each row shows an optional picture, the first line of
 * the question, a type label, the error rate as a whole percentage and an ease rank. setResults
 * refills the held list and redraws. getView reads rows through getItem, so a null entry leaves
 * the recycled row's views as they were.
 */
package com.garmetro.ybjk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionResultAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionResultBean> results;

    /**
     * The caller's list is held directly, so setResults later clears and refills that same list
     * object.
     */
    public SearchQuestionResultAdapter(Context context, List<QuestionResultBean> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * The argument must not be null, and must be a different list from the one held, because the
     * held list is cleared before the copy.
     */
    public void setResults(List<QuestionResultBean> results) {
        if (this.results != null) {
            this.results.clear();
        } else {
            this.results = new ArrayList<>();
        }
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public QuestionResultBean getItem(int i) {
        return results != null ? results.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            // Passing the parent with false lets the row take its layout parameters from the list
            // without being attached to it yet.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_question_result, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QuestionResultBean resultBean = getItem(position);
        if (resultBean != null) {
            String image = resultBean.getImage();
            // Without an image the picture is hidden and the longer difficulty label is used; with
            // an image the shorter label is used.
            if (image == null || StringUtils.isEmpty(image)) {
                holder.randomText.setText("难度系数:");
                holder.imageView.setVisibility(View.GONE);
            } else {
                // Video files show a fixed movie icon; other names load from the app's images/exam
                // assets with .jpg swapped for .webp, e.g. q12.jpg loads images/exam/q12.webp.
                if (image.endsWith(".mp4")) {
                    GlideImageUtils.loadImage(context, R.drawable.ic_movie, holder.imageView);
                } else {
                    GlideImageUtils.loadAssetImage(context, "images/exam/" + resultBean.getImage().replace(".jpg", ".webp"), holder.imageView);
                }
                // Visibility is reset here because a recycled row may have been hidden for a
                // result without an image.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.randomText.setText("难度:");
            }

            String question = resultBean.getQuestion();
            if (question == null || StringUtils.isEmpty(question)) {
                // Clearing the text keeps a recycled row from showing the previous question.
                holder.questionText.setText("");
            } else {
                // Only the text before the first <br/> is shown, e.g. "Which sign?<br/>A..." shows
                // "Which sign?".
                if (question.contains("<br/>")) {
                    holder.questionText.setText(question.substring(0, question.indexOf("<br/>")));
                } else {
                    holder.questionText.setText(question);
                }
            }

            // Types other than 1, 2 and 3 leave the label from the recycled row unchanged.
            switch (resultBean.getType()) {
                case 1:
                    holder.typeText.setText("判断题");
                    break;
                case 2:
                    holder.typeText.setText("单选题");
                    break;
                case 3:
                    holder.typeText.setText("多选题");
                    break;
            }

            // The error rate is scaled by 100 and rounded, e.g. 0.237 shows 24; adding "" turns
            // the number into text, since a bare int passed to setText would be read as a string
            // resource id.
            holder.errorRateText.setText(Math.round(resultBean.getErrorRate() * 100) + "");

            // The same empty-string concatenation turns the rank into text.
            holder.easyRankText.setText(resultBean.getEasyRank() + "");
        }

        return view;
    }

    private static class ViewHolder {
        private TextView questionText;
        private ImageView imageView;
        private TextView randomText;
        private TextView easyRankText;
        private TextView errorRateText;
        private TextView typeText;

        /**
         * Looks up all six views once, when the row is first inflated.
         */
        private ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_question);
            questionText = (TextView) view.findViewById(R.id.tv_question);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            errorRateText = (TextView) view.findViewById(R.id.tv_error_rate);
            easyRankText = (TextView) view.findViewById(R.id.tv_easyrank);
            randomText = (TextView) view.findViewById(R.id.tv_easyrank_random_text);
        }
    }
}
