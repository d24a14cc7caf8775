/*
 * Binds video album entries to rows that show a cover, name, read-only star rating, intro, view
 * count, optional duration, and either a price or a free label. String fields from each entry are
 * parsed to numbers with StringUtils before display. The row holder extends
 * RecyclerView.ViewHolder but is only used here as the view tag of a BaseAdapter row.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.widget.RatingBar;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class VideoAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<VideoAlbumBean> albums;

    public VideoAlbumAdapter(Context context, List<VideoAlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public VideoAlbumBean getItem(int position) {
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_album_all, null);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // Reads the list directly. With a null list getCount reports zero rows, so this line only
        // runs when a list is present.
        VideoAlbumBean albumBean = albums.get(position);
        if (albumBean != null) {
            ImageUtils.loadImage(context, albumBean.getVideoCover(), holder.coverView, R.drawable.ic_jx_default);
            holder.nameView.setText(albumBean.getVideoName());

            holder.ratingBar.setClickable(false);
            // The parsed star value is halved before display, so "8" shows 4 stars and "9" shows
            // 4.5.
            holder.ratingBar.setStar(StringUtils.string2float(albumBean.getVideoStar()) / 2);

            holder.introView.setText(albumBean.getVideoIntro());

            int startNum = StringUtils.string2Int(albumBean.getHit());
            // The hit string is parsed as an int and followed by a fixed suffix, so "120" becomes
            // "120人已看过".
            holder.viewedView.setText(startNum + "人已看过");
            String time = albumBean.getVideoTimes();
            // The duration is shown only when it is non-empty. Otherwise the view is hidden with
            // GONE, so a recycled row does not keep showing the old time.
            if (!StringUtils.isEmpty(time)) {
                holder.timeView.setText(time);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            float price = StringUtils.string2float(albumBean.getPrice());
            // A parsed price of zero shows the "免费" label; "0.00" parses to 0 and is treated the
            // same way. Any other price shows the raw string, so "19.9" appears exactly as given,
            // not as the parsed number.
            if (price == 0) {
                holder.priceView.setText("免费");
                holder.centerLine.setVisibility(View.GONE);
            } else {
                holder.priceView.setText(albumBean.getPrice());
                holder.centerLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setOpenVideoClickListener(OnItemClickListener onVideoClickListener) {

    }

    public void setVipClickListener(OnItemClickListener onVipClickListener) {

    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        RatingBar ratingBar;
        TextView introView;
        TextView priceView;
        TextView viewedView;
        TextView timeView;
        View centerLine;

        public AlbumViewHolder(View itemView) {
            // RecyclerView.ViewHolder rejects a null itemView with an IllegalArgumentException, so
            // the inflated row must be passed in.
            super(itemView);

            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            ratingBar = itemView.findViewById(R.id.rb_album);
            introView = itemView.findViewById(R.id.tv_intro);
            priceView = itemView.findViewById(R.id.tv_price);
            viewedView = itemView.findViewById(R.id.tv_viewed);
            timeView = itemView.findViewById(R.id.tv_time);
            centerLine = itemView.findViewById(R.id.view_center_line);
        }
    }
}
