/*
 * Lists DrivingSchool entries in a ListView, with index header rows and school rows told apart by
 * whether getWd is a single character. School rows show a check icon at selectedPosition. The
 * constructor sets that index, and setSelectedPosition changes it and also redraws the list.
 * Unlike the city index list, rows have no click listener of their own, so taps go through the
 * ListView, and isEnabled keeps headers out of that.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class DrivingSchoolAdapter extends BaseAdapter {
    private Context context;
    private SchoolViewHolder holder;
    private List<DrivingSchool> schools;

    private int selectedPosition;

    public DrivingSchoolAdapter(Context context, List<DrivingSchool> schools, int selectedPosition) {
        this.context = context;
        this.schools = schools;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.schools != null ? this.schools.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.schools != null ? this.schools.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final String schoolIndex = this.schools.get(position).getWd();
        // Every call inflates a fresh row and ignores convertView, because the two row layouts
        // differ and a recycled view could be of the wrong kind.
        holder = new SchoolViewHolder();

        // single-character entries are index headers
        if (schoolIndex.length() == 1) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.index_item_list, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.indexTv);
            holder.indexView.setText(this.schools.get(position).getWd());
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item_list, null);
            holder.itemView = (TextView) convertView.findViewById(R.id.itemTv);
            holder.itemView.setText(schools.get(position).getWd());
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_school_select);
            // -1 means no school is chosen. With selectedPosition 2, only row 2 shows the icon,
            // and header rows have no icon to show.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Reports header rows as disabled so the ListView neither clicks nor highlights them.
        if (this.schools.get(position).getWd().length() == 1) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    private class SchoolViewHolder {
        private TextView indexView;
        private TextView itemView;
        private ImageView selectView;
    }

}
