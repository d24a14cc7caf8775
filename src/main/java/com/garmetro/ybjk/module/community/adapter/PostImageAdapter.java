/*
 * Drives a grid of the images picked for a post, followed by one trailing add cell, with at most
 * maxCount cells in all. Cells map to images by index, and the cell at index images.size() is the
 * add button. Taps never change the list here: the add cell and an image's state icon post RxBus
 * events carrying the position, and tapping an image opens ImageDetailActivity.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛图片操作
 *
 */
public class PostImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Upper bound on cells. Once images holds this many paths, the add cell is no longer counted.
     */
    private int maxCount = 3;
    private List<String> images;

    public PostImageAdapter(Context context, List<String> images) {
        this.context = context;
        // A null argument becomes a new empty list, so the rest of the class can call
        // images.size() directly. A non-null list is kept by reference.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        if (null == images) {
            return 1;
        }
        // With maxCount 3: 0 images give 1 cell (add only), 2 images give 3 cells, and 3 images
        // give 3 cells with no add cell.
        if (images.size() == maxCount) {
            return maxCount;
        }
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddImageHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_post_image_layout, parent, false);
            holder = new AddImageHolder();
            holder.addPhotoView = (ImageView) convertView.findViewById(R.id.addPhotoIv);
            holder.stateView = (ImageView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (AddImageHolder) convertView.getTag();
        }
        RLog.d("position " + position + " " + images.size());
        // A position equal to the image count marks the add cell; every smaller position is an
        // image.
        if (images.size() == position) {
            RLog.d(position + " add");

            holder.addPhotoView.setImageResource(R.drawable.ic_add_img);
            holder.stateView.setVisibility(View.GONE);
            if (position == getMaxCount()) {
                holder.addPhotoView.setVisibility(View.GONE);
            }
        } else {
            RLog.d(position + " image");
            File file = new File(images.get(position));
            if (file.exists()) {
                ImageUtils.loadImage(context, "file://" + images.get(position), holder.addPhotoView);
            } else {
                ImageUtils.loadImage(context, images.get(position), holder.addPhotoView);
            }

            holder.stateView.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind because a recycled cell may now stand for another
        // position, and each anonymous listener captures the final position of this call.
        holder.addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.size() == position) {
                    // The add cell does not open a picker itself; it posts code 10001 with its
                    // position.
                    RxBus.getDefault().post(RxBean.instance(10001, position));
                } else {
                    String path = images.get(position);
                    openImageDetail(position, new File(path).exists() ? "file://" + path : path);
                }
            }
        });

        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positions that hold an image post code 10000, so a click on the add cell's
                // hidden state icon sends nothing.
                if (images.size() > position) {
                    RxBus.getDefault().post(RxBean.instance(10000, position));
                }
            }
        });
        return convertView;
    }

    /**
     * The cast after startActivity requires context to be an Activity; any other Context throws
     * ClassCastException there.
     */
    private void openImageDetail(int position, String url) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    public int getMaxCount() {
        return maxCount;
    }

    /**
     * A new limit changes getCount and the add cell only when the adapter is next redrawn, for
     * example through notifyDataSetChanged.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private class AddImageHolder {
        private ImageView addPhotoView;
        private ImageView stateView;
    }
}
