/*
 * Shows a list of HotSearchCityBean entries as plain text rows, each holding the name from
 * getName. The adapter keeps its own ArrayList copy of the items. The constructor fills it, and
 * refreshCities replaces its contents in place and then redraws. Rows are recycled through a
 * holder stored in each view's tag.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.tikusetting.bean.HotSearchCityBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends BaseAdapter {

    private Context context;
    private List<HotSearchCityBean> cities;

    public HotSearchAdapter(Context context, List<HotSearchCityBean> cities) {
        this.context = context;
        if (this.cities != null) {
            this.cities.clear();
        } else {
            this.cities = new ArrayList<>();
        }
        // Copying the items means later changes to the caller's list appear only after
        // refreshCities. A null argument throws NullPointerException from addAll.
        this.cities.addAll(cities);
    }

    public void refreshCities(List<HotSearchCityBean> cities) {
        if (this.cities != null) {
            this.cities.clear();
        } else {
            this.cities = new ArrayList<>();
        }
        // Clears and refills the same list rather than swapping in the argument, so the adapter's
        // copy stays separate from the caller's.
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    /*
     * counts of returned items;
     * */
    @Override
    public int getCount() {
        return this.cities != null ? this.cities.size() : 0;
    }

    /*
     * get items from list
     * */
    @Override
    public Object getItem(int i) {
        return this.cities != null ? this.cities.get(i) : null;
    }

    /*
     * get id of items from list
     * */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * get view from list
     * */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View rowView;
        final HotWordViewHolder viewHolder;
        // A new row gets a holder once, and reused rows fetch theirs from the tag.
        if (convertView == null) {
            // generate view holder
            viewHolder = new HotWordViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_hot_word, null);
            viewHolder.wordView = (TextView) rowView.findViewById(R.id.tv_hot_word);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (HotWordViewHolder) convertView.getTag();
        }
        final String name = this.cities.get(position).getName();
        viewHolder.wordView.setText(name);
        return rowView;
    }

    private static class HotWordViewHolder {
        TextView wordView;
    }

}
