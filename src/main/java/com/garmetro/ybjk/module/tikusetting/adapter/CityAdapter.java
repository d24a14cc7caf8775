/*
 * Feeds a list of PCA rows into an AdapterView as one text row per entry, each showing its
 * getDiquName. The list is held by reference rather than copied, so changes the caller makes
 * appear once the adapter is notified. A null list yields zero rows. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<PCA> cities;

    public CityAdapter(Context context, List<PCA> cities) {
        this.context = context;
        this.cities = cities;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        final CityViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder. A recycled row already carries its holder
        // in the tag, which saves a findViewById on every bind.
        if (rowView == null) {
            viewHolder = new CityViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.select_city_item_list, null);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.tv_cityName);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }
        final String name = this.cities.get(position).getDiquName();
        viewHolder.nameView.setText(name);
        return rowView;
    }

    private static class CityViewHolder {
        TextView nameView;
    }
}
