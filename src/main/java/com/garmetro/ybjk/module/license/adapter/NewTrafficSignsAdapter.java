/*
 * Shows traffic-sign categories as rows, each with a title, a sign count and a horizontal strip of
 * icons supplied by a nested IconAdapter. Tapping a row or any of its icons opens
 * NewSignsDetailIndexActivity with the category's sign list, its title, its first image and the
 * sortCode set through setSortCode. The outer adapter and every IconAdapter share sortCode,
 * because the inner class reads the outer field when the click happens. Both click paths do
 * nothing when the category has no sign data.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.activity.NewSignsDetailIndexActivity;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.List;

public class NewTrafficSignsAdapter extends RecyclerView.Adapter<NewTrafficSignsAdapter.SignViewHolder> {
    private Context context;
    private List<SignSkillsBean.SortSonBean> sortList;
    /**
     * This field is read at click time, not at bind time. It stays null until setSortCode is
     * called, and in that case null is sent.
     */
    private String sortCode;
    public NewTrafficSignsAdapter(Context context, List<SignSkillsBean.SortSonBean> sortList) {
        this.context = context;
        this.sortList = sortList;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return sortList!=null?sortList.size():0;
    }

    /**
     * Does not trigger a rebind; rows already on screen use the new code on their next click.
     */
    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
         View view = layoutInflater.inflate(R.layout.item_signs_new, parent, false);
         SignViewHolder holder = new SignViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SignViewHolder signViewHolder, int i) {
        final SignSkillsBean.SortSonBean sortSon = sortList.get(i);
        if (sortSon!=null){
            signViewHolder.titleView.setText(sortSon.getSortName());
            // The count is shown with a fixed suffix, so 12 appears as the number followed by that
            // suffix.
            signViewHolder.countView.setText(sortSon.getSignCount() + "张");
            // Each bind builds a new horizontal layout manager and IconAdapter, so a recycled row
            // drops the previous category's icons.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            signViewHolder.picRecycler.setLayoutManager(manager);
            IconAdapter adapter = new IconAdapter(context,sortSon.getSortImages(),sortSon);
            signViewHolder.picRecycler.setAdapter(adapter);
            signViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only for a non-empty sign list. The first entry of
                    // getSortImages() is then read, so the category must have at least one image.
                    if (sortSon.getSignData() != null && sortSon.getSignData().size() > 0){
                        Intent intent = new Intent(context,NewSignsDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("share_img",sortSon.getSortImages().get(0));
                        bundle.putString("sort_code", sortCode);
                        bundle.putString("title", sortSon.getSortName());
                        bundle.putString("share_img",sortSon.getSortImages().get(0));
                        // The sign list is cast to Serializable for the bundle, so the list object
                        // returned by getSignData must implement it or the cast throws.
                        bundle.putSerializable("sign_detail_list", (Serializable) sortSon.getSignData());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });

        }
    }
    /**
     * Holds the title, the count and the nested icon list for one category row.
     */
    class SignViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView countView;
        RecyclerView picRecycler;

        public SignViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_signs_title);
            countView = itemView.findViewById(R.id.tv_traffic_pic_count);
            picRecycler = itemView.findViewById(R.id.rv_signs_pic);
        }
    }
    /**
     * A non-static inner class, so it can read the outer adapter's sortCode. It keeps the category
     * bean only as the click target.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder>{
        private Context context;
        private List<String> images;
        private SignSkillsBean.SortSonBean sortBean;
        public IconAdapter(Context context, List<String> images, SignSkillsBean.SortSonBean sortBean) {
            this.context = context;
            this.images = images;
            this.sortBean = sortBean;
        }

        @Override
        public int getItemCount() {
            // A null image list gives an empty strip.
            return images!=null?images.size():0;
        }


        @Override
        public void onBindViewHolder(IconViewHolder iconViewHolder, int i) {
            String imgUrl = images.get(i);
            // Null or empty URLs skip the Glide load and show the default icon.
            if (!StringUtils.isEmpty(imgUrl)) {
                // The default icon serves as both placeholder and error image. A second apply with
                // RoundedCorners(100) rounds the image with a 100-pixel radius.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default).
                        fitCenter().
                        error(R.drawable.ic_default);
                Glide.with(context).load(imgUrl).apply(options).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into(iconViewHolder.iconView);
            } else {
                // clear cancels any load still pending on this recycled view before the default
                // icon is set, so a late result cannot replace it.
                Glide.with(context).clear(iconViewHolder.iconView);
                iconViewHolder.iconView.setImageResource(R.drawable.ic_default);
            }
            // An icon tap builds the same intent as the row click, so any icon opens its whole
            // category.
            iconViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortBean.getSignData() != null && sortBean.getSignData().size() > 0){
                        Intent intent = new Intent(context,NewSignsDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code", sortCode);
                        bundle.putString("share_img",sortBean.getSortImages().get(0));
                        bundle.putString("title", sortBean.getSortName());
                        bundle.putSerializable("sign_detail_list", (Serializable) sortBean.getSignData());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflates one icon cell without attaching it; RecyclerView adds it.
            View view = layoutInflater.inflate(R.layout.item_signs_icon, parent, false);
            IconViewHolder iconViewHolder = new IconViewHolder(view);
            return iconViewHolder;
        }
        class IconViewHolder extends RecyclerView.ViewHolder{
            private ImageView iconView;
            public IconViewHolder(View itemView) {
                super(itemView);
                // The icon view id comes from com.garmetro.csjad.R, while the layout comes from
                // the app's own R.
                iconView = itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
            }
        }
    }
}
