/*
 * Binds comment records (CoachDpBean.DataBean) to item_coach_comment rows, showing the commenter's
 * photo, name, the CDT string, the Intro text and DP as a rating. The adapter holds the caller's
 * list itself rather than a copy, so changes to that list show up the next time the ListView asks
 * for counts or views.
 */
package com.garmetro.ybjk.module.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.module.appointment.bean.CoachDpBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class CoachCommentAdapter extends BaseAdapter {
    private Context context;
    private List<CoachDpBean.DataBean> comments;


    public CoachCommentAdapter(Context context, List<CoachDpBean.DataBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView, which uses getItem's result without a null check,
        // is therefore not called in that case.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public CoachDpBean.DataBean getItem(int position) {
        return comments != null ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentHolder;
        View view = convertView;
        // Child views are looked up once per inflated row and kept in the tag holder, which
        // recycled rows reuse.
        if (view == null) {
            commentHolder = new CommentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coach_comment, null);
            commentHolder.photoView = (ImageView) view.findViewById(R.id.iv_coach_dpPhoto);
            commentHolder.nameView = (TextView) view.findViewById(R.id.tv_coach_dpName);
            commentHolder.ratingBar = (RatingBar) view.findViewById(R.id.rb_coach_dpRatingBar);
            commentHolder.timeView = (TextView) view.findViewById(R.id.tv_coach_dpTime);
            commentHolder.infoView = (TextView) view.findViewById(R.id.tv_coach_dpInfo);
            commentHolder.dividerView = view.findViewById(R.id.v_lineView);

            view.setTag(commentHolder);
        } else {
            commentHolder = (CommentViewHolder) view.getTag();
        }
        CoachDpBean.DataBean dataBean = getItem(position);

        // Every displayed field is set on each bind, so nothing from a recycled row's earlier
        // comment stays visible. The photo call also receives a default drawable id alongside the
        // URL.
        GlideImageUtils.loadCircleImage(context, dataBean.getStuPhoto(), commentHolder.photoView, R.drawable.ic_custom_photo_default);
        commentHolder.nameView.setText(dataBean.getStuName());
        commentHolder.timeView.setText(dataBean.getCDT());
        commentHolder.infoView.setText(dataBean.getIntro());
        commentHolder.ratingBar.setRating(dataBean.getDP());

        return view;
    }

    public class CommentViewHolder{
        private ImageView photoView;
        private TextView nameView;
        private RatingBar ratingBar;
        private TextView timeView;
        private TextView infoView;
        private View dividerView;
    }
}
