/*
 * Shows a list of picked image file paths as cells, plus a trailing add cell, capped at max.
 * getCount and getView both compare position with the list size to tell image cells from the add
 * cell. Taps do not change the list here; they post RxBus events carrying the position: code 10001
 * to add an image, code 10000 to remove one. updateList replaces the list and redraws the views.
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

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.List;

public class PostPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;
    /**
     * Caps the cell count. When the list holds exactly max paths, no add cell is counted.
     */
    private int max = 3;

    public PostPhotoAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void updateList(List<String> imagesList) {
        mData = imagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With max 3, sizes 0, 1 and 2 give 1, 2 and 3 cells, each ending in the add cell. Size 3
        // gives 3 image cells only. A null list still shows the single add cell.
        if (mData == null) {
            return 1;
        } else if (mData.size() == max) {//如果图片数量=最大数量
            return max;
        } else {
            return mData.size() + 1;
        }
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_post_image_layout, parent, false);
            holder = new ViewHolder();
            holder.addIcon = (ImageView) convertView.findViewById(R.id.addPhotoIv);
            holder.state = (ImageView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int size = mData == null ? 0 : mData.size();
        RLog.d("position " + position + " " + size);
        // With 2 images, position 2 is the add cell, since image cells occupy positions 0 and 1.
        if (size == position) {//如果=图片集合大小，表明是最后一项
            RLog.d(position + " add");
            holder.addIcon.setImageResource(R.drawable.ic_add_img);
            holder.state.setVisibility(View.GONE);
            // Hides the add icon if the add cell would sit at index max.
            if (position == getMax()) {
                holder.addIcon.setVisibility(View.GONE);
            }
        } else {
            RLog.d(position + " image");
            ImageUtils.loadImage(mContext, "file://" + mData.get(position), holder.addIcon);
            holder.state.setVisibility(View.VISIBLE);
        }

        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list or a position equal to the size means the add cell was tapped.
                if (mData == null || mData.size() == position) {
                    // 10001: request to add an image
                    RxBus.getDefault().post(RxBean.instance(10001, position));
                } else {
                    imageBrower(position, "file://" + mData.get(position));
                }
            }
        });

        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real image position may request removal, so the add cell's hidden state
                // view posts nothing.
                if (mData != null && mData.size() > position) {
                    // 10000: request to remove the image at this position
                    RxBus.getDefault().post(RxBean.instance(10000, position));
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView addIcon;
        private ImageView state;
    }

    private void imageBrower(int position, String url) {
        Intent intent = new Intent(mContext, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        // mContext must be an Activity, because the next line casts it to set the fade transition.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public int getMax() {
        return max;
    }

    /**
     * The new cap is used on the next getCount or getView; this method does not redraw.
     */
    public void setMax(int max) {
        this.max = max;
    }
}
