/*
 * Lists the tags a user can pick when writing a post and keeps at most one selected.
 * selectedPosition holds the chosen index, or -1 for none. getView paints the selected tag green
 * with white text and the others outlined with grey text. A tap toggles the selection, redraws all
 * rows and posts the new selection on RxBus.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.module.community.bean.BTagsBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 发帖选择标签
 *
 */
public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<BTagsBean> tags;
    /**
     * Public so callers can read or preset the choice. A value set from outside shows only after
     * the next redraw.
     */
    public int selectedPosition = -1;

    public TagAdapter(Context context, List<BTagsBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return null != tags ? tags.size() : 0;
    }

    @Override
    public BTagsBean getItem(int position) {
        return null != tags ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, null);
            holder = new TagHolder();
            holder.nameView = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        BTagsBean tag = getItem(position);
        holder.nameView.setText(tag.getN());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight of the tag it showed before.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.drawable.round_green_4_bg);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.round_stroke_blue_bg);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tag clears it, and tapping any other tag moves the
                // selection there. Example: with 2 selected, tapping 5 gives 5, and tapping 5
                // again gives -1.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                // notifyDataSetChanged rebinds the visible rows so the old selection loses its
                // highlight. The event then carries the new index under code 10002, which is -1
                // after a clear.
                notifyDataSetChanged();
                RxBus.getDefault().post(RxBean.instance(10002, selectedPosition));
            }
        });
        return convertView;
    }

    class TagHolder {
        TextView nameView;
    }
}
