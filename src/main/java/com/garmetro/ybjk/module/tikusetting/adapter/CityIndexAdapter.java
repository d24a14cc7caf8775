/*
 * Shows a PCA list that mixes index header rows with selectable entries, telling them apart by
 * whether getDiquName is a single character. Entry rows show a check icon when their position
 * equals selectedPosition, which setSelectedPosition changes and then redraws. Clicking an entry
 * posts an RxBean with code 10041 and the clicked PCA on the default RxBus, so listeners get the
 * choice from there rather than from the adapter. Header rows are disabled and post nothing.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class CityIndexAdapter extends BaseAdapter {
    private Context context;
    private ItemViewHolder holder;
    private List<PCA> cities;

    private int selectedPosition;

    public CityIndexAdapter(Context context, List<PCA> cities, int selectedPosition) {
        this.context = context;
        this.cities = cities;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.cities != null ? this.cities.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.cities != null ? this.cities.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final String name = this.cities.get(position).getDiquName();
        // A new row is inflated on every call and convertView is ignored, so a recycled header
        // never comes back as an entry row, or the reverse.
        holder = new ItemViewHolder();

        // single-character names are index headers
        if (name.length() == 1) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.index_city_item_list, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.indexTv);
            holder.indexView.setText(this.cities.get(position).getDiquName());
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item_list, null);
            holder.itemView = (TextView) convertView.findViewById(R.id.itemTv);
            holder.itemView.setText(cities.get(position).getDiquName());
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_school_select);
            // -1 stands for no selection. With selectedPosition 3, only row 3 shows the icon, and
            // header rows never do because their layout has no icon.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on both kinds of row, so the single-character check is
                // repeated here to keep header taps silent.
                if (name.length() != 1) {
                    RxBus.getDefault().post(RxBean.instance(10041, cities.get(position)));
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false stops the ListView from treating header rows as clickable or
        // highlighting them.
        if (this.cities.get(position).getDiquName().length() == 1) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private class ItemViewHolder {
        private TextView indexView;
        private TextView itemView;
        private ImageView selectView;
    }
}
