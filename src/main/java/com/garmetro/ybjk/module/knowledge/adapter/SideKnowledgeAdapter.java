/*
 * Backs the side list of knowledge points and highlights one selected row. A row tap reports its
 * position to the registered listener, moves the highlight there and rebinds every row. The
 * highlight state is kept in this adapter, and the view holders are bound again on each refresh.
 */
package com.garmetro.ybjk.module.knowledge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 功    能：侧滑知识点
 */
public class SideKnowledgeAdapter extends RecyclerView.Adapter<SideKnowledgeAdapter.SideKnowledgeViewHolder> {

    public interface OnItemClickListener2 {
        void onItemClick(final int position);
    }

    public class SideKnowledgeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameTextView;
        private View dividerView;

        public SideKnowledgeViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.side_knowledge_item);
            nameTextView = (TextView) itemView.findViewById(R.id.side_knowledge_tv);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    private List<AppExamKnow> items;

    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted until
     * something else is chosen.
     */
    private int selectedPosition;

    private OnItemClickListener2 itemClickListener;
    public SideKnowledgeAdapter(Context c, List<AppExamKnow> items) {
        this.context = c;
        this.items = items;
        selectedPosition = 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SideKnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_side_knowledge, parent, false);
        return new SideKnowledgeViewHolder(view);
    }

    /**
     * Only records the index; rows restyle the next time they are bound, so callers must trigger a
     * refresh themselves.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(SideKnowledgeViewHolder holder, final int position) {
        // Marks holders as not recyclable so that per-row styling and the click closure over
        // position are not carried onto another row.
        holder.setIsRecyclable(false);
        AppExamKnow item = items.get(position);
        holder.nameTextView.setText(item.getName());
        // The selected row gets bold text, the exercise background and a visible divider; other
        // rows get normal text and a hidden divider.
        if (selectedPosition == position){
            holder.nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.itemLayout.setBackgroundResource(R.color.exercise_bg);
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.nameTextView.setTypeface(Typeface.DEFAULT);
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens, not even a highlight change, when no listener is registered.
                // Otherwise the listener is called first, then the selection moves and
                // notifyDataSetChanged rebinds all rows.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }
}
