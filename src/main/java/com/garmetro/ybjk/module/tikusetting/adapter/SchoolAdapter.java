/*
 * Displays driving schools in an index-grouped list, where an entry whose wd text is a single
 * character is a section header and every other entry is a school row. Header rows are disabled
 * through isEnabled and use their own layout. A school row shows a check mark when its position
 * equals the selected position. The selection is set in the constructor and changed through
 * notfiySelectPosition, which redraws the list.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.R;
import com.garmetro.ybjk.greendao.DrivingSchool;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {

    private Context context;
    private List<DrivingSchool> list;
    private ViewHolder viewHolder;
    /**
     * Position of the selected school, or -1 for none, which hides every check mark.
     */
    private int selectPos;

    public SchoolAdapter(Context context, List<DrivingSchool> list, int select) {
        this.context = context;
        this.list = list;
        this.selectPos = select;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Single-character entries are headers, so they cannot be clicked or selected; all other
     * entries fall back to the default.
     */
    @Override
    public boolean isEnabled(int position) {
        String wd = list.get(position).getWd();
        return wd.length() == 1 ? false : super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        String name = list.get(position).getWd();
        // A new holder and view are built on every call and convertView is not reused, so each
        // row's layout always matches its type; the viewHolder field only ever refers to the most
        // recently built row.
        viewHolder = new ViewHolder();
        if (name.length() == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_item_list, null);
            viewHolder.indexTv = (TextView) convertView.findViewById(R.id.indexTv);
            viewHolder.indexTv.setText(list.get(position).getWd());
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item_list, null);
            viewHolder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);
            viewHolder.itemTv.setText(list.get(position).getWd());
            viewHolder.ivSchoolSelect = (ImageView) convertView.findViewById(R.id.iv_school_select);
            // Example: with selectPos 5, only the school at position 5 shows its mark; with -1,
            // none do.
            if (selectPos == -1) {
                viewHolder.ivSchoolSelect.setVisibility(View.GONE);
            } else {
                if (selectPos == position) {
                    viewHolder.ivSchoolSelect.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivSchoolSelect.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Moves the check mark to pos and redraws the list; passing -1 clears it.
     */
    public void notfiySelectPosition(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView ivSchoolSelect;
        private TextView indexTv;
        private TextView itemTv;
    }
}
