/*
 * RecyclerView adapter for message-category rows that reports zero items, so any list it backs
 * stays empty. Its holder inflates the same msg_category_item layout as the category adapter and
 * looks up the row's icon, title, content, time and unread views.
 */
package com.garmetro.ybjk.module.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

public class ConversationCatalogAdapter extends RecyclerView.Adapter<ConversationCatalogAdapter.MsgCategoryHolder> {

    public ConversationCatalogAdapter() {
        super();
    }

    @Override
    public MsgCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; true would
        // make inflate attach it and return the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_category_item, parent, false);
        return new MsgCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgCategoryHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of 0, RecyclerView shows no rows and never asks this adapter to create or
        // bind a holder.
        return 0;
    }

    public class MsgCategoryHolder extends RecyclerView.ViewHolder {


        public MsgCategoryHolder(View itemView) {
            super(itemView);
            ImageView icon = (ImageView) itemView.findViewById(R.id.msg_category_iv);
            TextView title = (TextView) itemView.findViewById(R.id.msg_category_title_tv);
            TextView content = (TextView) itemView.findViewById(R.id.msg_category_content_tv);
            TextView time = (TextView) itemView.findViewById(R.id.msg_category_time_tv);
            TextView unreadCount = (TextView) itemView.findViewById(R.id.msg_unread_count_tv);
        }


    }

}
