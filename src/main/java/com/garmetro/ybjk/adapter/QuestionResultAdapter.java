/*
 * Shows question search results in a ListView, one row per question with a picture or video icon,
 * the question's first line, its type, error rate, difficulty and a 1-based row number. Tapping a
 * row opens NewExerciseActivity with the list's baseId and the tapped question's own id as the
 * target. Clicks do nothing until setBaseId has given a non-empty value. The context must be a
 * BaseActivity for that cast in the listener.
 */
package com.garmetro.ybjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.activity.NewExerciseActivity;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class QuestionResultAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionResultBean> questions;
    /**
     * Set through setBaseId; while it is null or empty, row taps are ignored.
     */
    private String baseId;

    public QuestionResultAdapter(Context context, List<QuestionResultBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public QuestionResultBean getItem(int position) {
        return questions != null ? questions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views, created once per inflated row and stored in its tag.
     */
    private static class QuestionViewHolder {

        private ImageView image;
        private TextView question;
        private TextView type;
        private TextView errorRate;
        private TextView easyRank;
        private TextView randomRankText;
        private TextView count;

        private QuestionViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.iv_question);
            question = (TextView) convertView.findViewById(R.id.tv_question);
            type = (TextView) convertView.findViewById(R.id.tv_type);
            errorRate = (TextView) convertView.findViewById(R.id.tv_error_rate);
            easyRank = (TextView) convertView.findViewById(R.id.tv_easyrank);
            randomRankText = (TextView) convertView.findViewById(R.id.tv_easyrank_random_text);
            count = (TextView) convertView.findViewById(R.id.count_tv);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        QuestionViewHolder holder;
        if (convertView == null) {
            // Inflated against the list with attachToRoot false, so the row keeps its layout
            // parameters and the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_detail_layout, viewGroup, false);
            holder = new QuestionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        final QuestionResultBean item = getItem(i);
        if (item != null) {
            String image = item.getImage();
            if (image != null && !StringUtils.isEmpty(image)) {
                // Video files get a fixed movie icon; any other name is read from assets with .jpg
                // replaced by .webp, e.g. "12.jpg" loads "images/exam/12.webp".
                if (image.endsWith(".mp4")) {
                    GlideImageUtils.loadImage(context, R.drawable.ic_movie, holder.image);
                } else {
                    GlideImageUtils.loadAssetImage(context, "images/exam/" + image.replace(".jpg", ".webp"), holder.image);
                }
                holder.image.setVisibility(View.VISIBLE);
                // The difficulty label is shorter when the row shows a picture.
                holder.randomRankText.setText("难度：");
            } else {
                holder.randomRankText.setText("难度系数：");
                holder.image.setVisibility(View.GONE);
            }
            String question = item.getQuestion();
            if (question != null && !StringUtils.isEmpty(question)) {
                // Only the text before the first line break is shown, e.g. "A<br/>B" shows "A".
                if (question.contains("<br/>")) {
                    holder.question.setText(question.substring(0, question.indexOf("<br/>")));
                } else {
                    holder.question.setText(question);
                }
            }

            int questionType = item.getType();
            // Type 1 is true/false, 2 single choice, 3 multiple choice; other values set no type
            // text.
            switch (questionType) {
                case 1:
                    holder.type.setText("判断题");
                    break;
                case 2:
                    holder.type.setText("单选题");
                    break;
                case 3:
                    holder.type.setText("多选题");
                    break;
            }
            // The error rate is a fraction shown as a rounded percentage, e.g. 0.234 becomes
            // "23%".
            holder.errorRate.setText(Math.round(item.getErrorRate() * 100) + "%");
            holder.easyRank.setText(item.getEasyRank() + "");
            // Row numbers start at 1 for position 0.
            holder.count.setText((i + 1) + "");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(baseId)) return;
                Intent intent = new Intent(context, NewExerciseActivity.class);
                intent.putExtra("baseid", baseId);
                // Sends the whole exercise list and the tapped question's id so the exercise
                // screen can open at that question.
                intent.putExtra("target_baseid", item.getBaseID());
                ((BaseActivity) context).startAnimActivity(intent);
            }
        });
        return convertView;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }
}
