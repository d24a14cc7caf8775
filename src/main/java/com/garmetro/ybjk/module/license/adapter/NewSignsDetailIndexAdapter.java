/*
 * Shows a sub-category's signs as icon-and-name cells, using the same item layout as the other
 * index list. Tapping a cell opens NewSignsDataDetailActivity with the sign's name, image, intro
 * and exam base codes, its position and the full sub-category list. The sort code supplied by
 * setSortCode is forwarded unchanged with each launch.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailActivity;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.List;

public class NewSignsDetailIndexAdapter extends RecyclerView.Adapter<NewSignsDetailIndexAdapter.DetailIndexHolder>{

    private Context context;
    /**
     * Holds the nested sub-category bean type, so this adapter cannot be given the top-level sign
     * list used elsewhere.
     */
    private List<SignSkillsBean.SortSonBean.SignDataBean> signs;

    /**
     * Read inside the click handler, so it may be set before or after binding and is sent as null
     * if it is never set.
     */
    private String sortCode;

    public NewSignsDetailIndexAdapter(Context context, List<SignSkillsBean.SortSonBean.SignDataBean> signs) {
        this.context = context;
        this.signs = signs;
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list was supplied.
        return signs != null ? signs.size() : 0;
    }

    public void setSortCode(String sortCode){
        this.sortCode = sortCode;
    }

    @Override
    public DetailIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_detai_index_new,parent,false);
        return new DetailIndexHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailIndexHolder holder, final int position) {
        final SignSkillsBean.SortSonBean.SignDataBean sign = signs.get(position);
        // Nothing is bound for a null entry.
        if (sign != null){
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default).fitCenter().error(R.drawable.ic_default);
            // While the image loads the placeholder is shown; if loading fails the same default
            // drawable is used.
            Glide.with(context).load(sign.getSignImg()).apply(requestOptions).into(holder.icon);
            holder.title.setText(sign.getSignName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewSignsDataDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sort_code", sortCode);
                    bundle.putString("sign_id", String.valueOf(sign.getSignId()));
                    bundle.putString("sign_name", sign.getSignName());
                    // Together with sign_list, this position lets the opened screen know which
                    // sign of the list was tapped.
                    bundle.putInt("sign_item", position);
                    bundle.putString("title", sign.getSignName());
                    bundle.putString("share_img", sign.getSignImg());
                    bundle.putString("share_intro", sign.getSignIntro());
                    bundle.putString("exam_base_code", sign.getExamBaseCode());
                    // The whole list travels in the Intent; its runtime type must implement
                    // Serializable.
                    bundle.putSerializable("sign_list", (Serializable) signs);
                    intent.putExtras(bundle);
                    // Casting context to Activity for the slide animation means a non-Activity
                    // context would throw here.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * Caches the cell's image and title views for reuse on every bind.
     */
    class DetailIndexHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView title;
        public DetailIndexHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
