/*
 * Shows student comments in a list, each with an avatar, nickname, rating, date, text and an
 * optional reply block. The text is limited to a fixed number of lines. A caller toggles one row
 * between collapsed and full length by calling setExpandedPosition, which stores the position and
 * forces a redraw; getView then consumes that request once when it binds that row. setComments
 * replaces the data and drops any pending toggle.
 */
package com.garmetro.ybjk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.applyinquiry.bean.StudentComment;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class StudentCommentAdapter extends BaseAdapter {

    private Context context;
    private List<StudentComment> comments;
    private int collapsedLines;
    /**
     * Position whose next bind toggles its text, or -1 when no toggle is pending.
     */
    private int expandedPosition;

    /**
     * Copies datas into a new list, so datas must not be null; lines is the collapsed maximum line
     * count used for every row.
     */
    public StudentCommentAdapter(Context context, List<StudentComment> datas, int lines){
        this.context = context;
        if(comments != null){
            comments.clear();
        } else {
            comments = new ArrayList<>();
        }
        collapsedLines = lines;
        expandedPosition = -1;
        comments.addAll(datas);
    }

    public void setComments(List<StudentComment> datas){
        if(comments != null){
            comments.clear();
        } else {
            comments = new ArrayList<>();
        }
        expandedPosition = -1;
        comments.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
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
            itemView = LayoutInflater.from(context).inflate(R.layout.item_student_comment_layout, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }
        StudentComment data = getItem(i);
        if(data != null){
            String photo = data.getPhoto();
            GlideImageUtils.loadCircleImage(context, photo, holder.photoView, R.drawable.ic_custom_photo_default);
            holder.nameView.setText(data.getNickName());
            // getDP must hold a numeric string, since Float.parseFloat throws on null or
            // non-numeric text.
            holder.ratingBar.setRating(Float.parseFloat(data.getDP()));
            String date = data.getCDT();
            // Keeps only the first 10 characters of longer values; empty or shorter values are
            // shown as given.
            if(!StringUtils.isEmpty(date) && date.length()>=10){
                date = date.substring(0, 10);
            }
            holder.dateView.setText(date);
            holder.contentView.setText(data.getIntro());
            // 选中的条目在折叠与展开之间切换
            if(expandedPosition == i){
                // A line count equal to the collapsed limit is read as collapsed, so the row
                // expands to up to 500 lines; otherwise it collapses. With a limit of 3, a 7-line
                // comment shown at 3 lines expands to 7, and the next toggle finds 7 and folds it
                // back to 3. Resetting to -1 means later binds, such as on scrolling, put the row
                // back to the collapsed limit.
                if(holder.contentView.getLineCount()==collapsedLines){
                    holder.contentView.setMaxLines(500);
                } else {
                    holder.contentView.setMaxLines(collapsedLines);
                }
                expandedPosition = -1;
            } else {
                holder.contentView.setMaxLines(collapsedLines);
            }
            // For a non-null item, both branches set the reply block's visibility, so a recycled
            // row does not carry over the previous row's reply.
            if(StringUtils.isEmpty(data.getReply())){
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyView.setText("\u3000\u3000\u3000\u3000\u3000"+data.getReply());
            }
        }

        return itemView;
    }

    private static class ViewHolder {
        ImageView photoView;
        TextView nameView;
        RatingBar ratingBar;
        TextView dateView;
        TextView contentView;
        TextView replyView;
        RelativeLayout replyLayout;

        private ViewHolder(View itemView){
            photoView = itemView.findViewById(R.id.ivPhoto);
            nameView = itemView.findViewById(R.id.tv_student_name);
            ratingBar = itemView.findViewById(R.id.rbar_student_comment);
            dateView = itemView.findViewById(R.id.tv_comment_date);
            contentView = itemView.findViewById(R.id.tv_student_comment);
            replyView = itemView.findViewById(R.id.tv_coach_reply);
            replyLayout = itemView.findViewById(R.id.rl_coach_reply);
        }
    }

    @Override
    public StudentComment getItem(int i) {
        return comments == null ? null : comments.get(i);
    }

    public void setExpandedPosition(int position) {
        expandedPosition = position;
        notifyDataSetChanged();
    }

}
