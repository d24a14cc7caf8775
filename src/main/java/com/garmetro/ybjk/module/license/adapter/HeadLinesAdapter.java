/*
 * Binds a list of headline entries to list rows that show each entry's tag, title, an optional
 * picture and an optional formatted date. getView reuses a row the list hands back, using the
 * holder stored as that row's view tag, and inflates a new row only when none is passed in. It
 * then fills the row from the entry at that position. A picture, when the entry has one, is loaded
 * at a fixed pixel size that the constructor computes once.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class HeadLinesAdapter extends BaseAdapter {

    private Context context;
    private List<HeadLinesData.DataBean> data;
    private int itemWidth;
    private int itemHeight;

    public HeadLinesAdapter(Context context, List<HeadLinesData.DataBean> data) {
        this.context = context;
        this.data = data;
        // Target size for picture loading: 160 by 110 density-independent units turned into
        // pixels, so a density of 3 gives 480 by 330. The int cast drops any fraction.
        itemWidth = (int) (BaseVariable.DENSITY * 160);
        itemHeight = (int) (BaseVariable.DENSITY * 110);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and getView is not reached for
        // it.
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
        HeadLinesViewHolder holder = null;
        // A new row is inflated without a parent and gets its holder as its tag. A recycled row
        // gives back the holder set here, so that tag must stay a HeadLinesViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_headlines, null);
            holder = new HeadLinesViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadLinesViewHolder) convertView.getTag();
        }

        HeadLinesData.DataBean bean = getItem(position);
        if (bean != null) {
            holder.tag.setText(bean.getTag());
            if (!StringUtils.isEmpty(bean.getImg())) {
                // VISIBLE is set again because a recycled row may have had its icon hidden by an
                // earlier entry that had no picture.
                holder.icon.setVisibility(View.VISIBLE);
                ImageUtils.loadImageFit(context, bean.getImg(), holder.icon,itemWidth,itemHeight,R.drawable.ic_jx_default);
            } else {
                // GONE rather than INVISIBLE, so a row without a picture leaves no empty space
                // where the icon was.
                holder.icon.setVisibility(View.GONE);
            }
            // Only values longer than nine characters go to the formatter. Otherwise the date view
            // is cleared.
            if (!StringUtils.isEmpty(bean.getViewdt()) && bean.getViewdt().length() >9) {
                holder.date.setText(TimeFormatter.formatDateOrTime(bean.getViewdt()));
            } else {
                holder.date.setText("");
            }
            holder.title.setText(bean.getTitle());
        }
        return convertView;
    }

    private static class HeadLinesViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView tag;
        private TextView date;

        private HeadLinesViewHolder(View view) {
            // This id comes from the com.garmetro.csjad resource class, not this app's R.
            icon = view.findViewById(com.garmetro.csjad.R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            tag = view.findViewById(R.id.tv_tag);
            date = view.findViewById(R.id.tv_date);
        }
    }
}
