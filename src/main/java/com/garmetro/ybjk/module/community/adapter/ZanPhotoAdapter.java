/*
 * Shows avatars of users who liked a post, limited to the first maxShowCount entries of the list.
 * Each cell loads the user's photo as a circle through GlideImageUtils. It also passes a default
 * drawable chosen by the last decimal digit of getSqh().
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class ZanPhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount clamps to this value: 9 likers give 6 cells, while 4 likers give 4.
     */
    private int maxShowCount = 6;
    private List<PostInfoBean.DataBean.ZanPerBean> zanPers;
    // 0 - 9
    private int[] defaultPhotos = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9};

    public ZanPhotoAdapter(Context context, List<PostInfoBean.DataBean.ZanPerBean> zanPers) {
        this.context = context;
        // Kept by reference; a null list yields zero cells.
        this.zanPers = zanPers;
    }


    public int getMaxCount() {
        return maxShowCount;
    }


    @Override
    public int getCount() {
        if (zanPers == null) {
            return 0;
        }
        if (zanPers.size() > getMaxCount()) {
            return getMaxCount();
        }
        return zanPers.size();
    }

    @Override
    public PostInfoBean.DataBean.ZanPerBean getItem(int position) {
        return zanPers != null ? zanPers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_layout, null);
            holder = new PhotoHolder();
            holder.photoView = convertView.findViewById(R.id.tvPhoto);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // The remainder indexes the ten entries of defaultPhotos; for example, sqh 1237 picks
        // custom_photo_default_7. The index is in range only for non-negative sqh, because Java's
        // % keeps the sign of the left operand.
        int i = getItem(position).getSqh() % 10;
        GlideImageUtils.loadCircleImage(context, getItem(position).getPhoto(), holder.photoView,
                defaultPhotos[i]);
        return convertView;
    }

    class PhotoHolder {
        ImageView photoView;
    }
}
