/*
 * Feeds a ListView with coaches in two groups. The constructor or refreshCoachs copies a primary
 * and a secondary list into displayCoachs, adding one empty placeholder between them when the
 * secondary list is not empty. getItemViewType finds that placeholder by its index, and getView
 * draws it with a divider layout. Primary rows show the remaining count and open
 * ConfirmAppointmentActivity for a result. Secondary rows hide the count and open
 * PracticeTimeListActivity. Both clicks pass the tapped coach plus the date, times, ndate and km
 * strings fixed at construction.
 */
package com.garmetro.ybjk.module.appointment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.module.appointment.activity.ConfirmAppointmentActivity;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class CoachAdapter extends BaseAdapter {
    private Context context;
    private String date;
    private String times;
    private String ndate;
    private List<CoachInfoBean.DataBean.CoachsBean> secondaryCoachs;
    private List<CoachInfoBean.DataBean.CoachsBean> primaryCoachs;
    /**
     * Row order is all primary coaches, then, only when secondaryCoachs is non-empty, one blank
     * CoachsBean followed by all secondary coaches. Positions are compared against
     * primaryCoachs.size() to tell these apart.
     */
    private List<CoachInfoBean.DataBean.CoachsBean> displayCoachs;

    private String km;
    private int viewType;

    public CoachAdapter(Context context, List<CoachInfoBean.DataBean.CoachsBean> primaryCoachs, List<CoachInfoBean.DataBean.CoachsBean> secondaryCoachs, String date, String times, String ndate, String km) {
        this.context = context;
        this.date = date;
        this.times = times;
        this.ndate = ndate;
        this.km = km;
        // The adapter keeps its own copies, so later changes to the caller's lists have no effect
        // until refreshCoachs. A null argument makes addAll throw NullPointerException.
        this.secondaryCoachs = new ArrayList<>();
        this.secondaryCoachs.addAll(secondaryCoachs);
        this.primaryCoachs = new ArrayList<>();
        this.primaryCoachs.addAll(primaryCoachs);

        displayCoachs = new ArrayList<>();
        displayCoachs.addAll(this.primaryCoachs);
        // Example: 3 primary and 2 secondary coaches give 6 rows, with the placeholder at index 3
        // and secondary coaches at 4 and 5. With 0 secondary coaches no placeholder is added and
        // the count is 3.
        if (this.secondaryCoachs.size()> 0){
            // empty placeholder item rendered as the divider row
            CoachInfoBean.DataBean.CoachsBean dividedCoach = new CoachInfoBean.DataBean.CoachsBean();
            displayCoachs.add(dividedCoach);
            displayCoachs.addAll(this.secondaryCoachs);
        }
    }

    @Override
    public int getCount() {
        return displayCoachs != null ? displayCoachs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayCoachs != null ? displayCoachs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the ListView separate recycling pools. A divider view, whose holder has
        // no child views, is then never passed back as convertView for a coach row, where its null
        // holder fields would throw.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Index primaryCoachs.size() is the placeholder only when one was added. With an empty
        // secondary list that index equals the row count and is never requested.
        if (position == primaryCoachs.size() && secondaryCoachs.size() > 0)
            return 1;
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        viewType = getItemViewType(position);
        // Divider rows only inflate their layout. The empty holder is set as the tag so the
        // recycle branch can read it back.
        if (viewType == 1){
            ViewHolder holder;
            if (view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_appointment_coach_divide, null);
                view.setTag(holder);
            }else
                holder = (ViewHolder) view.getTag();
        }else {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_appointment_coach, null);
                holder.photoView = (ImageView) view.findViewById(R.id.iv_coachphoto);
                holder.nameView = (TextView) view.findViewById(R.id.tv_coachname);
                holder.sexView = (ImageView) view.findViewById(R.id.iv_coach_sex);
                holder.dividerView = view.findViewById(R.id.v_lineView);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_coachRatingBar);
                holder.immediateLayout = (LinearLayout) view.findViewById(R.id.ly_appointment_immediately);
                holder.ageView = (TextView) view.findViewById(R.id.tv_teach_age);
                holder.restNumView = (TextView) view.findViewById(R.id.tv_remian_num);
                holder.immediateView = (ImageView) view.findViewById(R.id.iv_appointment_immediately);
                holder.remainNumLayout = (LinearLayout) view.findViewById(R.id.ly_remian_num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // getItem returns Object, so the result is cast back. The placeholder never reaches
            // this point because its index has view type 1.
            final CoachInfoBean.DataBean.CoachsBean coach = (CoachInfoBean.DataBean.CoachsBean) getItem(position);
            if (coach != null) {
                GlideImageUtils.loadCircleImage(context, coach.getPhoto(), holder.photoView, R.drawable.ic_main_photo_default);
                holder.nameView.setText(coach.getName());
                // The men icon is set first on every bind, so a recycled row that last showed the
                // women icon is reset. It is replaced only when getSex() equals "女"; a null sex
                // keeps the men icon.
                holder.sexView.setImageResource(R.drawable.ic_sex_men);
                if ("女".equals(coach.getSex())) {
                    holder.sexView.setImageResource(R.drawable.ic_sex_women);
                }
                holder.ratingBar.setRating(coach.getDp());
                holder.ageView.setText(coach.getCoachAge());
                // Positions below primaryCoachs.size() are primary coaches. Higher positions that
                // reach here are secondary coaches.
                if (position < primaryCoachs.size()) {
                    holder.remainNumLayout.setVisibility(View.VISIBLE);
                    // Integer.toString is needed because setText(int) would treat the number as a
                    // string resource id.
                    holder.restNumView.setText(Integer.toString(coach.getRestNum()));
                    holder.immediateView.setImageResource(R.drawable.ic_appointment_immediate);
                    // A new listener is set on every bind. It replaces the one left from the row's
                    // previous position and captures this row's coach.
                    holder.immediateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //立即预约
                            Intent appointment = new Intent(context, ConfirmAppointmentActivity.class);
                            // The coach goes through the Serializable overload of putExtra, which
                            // is why CoachsBean and everything it holds implement Serializable.
                            appointment.putExtra("coach_info", coach);
                            appointment.putExtra("date", date);
                            appointment.putExtra("times", times);
                            appointment.putExtra("ndate", ndate);
                            // The next two calls cast context to Activity, so the adapter must be
                            // built with an Activity. Request code 500 is what that activity's
                            // onActivityResult receives.
                            appointment.putExtra("km", km);
                            ((Activity) context).startActivityForResult(appointment, 500);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    // GONE also removes the space a recycled primary row had given the count
                    // block. Unlike the primary path, this click starts its activity without
                    // asking for a result.
                    holder.remainNumLayout.setVisibility(View.GONE);
                    holder.immediateView.setImageResource(R.drawable.ic_select_other_times);
                    holder.immediateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //选其它时间
                            Intent timeList = new Intent(context, PracticeTimeListActivity.class);
                            timeList.putExtra("brf_activity", "CoachListActivity");
                            timeList.putExtra("coach_info", coach);
                            timeList.putExtra("date", date);
                            timeList.putExtra("times", times);
                            timeList.putExtra("ndate", ndate);
                            timeList.putExtra("km", km);
                            context.startActivity(timeList);
                            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                }
            }
        }

        return view;
    }

    /**
     * Caches each row's child views after one lookup, so rebinding a recycled row skips
     * findViewById. For divider rows every field stays null.
     */
    private static class ViewHolder {
        private ImageView photoView;
        private TextView ageView;
        private TextView nameView;
        private ImageView sexView;
        private View dividerView;
        private RatingBar ratingBar;
        private TextView restNumView;
        private ImageView immediateView;
        private LinearLayout immediateLayout;
        private LinearLayout remainNumLayout;
    }

    /**
     * Rebuilds the three lists in place, in the same order as the constructor, then calls
     * notifyDataSetChanged so the ListView asks again for count, types and views. A null argument
     * throws from addAll after some lists have already been cleared.
     */
    public void refreshCoachs(List<CoachInfoBean.DataBean.CoachsBean> primaryCoachs, List<CoachInfoBean.DataBean.CoachsBean> secondaryCoachs){
        if (this.secondaryCoachs != null) {
            this.secondaryCoachs.clear();
        }else
            this.secondaryCoachs = new ArrayList<>();
        this.secondaryCoachs.addAll(secondaryCoachs);

        if (this.primaryCoachs != null) {
            this.primaryCoachs.clear();
        }else
            this.primaryCoachs = new ArrayList<>();
        this.primaryCoachs.addAll(primaryCoachs);

        if (this.displayCoachs != null) {
            this.displayCoachs.clear();
        }else
            this.displayCoachs = new ArrayList<>();
        this.displayCoachs.addAll(this.primaryCoachs);
        if (this.secondaryCoachs.size()> 0){
            CoachInfoBean.DataBean.CoachsBean dividedCoach = new CoachInfoBean.DataBean.CoachsBean();
            this.displayCoachs.add(dividedCoach);
            this.displayCoachs.addAll(this.secondaryCoachs);
        }
        this.notifyDataSetChanged();
    }

}
