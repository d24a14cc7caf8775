/*
 * Binds VideoAlbumBean items into cards showing a cover, name, intro, optional duration and hit
 * count, and reports taps to a HotItemClickListener. One listener field, set through
 * setOnItemClickListener, is shared by all rows. Each row's click passes on its view and the
 * position it was bound at.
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

public class VideoAlbumHotAdapter extends RecyclerView.Adapter<VideoAlbumHotAdapter.HotHolder> {
    private Context context;
    private List<VideoAlbumBean> albums;
    private HotItemClickListener itemClickListener;

    public VideoAlbumHotAdapter(Context context, List<VideoAlbumBean> albums) {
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
    public interface HotItemClickListener {
        void onItemClick(View view, Integer position);
    }

    public void setOnItemClickListener(HotItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(HotHolder holder, final int position) {
        VideoAlbumBean bean = albums.get(position);
        if (null != bean) {
            ImageUtils.loadImage(context, bean.getVideoCover(), holder.coverView, R.drawable.ic_jx_default);
            holder.nameView.setText(bean.getVideoName());
            holder.introView.setText(bean.getVideoIntro());
            String time = bean.getVideoTimes();
            // The duration view is hidden, not left blank, when getVideoTimes is empty. It is made
            // visible again on the next non-empty bind, since a recycled holder may have hidden
            // it.
            if (!StringUtils.isEmpty(time)) {
                holder.timeView.setText(time);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            // The hit value is appended to the literal "热度" by string concatenation.
            holder.hitView.setText("热度" + bean.getHit());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so one set after binding is still
                    // used.
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public HotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_album_hot, parent, false);
        return new HotHolder(view);
    }

    /**
     * Caches the five views looked up once per inflated item_video_album_hot view.
     */
    class HotHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView introView;
        TextView hitView;
        TextView timeView;

        public HotHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            hitView = (TextView) itemView.findViewById(R.id.tv_hit);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
