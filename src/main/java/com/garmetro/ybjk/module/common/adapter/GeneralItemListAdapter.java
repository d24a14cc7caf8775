/*
 * Shows a list of ListItemBean rows in a RecyclerView, each with a title and an optional
 * description. onCreateViewHolder inflates item_general_list and looks up both text views once per
 * holder, and onBindViewHolder fills them for each position. Each bound row gets a click handler
 * that reports the row to whatever listener setOnClickListener last stored. The listener is read
 * only when a row is clicked, so it may be set before or after the list is shown.
 */
package com.garmetro.ybjk.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.common.bean.ListItemBean;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class GeneralItemListAdapter extends RecyclerView.Adapter<GeneralItemListAdapter.ViewHolder> {
    private OnItemClickListener<ListItemBean> clickListener;
    private List<ListItemBean> items;

    public GeneralItemListAdapter(Context context, List<ListItemBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows an empty list
        // instead of throwing.
        return null != items ? items.size() : 0;
    }

    public void setOnClickListener(OnItemClickListener<ListItemBean> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ListItemBean item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getName());
            String desc = item.getDesc();

            // The else branch is needed because holders are recycled: a holder that showed a
            // description for an earlier item must be hidden again. GONE rather than INVISIBLE
            // lets the row collapse to the title's height.
            if (!StringUtils.isEmpty(desc)) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(desc);
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            // The position and item are captured at bind time and passed unchanged to the
            // listener. Without a listener the click does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != clickListener) {
                        clickListener.onItemClick(view, position, item);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
