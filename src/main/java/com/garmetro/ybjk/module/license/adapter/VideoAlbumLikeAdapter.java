/*
 * Binds VideoAlbumBean items into compact cards with a cover, name and optional duration, and
 * forwards taps to an optional LikeItemClickListener. It works like VideoAlbumHotAdapter, except
 * that the intro view is hidden, no hit count is shown and taps are ignored when no listener is
 * set. The listener is a single field shared by all rows.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class VideoAlbumLikeAdapter extends RecyclerView.Adapter<VideoAlbumLikeAdapter.LikeHolder> {
    private Context context;
    private List<VideoAlbumBean> albums;
    private LikeItemClickListener itemClickListener;

    public VideoAlbumLikeAdapter(Context context, List<VideoAlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    /**
     * Receives the tapped item view and the adapter position captured when that row was bound.
     */
    public interface LikeItemClickListener {
        void onItemClick(View view, Integer position);
    }

    public void setOnItemClickListener(LikeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(LikeHolder holder, final int position) {
        VideoAlbumBean bean = albums.get(position);
        if (null != bean) {
            ImageUtils.loadImage(context, bean.getVideoCover(), holder.coverView, R.drawable.ic_jx_default);
            holder.nameView.setText(bean.getVideoName());
            holder.introView.setText(bean.getVideoIntro());
            // The intro text is still set, but the view is hidden on every bind, so only the name
            // and duration show.
            holder.introView.setVisibility(View.GONE);
            String time = bean.getVideoTimes();
            // Duration visibility is set both ways on each bind, so a recycled card that hid it
            // shows it again when the new album has a time.
            if (!StringUtils.isEmpty(time)) {
                holder.timeView.setText(time);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check makes the listener optional: without one a tap does nothing.
                    // The field is read at tap time, so a listener set later still receives taps.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public LikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_album_like, parent, false);
        return new LikeHolder(view);
    }

    /**
     * Caches the four views looked up once per inflated item_video_album_like view; introView is
     * kept so it can be hidden on each bind.
     */
    class LikeHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView introView;
        TextView timeView;

        public LikeHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
