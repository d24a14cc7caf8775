/*
 * Fills a ListView with one row per followed coach, from a list the caller passes in; the adapter
 * reads that list but never changes it. getView reuses rows through a view holder kept in the
 * row's tag. It then binds the photo, name and school, plus a slash-joined subject line decoded
 * from the coach's comma-separated code string. A relStatus of "0" both shows the condition label
 * and tints the row background, so every bind has to reset both.
 */
package com.garmetro.ybjk.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 头像 - 教练姓名 - 是否关注 - 驾校 - 带哪个科目的学车
 */
public class CareCoachAdapter extends BaseAdapter {
    private List<CoachBean.Coach> coaches;

    private Context context;


    public CareCoachAdapter(Context context, List<CoachBean.Coach> coaches) {
        this.context = context;
        this.coaches = coaches;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return coaches != null ? coaches.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns null; otherwise List.get throws for a position outside the
        // list.
        return coaches != null ? coaches.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CareCoachViewHolder holder = null;
        if (convertView == null) {
            // No parent is given, so the layout_* attributes on the item layout's root are not
            // applied from a parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_care_coach, null);
            holder = new CareCoachViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CareCoachViewHolder) convertView.getTag();
        }
        // The background is reset to white on every bind because a reused row may still carry the
        // baseBg tint set further down for another coach.
        convertView.setBackgroundResource(R.color.white);
        if (coaches != null) {
            CoachBean.Coach coach = coaches.get(position);
            if (coach != null) {
                //加载圆形头像
                GlideImageUtils.loadCircleImage(context, coach.getPhoto(), holder.photoView, R.drawable.custom_photo_default_0);
                holder.nameView.setText(coach.getRealName());
                // Visibility is set in both branches so a reused row never keeps the label from a
                // previous coach.
                if("0".equals(coach.getRelStatus())){
                    holder.conditionView.setVisibility(View.VISIBLE);
                }else {
                    holder.conditionView.setVisibility(View.GONE);
                }
                holder.schoolView.setText(coach.getxName());

                // Starting empty means a coach with no codes gets a blank subject line instead of
                // stale text from a reused row.
                String subject = "";
                String perCoachKm = coach.getPerCoachKm();
                if (!StringUtils.isEmpty(perCoachKm)) {
                    String[] split = perCoachKm.split(",");
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        //10是科一,20是科二,30是科三,40是科四
                        switch (s) {
                            case "10":
                                subject += "科目一";
                                break;
                            case "20":
                                subject += "科目二";
                                break;
                            case "30":
                                subject += "科目三";
                                break;
                            case "40":
                                subject += "科目四";
                                break;
                        }
                        // The separator goes only between entries, so for "10,30" the loop builds
                        // "科目一/科目三".
                        if (i < split.length - 1) {
                            subject += "/";
                        }
                    }
                }
                holder.subjectView.setText(subject);
                // This runs after the white reset above, so only rows with relStatus "0" end up
                // tinted.
                if ("0".equalsIgnoreCase(coach.getRelStatus())) {
                    convertView.setBackgroundResource(R.color.baseBg);
                }
            }
        }
        return convertView;
    }

    private class CareCoachViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private GarmeTroTextView conditionView;
        private TextView schoolView;
        private TextView subjectView;

        /**
         * Each child view is looked up once per inflated row, and later binds reach these
         * references through the tag.
         */
        public CareCoachViewHolder(View view) {
            this.photoView = (ImageView) view.findViewById(R.id.iv_coach_photo);
            this.nameView = (TextView) view.findViewById(R.id.tv_coach_name);
            this.conditionView = (GarmeTroTextView) view.findViewById(R.id.rbtx_care_condition);
            this.schoolView = (TextView) view.findViewById(R.id.tv_coach_school);
            this.subjectView = (TextView) view.findViewById(R.id.tv_subject);
        }
    }
}
