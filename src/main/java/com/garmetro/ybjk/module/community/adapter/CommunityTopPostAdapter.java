/*
 * Feeds a list widget with one row per pinned post from a CommunityInfo response. getView builds a
 * row or reuses one through the holder stored in its tag, resets the tag icons, then fills in the
 * title and the tag icons that apply.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class CommunityTopPostAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference rather than copied, so edits to the caller's list appear after
     * notifyDataSetChanged. A null list counts as empty in getCount and getItem.
     */
    private List<CommunityInfo.DataBean.TopPostBean> topPosts;

    public CommunityTopPostAdapter(Context context, List<CommunityInfo.DataBean.TopPostBean> topPosts) {
        this.context = context;
        this.topPosts = topPosts;
    }

    @Override
    public int getCount() {
        return null != topPosts ? topPosts.size() : 0;
    }

    @Override
    public CommunityInfo.DataBean.TopPostBean getItem(int position) {
        return null != topPosts ? topPosts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityTopPostHolder holder = null;
        // Inflation and the findViewById lookups run only for a fresh row. Recycled rows get their
        // views back from the holder saved with setTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_post_item_layout, null);
            holder = new CommunityTopPostHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tagTopView = (ImageView) convertView.findViewById(R.id.ivTagTop);
            holder.tagGoodView = (ImageView) convertView.findViewById(R.id.ivTagGood);
            holder.tagImgView = (TextView) convertView.findViewById(R.id.tvTagImg);
            convertView.setTag(holder);
        } else {
            holder = (CommunityTopPostHolder) convertView.getTag();
        }
        // Every tag icon is hidden first because a recycled row keeps the visibility left by its
        // previous item. Without this, the good tag could stay on a post whose getGood() is 0.
        holder.tagGoodView.setVisibility(View.GONE);
        holder.tagTopView.setVisibility(View.GONE);
        holder.tagImgView.setVisibility(View.GONE);
        CommunityInfo.DataBean.TopPostBean postDetail = getItem(position);
        holder.titleView.setText(postDetail.getTitle());
        if (postDetail.getGood() > 0) {
            holder.tagGoodView.setVisibility(View.VISIBLE);
        }
        // The top tag is shown on every row whatever the post data says, while the image tag stays
        // hidden.
        holder.tagTopView.setVisibility(View.VISIBLE);

        return convertView;
    }

    class CommunityTopPostHolder {
        private TextView titleView;
        private ImageView tagGoodView;
        private ImageView tagTopView;
        private TextView tagImgView;

    }
}
