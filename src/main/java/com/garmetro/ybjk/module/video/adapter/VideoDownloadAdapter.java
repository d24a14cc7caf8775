/*
 * Shows downloaded and downloading videos in a RecyclerView, pairing each DownloadFile with the
 * VideoBean at the same index to fill a row with title, thumbnail, status text, progress bar and
 * an action button. setData fills the two lists together. The row count comes from the download
 * list alone, so the video list must be at least as long. Tapping a row opens VideoPlayActivity
 * with the tapped video and the whole list. The action button and long presses go to listeners set
 * from outside, along with the bound position and its DownloadFile.
 */
package com.garmetro.ybjk.module.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.ui.recycler.listener.ItemClickListener;
import com.garmetro.ybjk.ui.recycler.listener.ItemLongClickListener;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    /**
     * Parallel lists: index i of downloadFiles describes the file for the video at index i of
     * videoBeans.
     */
    private List<DownloadFile> downloadFiles;
    private List<VideoBean> videoBeans;


    /**
     * Both lists start empty, so getItemCount returns 0 until setData is called.
     */
    public VideoDownloadAdapter(Context context) {
        this.context = context;
        this.downloadFiles = new ArrayList<>();
        this.videoBeans = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return downloadFiles.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast to VideoHolder holds.
        bindItem(((VideoHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false);
        final VideoHolder holder = new VideoHolder(view);
        // Set once per holder; getLayoutPosition is read at click time, so a recycled holder opens
        // the video it currently shows, not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VideoPlayActivity.class);
                intent.putExtra("video_info", videoBeans.get(holder.getLayoutPosition()));
                // The list is the adapter's own ArrayList, which implements Serializable, so the
                // cast succeeds and the whole list travels in the intent.
                intent.putExtra("video_list", ((Serializable) videoBeans));
                v.getContext().startActivity(intent);
                ((BaseActivity)v.getContext()).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        return holder;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }




    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists do
     * not show here; no notify call is made, so the caller must trigger a redraw.
     */
    public void setData(List<DownloadFile> downloadFiles, List<VideoBean> beans) {
        this.downloadFiles.clear();
        this.downloadFiles.addAll(downloadFiles);
        this.videoBeans.clear();
        this.videoBeans.addAll(beans);
    }

    private void bindItem(VideoHolder holder, final int position) {
        final DownloadFile downloadFile = downloadFiles.get(position);
        VideoBean videoBean = videoBeans.get(position);
        holder.title.setText(videoBean.getTitle());
        int status = downloadFile.getStatus();
        // The button image is a drawable resource id taken straight from the DownloadFile.
        holder.operate.setImageResource(downloadFile.getButton());

        // Statuses 2 and 4 both show "paused". Status 3 hides the progress bar and shows the local
        // icon. Any other value clears the text, hides the local icon and shows the progress bar,
        // so nothing is kept from what was last bound to this holder.
        switch (status) {
            case 2:
            case 4:
                holder.progressNumber.setText("已暂停");
                holder.localIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.progressNumber.setText("已下载");
                holder.localIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.progressNumber.setText("未下载");
                holder.localIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.progressNumber.setText("等待中");
                holder.localIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                holder.progressNumber.setText("");
                holder.localIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;

        }

        // Progress is set for every status, so even the bar hidden by status 3 carries the latest
        // value.
        holder.progressBar.setProgress(downloadFile.getShowProgress());
        ImageUtils.loadImage(context, downloadFile.getImage(), holder.icon);

        // These listeners are replaced on each bind and capture this bind's position and file, so
        // a click reports the pair from the holder's most recent bind.
        holder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, downloadFile);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, position, downloadFile);
                }
                // Returns true even when no listener is set, so the long press is always consumed
                // and no normal click follows it.
                return true;
            }
        });


    }



    /**
     * Holds the row's child views, which are looked up once when the holder is created.
     */
    public class VideoHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public ImageView operate;
        public ImageView localIcon;
        public TextView title;
        public ProgressBar progressBar;
        public TextView progressNumber;

        private VideoHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(com.garmetro.csjad.R.id.iv_icon);
            localIcon = (ImageView) view.findViewById(R.id.iv_local_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
            progressNumber = ((TextView) view.findViewById(R.id.tv_progress_number));
            operate = (ImageView) view.findViewById(R.id.iv_operate);
            progressBar = ((ProgressBar) view.findViewById(R.id.progress_download));
        }

    }

}
