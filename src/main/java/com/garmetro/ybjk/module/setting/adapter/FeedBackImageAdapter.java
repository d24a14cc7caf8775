package com.garmetro.ybjk.module.setting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.List;

public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.ImageViewHolder> {

    private Context context;
    private List<String> imagePaths;
    /**
     * Caps the grid: once the path list reaches this size, the "+" cell is dropped.
     */
    private int maxImageCount = 3;//最大选择图片数目

    public FeedBackImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    /**
     * Worked counts: null or 0 paths gives 1 cell (only "+"), 2 paths give 3 cells (2 photos plus
     * "+"), and 3 paths give 3 cells (photos only).
     */
    @Override
    public int getItemCount() {
        if (imagePaths == null || imagePaths.size() == 0)
            return 1;
        else if (imagePaths.size() == maxImageCount)
            return maxImageCount;
        else
            return imagePaths.size() + 1;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_feedback_image_layout, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // With a null list the count is still 1, so that one cell stays in its just-inflated state
        // with no image and no click handlers.
        if (imagePaths == null)
            return;

        // The position equal to the list size is the extra cell after the last photo.
        if (imagePaths.size() == position) {//最后一张图片显示“+”按钮
            GlideImageUtils.loadImage(context, R.drawable.ic_feedback_addpic, holder.photoImage);
            holder.deleteIcon.setVisibility(View.GONE);
            if (position == maxImageCount) {
                holder.photoImage.setVisibility(View.GONE);
            }
        } else {
            // A path whose file no longer exists is cleared to no image, so a recycled holder does
            // not keep showing the previous photo.
            if (new File(imagePaths.get(position)).exists()) {
                Uri uri = Uri.parse(imagePaths.get(position));
                holder.photoImage.setImageURI(uri);
                holder.photoImage.setCornerRadiiDP(5, 5, 5, 5);
            } else {
                holder.photoImage.setImageDrawable(null);
            }
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        // The position is captured when the cell is bound. The size check runs at click time, so a
        // tap is treated as "+" only if the list size still equals that position.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePaths.size() == position) {
                    RxBus.getDefault().post(RxBean.instance(10001, position));
                } else {
                    openImageDetail(position, "file://" + imagePaths.get(position));
                }
            }
        });
        // The size check skips the "+" cell and any stale position left after the list shrank, so
        // event 10031 is only posted for an index that still exists.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (imagePaths.size() > position) {
                    RxBus.getDefault().post(RxBean.instance(10031, position));
                }
            }
        });
    }

    /**
     * 打开图片详细显示
     */
    private void openImageDetail(int position, String photoUrl) {
        // The context must be an Activity, because the transition call below casts it and would
        // throw ClassCastException otherwise.
        Intent i = new Intent(context, ImageDetailActivity.class);
        i.putExtra("photo_url", photoUrl);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Holds the rounded photo view, which doubles as the "+" button, and the delete icon from
     * item_add_feedback_image_layout.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private SelectableRoundedImageView photoImage;
        private ImageView deleteIcon;

        public ImageViewHolder(View view) {
            super(view);
            photoImage = (SelectableRoundedImageView) view.findViewById(R.id.addPhotoIv);
            deleteIcon = (ImageView) view.findViewById(R.id.state);
        }
    }
}
