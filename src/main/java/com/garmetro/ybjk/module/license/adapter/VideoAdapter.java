/*
 * Shows rows for video entries followed by one extra "more videos" row at the end. A video row
 * shows the cover and title. It also marks the video as downloaded when the app's video folder
 * holds a file named after the MD5 of the video address. Video rows and the trailing row reuse the
 * same views through a holder kept as the view tag. So each branch of getView resets the
 * visibility and background the other branch changes.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> videos;

    public VideoAdapter(Context context, List<VideoBean> videos, boolean flag) {
        this.context = context;
        this.videos = videos;
        String kvValue = ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null);
        StringUtils.toStr(kvValue);
    }

    /**
     * 调整缩略图大小，高为宽的0.6倍
     *
     * @param albumImg
     */
    private void albumImgConversion(ImageView albumImg) {
        // The width is half the screen width minus 8 dp, and the height is 0.6 of that width. On a
        // 1080 px screen at density 3 this gives a width of 540 minus 24, which is 516, and a
        // height of 309.
        ViewGroup.LayoutParams headLp = albumImg.getLayoutParams();
        headLp.width = (int) (ScreenUtils.getWidthInPx(context) / 2 - ScreenUtils.dip2px(context, 8));
        headLp.height = (int) (headLp.width * 0.6);
        albumImg.setLayoutParams(headLp);
    }

    @Override
    public int getCount() {
        // Always one more than the number of videos, because the last position is the "more
        // videos" row. For example, 4 videos give 5 positions, and a null list gives just that one
        // row.
        return videos != null ? videos.size() + 1 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.videoImgView);
            holder.title = (TextView) convertView.findViewById(R.id.videoView);
            holder.localTag = convertView.findViewById(R.id.isLocalVideo);
            TextView time = convertView.findViewById(R.id.timeVideo);
            holder.play = (ImageView) convertView.findViewById(R.id.imgPlay);
            // Sizing happens only at inflate, so recycled rows keep the size set here.
            albumImgConversion(holder.cover);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        // Only positions below the last one are videos. With 4 videos, positions 0 to 3 are bound
        // from the list and position 4 becomes the "more videos" row.
        if (position < getCount() - 1) {
            VideoBean bean = getItem(position);
            if (bean != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.play.setVisibility(View.VISIBLE);
                String title = bean.getTitle();
                String time = bean.getTime();
                holder.title.setText(title);
                String url = bean.getImg();
                // The saved file name is the MD5 of the video address. A video counts as
                // downloaded when that file exists in the directory from AppDirUtils.getVideoDir,
                // and this check reads the file system on every bind.
                String md5Str = SecretUtils.MD5(bean.getUrl());
                File saveFile = new File(AppDirUtils.getVideoDir(context), md5Str);
                boolean isAlreadyDownload = saveFile.exists();
                // Clears the background set by the "more videos" branch, since this recycled row
                // may have been that row before.
                holder.cover.setBackgroundResource(0);
                ImageUtils.loadImage(context, url, holder.cover, R.drawable.ic_jx_default);
                if (!isAlreadyDownload) {
                    // INVISIBLE keeps the marker's space in video rows, while the "more videos"
                    // row removes it with GONE.
                    holder.localTag.setVisibility(View.INVISIBLE);
                } else {
                    holder.localTag.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The trailing row gets a fixed image and background plus the "查看更多视频" text, and hides
            // the download marker and the play icon.
            holder.cover.setImageResource(R.drawable.btn_more_video);
            holder.cover.setBackgroundResource(R.drawable.ic_more_video);
            holder.title.setText("查看更多视频");
            holder.localTag.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public VideoBean getItem(int position) {
        return videos != null ? videos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class VideoViewHolder {
        ImageView cover;
        TextView title;
        TextView localTag;
        ImageView play;
    }
}
