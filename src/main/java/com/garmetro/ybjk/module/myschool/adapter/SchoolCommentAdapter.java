/*
 * Feeds school review entries to a list-type view, filling each row with the reviewer's circular
 * photo, nickname, rating, trimmed time text and review body. Rows are recycled through a
 * ViewHolder kept as the row's tag, so getView sets every field again on each call.
 */
package com.garmetro.ybjk.module.myschool.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult.SchoolDPQueAns;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SchoolCommentAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolDPQueAns> comments;
    private Boolean flag = true;

    public SchoolCommentAdapter(Context context, List<SchoolDPQueAns> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public SchoolDPQueAns getItem(int i) {

        return comments != null ? comments.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the row's five child views only for a new row; a recycled row hands
        // its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_comment, null);
            holder.photo = convertView.findViewById(R.id.iv_dpPhoto);
            holder.nickName = convertView.findViewById(R.id.tv_dpName);
            holder.ratingBar = convertView.findViewById(R.id.rb_dpRatingBar);
            holder.time = convertView.findViewById(R.id.tv_dpTime);
            holder.content = convertView.findViewById(R.id.tv_dpInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolDPQueAns item = getItem(position);
        // String.valueOf prints "null" rather than throwing when the photo is missing.
        Log.d("SchoolCommentAdapter", String.valueOf(item.getPhoto()));
        // Loads the photo cropped to a circle, using the default avatar drawable as its
        // placeholder.
        GlideImageUtils.loadCircleImage(context, item.getPhoto(), holder.photo, R.drawable.ic_custom_photo_default);

        holder.nickName.setText(item.getNickName());

        // A time text of 10 or more characters is cut to its first 10; a 19-character value shows
        // 10, while a shorter or empty value is shown unchanged.
        if(!StringUtils.isEmpty(item.getCDT()) && item.getCDT().length()>=10){
            holder.time.setText(item.getCDT().substring(0, 10));
        }else{
            holder.time.setText(item.getCDT());
        }
        holder.content.setText(item.getIntro());
        // The average score is passed straight to the rating bar, which draws it against its own
        // star count.
        holder.ratingBar.setRating(item.getAverage());
        return convertView;
    }

    public void setFlag(Boolean aTrue) {
    }

    /**
     * Holds the looked-up child views so recycled rows skip repeated findViewById calls.
     */
    public class ViewHolder {
        private ImageView photo;
        private TextView nickName;
        private RatingBar ratingBar;
        private TextView time;
        private TextView content;
    }
}
