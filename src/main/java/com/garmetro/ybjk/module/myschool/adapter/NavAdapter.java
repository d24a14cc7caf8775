/*
 * Feeds a list of NavInfo entries to a list-type view, one row per entry, each showing the entry's
 * title with an optional drawable above it. Rows are recycled through a ViewHolder stored as the
 * row's tag, so getView re-sets both the text and the drawable on every call to avoid showing
 * stale content.
 */
package com.garmetro.ybjk.module.myschool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.myschool.bean.NavInfo;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class NavAdapter extends BaseAdapter {

    private Context context;
    private List<NavInfo> navItems;

    public NavAdapter(Context context, List<NavInfo> navItems) {
        this.context = context;
        this.navItems = navItems;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        return navItems != null ? navItems.size() : 0;
    }

    @Override
    public NavInfo getItem(int i) {
        return navItems != null ? navItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse; otherwise its holder
        // is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.school_nav_item_list, null);
            holder.navView = convertView.findViewById(R.id.tv_navView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NavInfo navInfo = getItem(position);

        String title = navInfo.getTitle();

        holder.navView.setText(title);

        String limg = navInfo.getLimg();
        // When limg is empty, any drawable left from a recycled row is cleared.
        if (!TextUtils.isEmpty(limg)) {
            // limg is parsed as an integer drawable resource id and drawn above the text at its
            // own size.
            holder.navView.setCompoundDrawablesWithIntrinsicBounds(
                    0, Integer.parseInt(limg), 0, 0);
        } else {
            holder.navView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView navView;
    }
}
