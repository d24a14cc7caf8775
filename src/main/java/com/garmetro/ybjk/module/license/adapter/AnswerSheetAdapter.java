/*
 * Feeds a grid of numbered answer-sheet cells, one per AnswerSheetBean, each styled by the bean's
 * status and by whether it is the selected cell. Colours and backgrounds come from the hosting
 * BaseExerciseActivity's getThemeColor. That method turns a key such as "circle_right" into a
 * resource id, which is used both as a background drawable and as a text colour. The selection is
 * stored from outside through setSelectedPosition and takes effect on the next getView pass.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.bean.AnswerSheetBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter {

    private Context context;

    private List<AnswerSheetBean> answers;

    /**
     * Index of the highlighted cell; as an int field it starts at 0, so the first cell draws as
     * selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public AnswerSheetAdapter(Context context, List<AnswerSheetBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    /**
     * Only stores the index and redraws nothing; the highlight moves when the grid next calls
     * getView, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return answers != null ? answers.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AnswerSheetHolder holder;
        // Holder pattern: a new cell is inflated once and its TextView cached in the view's tag,
        // so recycled cells skip the findViewById lookup.
        if (view == null) {
            holder = new AnswerSheetHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.progress_gridview_item_layout, null);
            holder.serialText = (TextView) view.findViewById(R.id.serial_tv);
            view.setTag(holder);
        } else {
            holder = (AnswerSheetHolder) view.getTag();
        }
        // Integer addition runs before string concatenation, so position 0 shows "1" and position
        // 9 shows "10".
        holder.serialText.setText(i + 1 + "");
        AnswerSheetBean answerSheetBean = answers.get(i);

        // Styling needs the theme lookup on BaseExerciseActivity; with any other context only the
        // number is set.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity ba = (BaseExerciseActivity) context;
            // The selected cell gets fake-bold text and the "select" backgrounds. Status 1 picks
            // the right style, -1 the wrong style and any other value the neutral one. The
            // unselected branch makes the same three-way choice with the plain backgrounds and
            // turns bold off.
            if (selectedPosition == i) {
                holder.serialText.getPaint().setFakeBoldText(true);
                if (answerSheetBean.getStatus() == 1) {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_select_right"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_select_wrong"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("circle_wrong_text")));
                } else {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_select"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("progress_item_default_text")));
                }
            } else {
                holder.serialText.getPaint().setFakeBoldText(false);
                if (answerSheetBean.getStatus() == 1) {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_right"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_wrong"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("circle_wrong_text")));
                } else {
                    holder.serialText.setBackgroundResource(ba.getThemeColor("circle_normal"));
                    holder.serialText.setTextColor(context.getResources().getColor(ba.getThemeColor("progress_item_default_text")));
                }
            }
        }
        return view;
    }

    private class AnswerSheetHolder {
        public TextView serialText;
    }
}
