/*
 * Shows the special-test entry buttons, each a TextView with an icon above its text, in either a
 * grid or a list layout chosen by the type given at construction. Taps are forwarded with their
 * position to an optional OnItemClickListener2; when no listener is set, taps do nothing.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.module.license.bean.SpecialTestHeaderBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SpecialTestHeaderAdapter extends RecyclerView.Adapter<SpecialTestHeaderAdapter.HeaderHolder> {

    private List<SpecialTestHeaderBean> items;
    private int layoutType;
    private OnItemClickListener2 listener;


    public interface OnItemClickListener2 {
        public void onItemClick(View view, Integer position);
    }

    public SpecialTestHeaderAdapter(Context context, List<SpecialTestHeaderBean> list, int type) {
        items = list;
        layoutType = type;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports the same view type, so the single layoutType decides the layout in
        // onCreateViewHolder.
        return layoutType;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, final int position) {
        // With fewer than four items, each label gets width 0 and weight 1, so it stretches to
        // fill its LinearLayout parent instead of keeping its own width.
        if(items.size() < 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1.0f;
            holder.label.setLayoutParams(layoutParams);
        }

        SpecialTestHeaderBean item = items.get(position);
        // getSpecialImg is a drawable resource id placed as the top compound drawable; the other
        // three sides are cleared with 0.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, item.getSpecialImg(), 0, 0);
        holder.label.setText(item.getSpecialText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the grid layout; any other value falls back to item_special_test_header.
        View view = layoutType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_test_header_grid, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_test_header, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        return holder;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView label;

        public HeaderHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_icon);
            label = (TextView) itemView.findViewById(R.id.tv_icon);
        }
    }
}
