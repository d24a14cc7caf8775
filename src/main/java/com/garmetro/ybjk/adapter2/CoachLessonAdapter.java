/*
 * Feeds a list view with a coach's lessons: the constructor or setLessons copies the given lessons
 * into an internal list, and getView turns each one into a row with a name, an optional
 * parenthesised suffix and a price. Rows are recycled through a ViewHolder kept as the row's tag.
 * setSource decides whether rows show a promotion badge, but it does not notify the list, so a new
 * source shows only once rows are redrawn.
 */
package com.garmetro.ybjk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachDetailBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练课程列表
 * */

public class CoachLessonAdapter extends BaseAdapter{
    
    private Context context;
    private List<CoachDetailBean.LessonsBean> lessons;
    /** 来源，为 "xc99" 时显示课程标记 */
    private String source;

    /**
     * Copies the caller's items into a new list, so later changes to datas do not reach the
     * adapter; datas must not be null, since ArrayList.addAll throws on null.
     */
    public CoachLessonAdapter(Context context, List<CoachDetailBean.LessonsBean> datas){
        this.context = context;
        if(lessons != null){
            lessons.clear();
        } else {
            lessons = new ArrayList<>();
        }
        lessons.addAll(datas);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int getCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View itemView;
        if(view == null){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_lesson_layout, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }
        CoachDetailBean.LessonsBean data = getItem(i);
        if(data != null){
            String content = data.getName();
            if(!StringUtils.isEmpty(data.getCx())){
                content = content + "（" + data.getCx() + "）";
            }
            holder.nameView.setText(content);
            String price = "面议";
            // The price gets a currency prefix only when StringUtils.toInt gives a positive value,
            // e.g. "150" becomes "¥ 150"; "0" keeps the placeholder text.
            if(StringUtils.toInt(data.getPrice())>0){
                price = "¥ "+data.getPrice();
            }
            holder.priceView.setText(price);
        }
        // xc99 课程标记
        if ("xc99".equals(source) && AppUtils.isInPromoPeriod()) {
            // Both branches set the badge's visibility, and this check runs even when the item is
            // null, so a recycled row never keeps the badge state of the row it showed before.
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setImageResource(R.drawable.ic_xc99_coach_course);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        return itemView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView priceView;
        ImageView tagView;
        private ViewHolder(View itemView){
            nameView = itemView.findViewById(R.id.tv_course_name);
            priceView = itemView.findViewById(R.id.tv_course_price);
            tagView = itemView.findViewById(R.id.iv_course_tag);
        }
    }

    @Override
    public CoachDetailBean.LessonsBean getItem(int i) {
        return lessons == null ? null : lessons.get(i);
    }

    /**
     * Refills the same list object in place and calls notifyDataSetChanged so the list view
     * rebinds the visible rows; a null argument throws from addAll.
     */
    public void setLessons(List<CoachDetailBean.LessonsBean> datas){
        if(this.lessons != null){
            this.lessons.clear();
        } else {
            this.lessons = new ArrayList<>();
        }
        this.lessons.addAll(datas);
        notifyDataSetChanged();
    }
    
}
