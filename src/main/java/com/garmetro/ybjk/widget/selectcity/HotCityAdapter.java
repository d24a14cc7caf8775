/*
 * Shows a list of PCA entries as single text rows in a RecyclerView. Each row carries its PCA as
 * the view tag, so the one shared click listener passed in can tell which city was tapped.
 */
package com.garmetro.ybjk.widget.selectcity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<PCA> mList;
    private View.OnClickListener listener;
    public HotCityAdapter(Context context, List<PCA> list,View.OnClickListener listener) {
        super();
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PCA item = mList.get(position);
        // A null entry is skipped, so no text, tag or listener is set for that row.
        if (item != null) {
            viewHolder.tvCity.setText(item.getDiquName());
            // The listener reads the PCA back through getTag() on the clicked view.
            viewHolder.tvCity.setTag(item);
            viewHolder.tvCity.setOnClickListener(listener);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_city_item_list, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCity;
        public ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

}
