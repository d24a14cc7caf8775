/*
 * Binds recommended VideoAlbumBean items into tiles with a cover, a title strip and at most one
 * tag, and forwards taps to a RecommendItemClickListener set by setOnItemClickListener. The tag
 * list comes from StringUtils.str2List on getVideoTag with a comma separator. The title strip's
 * background comes from the album's cover colour, with a fixed fallback string.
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

public class VideoAlbumRecommendAdapter extends RecyclerView.Adapter<VideoAlbumRecommendAdapter.RecommendHolder> {
    private Context context;
    private List<VideoAlbumBean> albums;
    private RecommendItemClickListener itemClickListener;

    public VideoAlbumRecommendAdapter(Context context, List<VideoAlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    public interface RecommendItemClickListener {
        void onItemClick(View view, Integer position);
    }

    public void setOnItemClickListener(RecommendItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, final int position) {
        VideoAlbumBean bean = albums.get(position);
        if (null != bean) {
            ImageUtils.loadImage(context, bean.getVideoCover(), holder.coverView, R.drawable.ic_jx_default);
            holder.titleView.setText(bean.getVideoTitle());
            // Only the first entry of the list is shown. When it is empty the tag view is hidden,
            // and visibility is reset both ways for recycled tiles.
            List<String> tags = StringUtils.str2List(bean.getVideoTag(), ",");
            if (tags.size() > 0) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tags.get(0));
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            // The background is what StringUtils.getColorId returns for the album's cover colour
            // string, given the fallback string "2F1D1C".
            holder.titleView.setBackgroundColor(StringUtils.getColorId(bean.getVideoCoverColor(), "2F1D1C"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes on the tapped view and the position captured at bind time; the
                    // listener field is read at tap time.
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_album_recommend, parent, false);
        return new RecommendHolder(view);
    }

    /**
     * Caches the cover, tag and title views looked up once per inflated item_video_album_recommend
     * view.
     */
    class RecommendHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView tagView;
        TextView titleView;

        public RecommendHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
