/*
 * Binds headline entries to a compact, text-only row that shows each entry's tag and its getMtitle
 * text, not the getTitle text. Rows are reused through a holder kept as the view tag, and a null
 * list is treated as having no rows.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * desc: 头条Ad
 */

public class HeadLinesIndexAdapter extends BaseAdapter {

    private Context context;
    private List<HeadLinesData.DataBean> data;

    public HeadLinesIndexAdapter(Context context, List<HeadLinesData.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public HeadLinesData.DataBean getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadLinesIndexViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.headlines_index_item_layout, null);
            holder = new HeadLinesIndexViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadLinesIndexViewHolder) convertView.getTag();
        }

        // The null check covers a null entry inside the list. Such a row keeps whatever text the
        // recycled view showed before.
        HeadLinesData.DataBean bean = getItem(position);
        if (bean != null) {
            holder.tag.setText(bean.getTag());
            holder.title.setText(bean.getMtitle());
        }
        return convertView;
    }

    private static class HeadLinesIndexViewHolder {
        private TextView title;
        private TextView tag;

        /**
         * Both ids are looked up once per inflated row, so rebinding a reused row only costs two
         * setText calls.
         */
        private HeadLinesIndexViewHolder(View view) {
            title = view.findViewById(R.id.tvTitle);
            tag = view.findViewById(R.id.tvTag);
        }
    }
}
