/*
 * Shows each traffic-sign category as a row with its name, sign count, a horizontal strip of
 * sample images and a reading-progress indicator. Progress comes from a comma-separated list
 * stored through SharedUtil under the category's sort code; its length is compared with the
 * category's sign count. The row and each image in the strip route taps the same way. A category
 * with sub-categories opens NewTrafficSignsActivity, otherwise one with signs opens
 * NewSignsDataDetailIndexActivity, and a category with neither ignores the tap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.NewTrafficSignsActivity;
import com.garmetro.ybjk.widget.CircleProgressBar;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 交通标志分类适配器
 */

public class NewSignsSkillsAdapter extends RecyclerView.Adapter<NewSignsSkillsAdapter.SkillHolder> {

    private Context context;
    /**
     * Each element is one category row.
     */
    private List<SignSkillsBean> sorts;
    /**
     * Overwritten on every bind and only used within that bind, so it carries no state between
     * rows.
     */
    private List<String> readCodes;

    public NewSignsSkillsAdapter(Context context, List<SignSkillsBean> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    @Override
    public int getItemCount() {
        return sorts != null ? sorts.size() : 0;
    }

    @Override
    public void onBindViewHolder(SkillHolder holder, int position) {
        final SignSkillsBean sort = sorts.get(position);
        if (sort != null){
            holder.titleView.setText(sort.getSortName());
            holder.countView.setText(sort.getSignCount()+"张");
            // A fresh horizontal layout manager and IconAdapter are attached on each bind, so a
            // recycled row always shows the current category's images.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.picList.setLayoutManager(layoutManager);
            IconAdapter adapter = new IconAdapter(context,sort.getSortImages(),sort);
            holder.picList.setAdapter(adapter);
            //设置进度
            String readCode =  SharedUtil.getString(context,sort.getSortCode());
            readCodes = StringUtils.str2List(readCode,",");
            if (readCodes != null && readCodes.size() > 0){
                holder.processView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.noStudyView.setVisibility(View.GONE);
                // For example, 7 entries in a category of 40 signs gives 17.5, floored to 17 and
                // shown as "已看17%". A sign count of 0 makes the double division infinite, which
                // the int cast turns into Integer.MAX_VALUE, so such a row falls into the finished
                // branch.
                double process = (double)readCodes.size()*100/(double)sort.getSignCount();
                int progress = (int) Math.floor(process);
                // Any started category shows at least 1%, for example 1 of 200 gives 0.5, floored
                // to 0, still shown as 1%.
                if (progress <= 1){
                    holder.processView.setText("已看"+1+"%");
                    holder.progressBar.setProgress(1);
                }else if (progress >= 100){
                    // At 100% or more, the bar and percentage are hidden and only the finished
                    // label is shown; more stored entries than signs also lands here.
                    holder.noStudyView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.processView.setVisibility(View.GONE);
                    holder.noStudyView.setText("已看完");
                }else{
                    holder.processView.setText("已看"+ progress +"%");
                    holder.progressBar.setProgress(progress);
                }
            }else{
                // No stored entries means the category has not been started.
                holder.noStudyView.setVisibility(View.VISIBLE);
                holder.processView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.noStudyView.setText("尚未学习");
            }
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sub-categories take precedence over a direct sign list.
                    if (sort.getSortSon() != null && sort.getSortSon().size() > 0){
                        Intent intent = new Intent(context, NewTrafficSignsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sort.getSortCode());
                        bundle.putSerializable("extra_sortson", (Serializable) sort.getSortSon());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }else if (sort.getSignData() != null && sort.getSignData().size() > 0){
                        Intent intent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sort.getSortCode());
                        // The title is put with putSerializable, which a String satisfies.
                        bundle.putSerializable("title",sort.getSortName());
                        bundle.putSerializable("sign_detail_list", (Serializable) sort.getSignData());
                        // Uses the first sample image as the share image, so an empty image list
                        // throws here.
                        bundle.putString("share_img",sort.getSortImages().get(0));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
        }
    }

    @Override
    public SkillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_signs_skills; the nested strip inflates its own icon layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_skills, parent, false);
        return new SkillHolder(view);
    }

    /**
     * Holds the row's views, including the nested strip and the circular progress bar, found once
     * per holder.
     */
    class SkillHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout;
        TextView titleView,countView,processView,noStudyView;
        RecyclerView picList;
        CircleProgressBar progressBar;
        public SkillHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            titleView = itemView.findViewById(R.id.tv_signs_title);
            countView = itemView.findViewById(R.id.tv_pic_count);
            processView = itemView.findViewById(R.id.tv_signs_process);
            noStudyView = itemView.findViewById(R.id.tv_no_study);
            picList = itemView.findViewById(R.id.rv_signs_pic);
            progressBar = itemView.findViewById(R.id.circleProgressbar);
        }
    }

    /**
     * Nested adapter for the row's image strip; it keeps the whole category bean so a thumbnail
     * tap can route like the row.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder>{

        private Context context;
        private List<String> images;
        private SignSkillsBean sign;

        /**
         * The context given here is the outer adapter's context, used for Glide and for launching
         * screens.
         */
        public IconAdapter(Context context, List<String> images, SignSkillsBean sign) {
            this.context = context;
            this.images = images;
            this.sign = sign;
        }

        @Override
        public int getItemCount() {
            // A category without images shows an empty strip.
            return images != null ? images.size() : 0;
        }

        @Override
        public void onBindViewHolder(IconHolder holder, int position) {
            String url = images.get(position);
            // Non-empty URLs load with the same placeholder, error image and 100-pixel rounding as
            // elsewhere.
            if (!StringUtils.isEmpty(url)){
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default).fitCenter().error(R.drawable.ic_default);
                Glide.with(context).load(url).apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into(holder.icon);
            }else{
                // Clearing first cancels any load still pending for a recycled holder, so a late
                // result cannot replace the default image.
                Glide.with(context).clear(holder.icon);
                holder.icon.setImageResource(R.drawable.ic_default);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the row's routing, so tapping a thumbnail opens the same screen as
                    // tapping the row itself.
                    if (sign.getSortSon() != null && sign.getSortSon().size() > 0){
                        Intent intent = new Intent(context, NewTrafficSignsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sign.getSortCode());
                        bundle.putSerializable("extra_sortson", (Serializable) sign.getSortSon());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }else if (sign.getSignData() != null && sign.getSignData().size() > 0){
                        Intent intent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sign.getSortCode());
                        bundle.putSerializable("title",sign.getSortName());
                        bundle.putSerializable("sign_detail_list", (Serializable) sign.getSignData());
                        // As in the row handler, this reads the first image and needs a non-empty
                        // image list; here one always exists, because the tapped thumbnail came
                        // from it.
                        bundle.putString("share_img",sign.getSortImages().get(0));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
        }

        @Override
        public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one thumbnail cell; the strip's horizontal orientation comes from the
            // layout manager set in the outer bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_icon,parent,false);
            return new IconHolder(view);
        }

        /**
         * Caches the thumbnail's ImageView.
         */
        public class IconHolder extends RecyclerView.ViewHolder{
            private ImageView icon;
            public IconHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
