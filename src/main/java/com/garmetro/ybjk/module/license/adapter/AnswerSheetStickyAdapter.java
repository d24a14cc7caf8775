/*
 * Feeds a grid answer sheet whose cells are grouped under sticky chapter headers. Each cell shows
 * its overall number, `position + 1`. Its look comes from its status: 1 for right, -1 for wrong,
 * anything else for not yet answered. The cell at `selectedPosition` uses bold text and "select"
 * backgrounds. Headers come from the same list: the sticky grid groups cells by each item's header
 * id, and the header text is built from the item at the given position. Theme resources are
 * applied only when the context is a `BaseExerciseActivity`.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.bean.AnswerSheetBean;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class AnswerSheetStickyAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private List<AnswerSheetBean> answerSheetList;
    /**
     * Starts at 0, so the first cell is highlighted until set. The setter does not refresh the
     * grid, so the caller must do so.
     */
    private int selectedPosition;

    private class SerialHolder {
        public TextView serialText;
    }

    public AnswerSheetStickyAdapter(Context mContext, List<AnswerSheetBean> answerSheetList) {
        this.context = mContext;
        this.answerSheetList = answerSheetList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return answerSheetList != null ? answerSheetList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answerSheetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cells whose beans return the same header id are placed under one shared header.
     */
    @Override
    public long getHeaderId(int position) {
        return answerSheetList.get(position).getHeaderId();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            // Inflating with the parent but not attaching lets the header layout's own layout
            // parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_sheet_sticky_header_layout, parent, false);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.answer_sheet_sticky_header_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.answer_sheet_sticky_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        AnswerSheetBean answerSheetBean = answerSheetList.get(position);
        // Shows the chapter name and its question count, for example `"Chapter 1 (25题)"`.
        holder.titleText.setText(answerSheetBean.getChapterName() + " (" + answerSheetBean.getCount() + "题)");
        // Outside a `BaseExerciseActivity` the header keeps its layout's default background.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity baseExerciseActivity = (BaseExerciseActivity) context;
            holder.headerLayout.setBackgroundResource(baseExerciseActivity.getThemeColor("chapter_bg"));
        }
        return convertView;
    }

    public static class HeaderHolder {
        public TextView titleText;
        public RelativeLayout headerLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SerialHolder holder;
        if (convertView == null) {
            holder = new SerialHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.progress_gridview_item_layout, null);
            holder.serialText = (TextView) convertView.findViewById(R.id.serial_tv);
            convertView.setTag(holder);
        } else {
            holder = (SerialHolder) convertView.getTag();
        }
        // Numbering runs across the whole sheet and does not restart per chapter.
        holder.serialText.setText((position + 1) + "");
        AnswerSheetBean answerSheetBean = answerSheetList.get(position);
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity baseExerciseActivity = (BaseExerciseActivity) context;
            // The selected cell uses the "select" variant of its status background, while the text
            // color stays the same as for unselected cells.
            if (selectedPosition == position) {
                holder.serialText.getPaint().setFakeBoldText(true);
                if (answerSheetBean.getStatus() == 1) {
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_select_right"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_select_wrong"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("circle_wrong_text")));
                } else {
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_select"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("progress_item_default_text")));
                }
            } else {
                // Bold must be cleared on every bind, because a recycled cell may previously have
                // been the selected one.
                holder.serialText.getPaint().setFakeBoldText(false);
                if (answerSheetBean.getStatus() == 1) {//做对
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_right"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_wrong"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("circle_wrong_text")));
                } else {
                    holder.serialText.setBackgroundResource(baseExerciseActivity.getThemeColor("circle_normal"));
                    holder.serialText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("progress_item_default_text")));
                }
            }
        }
        return convertView;
    }

}
