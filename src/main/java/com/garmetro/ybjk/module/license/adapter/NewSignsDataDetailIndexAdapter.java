/*
 * Lists signs as icon-and-name cells in a RecyclerView. Tapping a cell opens
 * NewSignsDetailActivity with that sign's fields, its position and the whole list, so the detail
 * screen can start at the tapped sign. The sort code is kept in a field and read only when a click
 * happens.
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
import com.garmetro.ybjk.module.license.activity.NewSignsDetailActivity;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.List;

public class NewSignsDataDetailIndexAdapter extends RecyclerView.Adapter<NewSignsDataDetailIndexAdapter.DataDetailIndexHolder>{

    private Context context;
    private List<SignSkillsBean.SignDataBean> signs;

    /**
     * Null until setSortCode is called; because the click handler reads the field at tap time, a
     * later call still reaches cells that are already bound.
     */
    private String sortCode;

    public NewSignsDataDetailIndexAdapter(Context context, List<SignSkillsBean.SignDataBean> signs) {
        this.context = context;
        this.signs = signs;
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells.
        return signs != null ? signs.size() : 0;
    }

    public void setSortCode(String sortCode){
        this.sortCode = sortCode;
    }

    @Override
    public DataDetailIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_detai_index_new,parent,false);
        return new DataDetailIndexHolder(view);
    }

    @Override
    public void onBindViewHolder(DataDetailIndexHolder holder, final int position) {
        final SignSkillsBean.SignDataBean sign = signs.get(position);
        // Null entries are skipped; nothing in the holder is reset for them.
        if (sign != null){
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default).fitCenter().error(R.drawable.ic_default);
            Glide.with(context).load(sign.getSignImg()).apply(requestOptions).into(holder.icon);
            holder.title.setText(sign.getSignName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewSignsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sort_code", sortCode);
                    bundle.putString("sign_id", String.valueOf(sign.getSignId()));
                    bundle.putString("sign_name", sign.getSignName());
                    // The adapter position becomes sign_item, which indexes the same list sent as
                    // sign_list.
                    bundle.putInt("sign_item", position);
                    bundle.putString("title", sign.getSignName());
                    bundle.putString("share_img", sign.getSignImg());
                    bundle.putString("share_intro", sign.getSignIntro());
                    bundle.putString("exam_base_code", sign.getExamBaseCode());
                    // The cast requires the list's runtime class to be serializable, or putting
                    // the extras fails.
                    bundle.putSerializable("sign_list", (Serializable) signs);
                    intent.putExtras(bundle);
                    // The transition call needs an Activity context.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * Looks up the icon and title views once per holder, so binding does not search the view tree.
     */
    class DataDetailIndexHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView title;
        public DataDetailIndexHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
