/*
 * Lists exam results, one row per score record, colouring and labelling each row by its score.
 * getView reuses rows through a holder stored in the row tag. For each record it writes the score,
 * the duration text built by formatDuration, and the start time.
 */
package com.garmetro.ybjk.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 成绩
 */
public class GradeAdapter extends BaseAdapter {

    private List<GradeBean.DataBean> grades;
    private Context context;

    public GradeAdapter(Context context, List<GradeBean.DataBean> grades) {
        this.context = context;
        this.grades = grades;
        context.getResources();
    }


    /**
     * Treats duration as seconds, as the 分 and 秒 labels imply, and prints only the non-zero parts
     * after the "用时" prefix. So 125 gives "用时2分5秒", 120 gives "用时2分", 45 gives "用时45秒", and 0
     * leaves just "用时".
     */
    private String formatDuration(int duration) {
        String minute = String.valueOf(duration / 60);
        String second = String.valueOf(duration % 60);
        StringBuilder totalTime = new StringBuilder();
        totalTime.append("用时");
        // Comparing against "0" works because String.valueOf of an int has no leading zeros or
        // padding.
        if (!"0".equals(minute)) {
            totalTime.append(minute);
            totalTime.append("分");
        }
        if (!"0".equals(second)) {
            totalTime.append(second);
            totalTime.append("秒");
        }
        return totalTime.toString();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return grades != null ? grades.size() : 0;
    }

    @Override
    public GradeBean.DataBean getItem(int i) {
        return grades != null ? grades.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        GradeViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grades, null);
            viewHolder = new GradeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GradeViewHolder) convertView.getTag();
        }
        GradeBean.DataBean dataBean = getItem(position);
        if (dataBean != null) {
            // The threshold is 90. Scores of 90 to 99 show "考试达人" and 100 or more show "驾考车神",
            // both in the pass colour; 89 or less shows "马路杀手" in the fail colour.
            if (dataBean.getExamPoint() >= 90) {
                // Both branches set all three colours and the label text, so a reused row never
                // keeps another record's look.
                viewHolder.scoreView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_pass));
                viewHolder.resultView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_pass));
                viewHolder.pointTextView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_pass));
                if(dataBean.getExamPoint()<100){
                    viewHolder.resultView.setText("考试达人");
                }else{
                    viewHolder.resultView.setText("驾考车神");
                }
            } else {
                viewHolder.scoreView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_fail));
                viewHolder.resultView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_fail));
                viewHolder.resultView.setText("马路杀手");
                viewHolder.pointTextView.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_fail));
            }
            viewHolder.scoreView.setText(String.valueOf(dataBean.getExamPoint()));
            viewHolder.timeView.setText(formatDuration(dataBean.getExamTime()));
            // The begin time is shown as received, with no formatting applied.
            viewHolder.dateView.setText(dataBean.getBeginDT());
        }
        return convertView;
    }

    private static class GradeViewHolder {
        private TextView scoreView;
        private TextView timeView;
        private TextView dateView;
        private TextView resultView;
        private TextView pointTextView;
        private GradeViewHolder(View view) {
            this.scoreView = (TextView)view.findViewById(R.id.tv_point);
            this.timeView = (TextView)view.findViewById(R.id.tv_time);
            this.dateView = (TextView)view.findViewById(R.id.tv_date);
            this.resultView = (TextView)view.findViewById(R.id.tv_result);
            this.pointTextView = (TextView)view.findViewById(R.id.tv_str_point);
        }
    }
}
