/*
 * Binds a list of VideoBean entries to rows that show a rounded thumbnail, a title and an optional
 * duration, and marks in base blue the row whose code matches the code given at construction. Rows
 * are recycled through a view holder stored as the row's tag. Because of that, getView sets every
 * text, colour and image on each call instead of relying on what a reused row last showed.
 */
package com.garmetro.ybjk.module.video.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class RelatedVideoAdapter extends BaseAdapter {

    private Context context;
    private List<VideoBean> videoBeans;
    /**
     * Code of the video to highlight; it stays fixed for this adapter's lifetime, since the class
     * has no setter for it.
     */
    private String currentCode;

    public RelatedVideoAdapter(Context context, List<VideoBean> videoBeans, String currentCode) {
        this.context = context;
        this.videoBeans = videoBeans;
        this.currentCode = currentCode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return videoBeans != null ? videoBeans.size() : 0;
    }

    @Override
    public VideoBean getItem(int position) {
        return videoBeans != null ? videoBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedVideoHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params declared on the row's root are not
            // applied by the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_related_video, null);
            holder = new RelatedVideoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelatedVideoHolder) convertView.getTag();
        }
        VideoBean videoBean = getItem(position);
        if (videoBean != null) {
            String title = videoBean.getTitle();
            String time = videoBean.getTime();
            holder.nameView.setText(title);
            String img = videoBean.getImg();
            AppToolUtils.isNetworkAvailable();
            ImageUtils.loadImage(context, img, holder.thumbnail, R.drawable.ic_jx_default);
            holder.thumbnail.setCornerRadiiDP(3.0F, 3.0F, 3.0F, 3.0F);
            // An empty or missing duration writes an empty string, so a recycled row never keeps
            // an earlier row's duration; otherwise the text is 时长 followed by the value, e.g. "时长
            // 05:30".
            if (StringUtils.isEmpty(time)) {
                holder.timeView.setText("");
            } else {
                holder.timeView.setText("时长 " + time);
            }
            // Both branches set both colours, so a recycled row that was highlighted goes back to
            // the normal grey tones.
            if (videoBean.getCode().equals(currentCode)) {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.base_blue));
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.base_blue));
            } else {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999));
            }
        }

        return convertView;
    }

    /**
     * Caches the three child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private static class RelatedVideoHolder {
        SelectableRoundedImageView thumbnail;
        TextView timeView;
        TextView nameView;

        private RelatedVideoHolder(View view) {
            thumbnail = (SelectableRoundedImageView) view.findViewById(R.id.iv_video);
            nameView = (TextView) view.findViewById(R.id.tv_video_name);
            timeView = (TextView) view.findViewById(R.id.tv_video_time);
        }
    }

}
